/*
 * Multiplies the value by the display density, so 10 at density 2 gives 20.
 */
package com.fenvonix.wheel.widget;

import android.content.Context;

//滚轮用的尺寸换算
public class Utils {

	// 按屏幕密度把dp值换成像素
	public static float pixelToDp(Context context, float val) {
		return val * context.getResources().getDisplayMetrics().density;
	}
}
