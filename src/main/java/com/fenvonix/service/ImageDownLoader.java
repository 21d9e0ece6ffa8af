/*
 * Holds a list of Futures; cancelTask calls cancel(true) on each and empties the list under the
 * instance lock, so a repeat call cancels nothing.
 */
package com.fenvonix.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 图片下载，记录自己开始的下载任务
 */
public class ImageDownLoader {

	Context context;
	private List<Future<?>> tasks = new ArrayList<Future<?>>();

	public ImageDownLoader(Context context) {
		this.context = context;
	}

	/**
	 * 取消全部下载任务
	 */
	public synchronized void cancelTask() {
		for (Future<?> task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
	}
}
