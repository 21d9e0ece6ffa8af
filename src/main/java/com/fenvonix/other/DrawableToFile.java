/*
 * Decodes the rainbow_logo drawable and writes it as a full-quality JPEG to the fixed PATH,
 * overwriting any earlier file.
 */
package com.fenvonix.other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.rainbow.R;

import java.io.FileOutputStream;

/**
 * 把默认图片写到文件，发布时没有选图片就上传它
 */
public class DrawableToFile {

	public static final String PATH = "/sdcard/rainbow111111.jpg";

	public static void drawableToFileWay(Activity activity) {
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.rainbow_logo);
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(PATH);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			// Failures are only logged; callers get no signal and must check the file themselves.
			Log.e("DrawableToFile", "写默认图片失败: " + e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}
}
