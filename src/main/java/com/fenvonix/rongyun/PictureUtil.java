/*
 * Decodes an image file at a size reduced by a power of two.
 */
package com.fenvonix.rongyun;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩
 */
public class PictureUtil {

	/**
	 * 按480x800缩小解码图片
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample keeps doubling while a further halving stays at least 480 wide and 800 high:
		// 2000x3000 gives sample 2 (1000x1500), since 4 would leave a height of 750, below 800.
		while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
