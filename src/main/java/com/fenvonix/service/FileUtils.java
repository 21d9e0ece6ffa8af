/*
 * Only keeps the Context passed to its constructor.
 */
package com.fenvonix.service;

import android.content.Context;

/**
 * 文件缓存
 */
public class FileUtils {

	Context context;

	public FileUtils(Context context) {
		this.context = context;
	}
}
