/*
 * Adds no behaviour to ImageView; both constructors only hand their arguments to the superclass.
 */
package com.fenvonix.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

//看大图用的ImageView，触摸由调用方处理
public class ZoomImageView extends ImageView {

	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
