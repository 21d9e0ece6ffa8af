/*
 * Each loader owns one xUtils BitmapUtils built from its Context and forwards display calls for a
 * URL and an ImageView to it.
 */
package com.fenvonix.other;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * xUtils图片加载
 */
public class xUtilsImageLoader {

	private BitmapUtils bitmapUtils;

	public xUtilsImageLoader(Context context) {
		bitmapUtils = new BitmapUtils(context);
	}

	// 空地址由BitmapUtils忽略
	public void display(ImageView imageView, String url) {
		bitmapUtils.display(imageView, url);
	}
}
