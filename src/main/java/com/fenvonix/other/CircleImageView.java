/*
 * Adds nothing beyond the two constructors; all drawing behaviour is inherited from
 * RoundImageView.
 */
package com.fenvonix.other;

import android.content.Context;
import android.util.AttributeSet;

//圆形图片，同RoundImageView
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
