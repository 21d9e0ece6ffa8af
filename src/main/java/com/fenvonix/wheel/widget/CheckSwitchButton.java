/*
 * Replaces CheckBox's look with a pill-shaped track and a round knob, both drawn from isChecked
 * alone; super.onDraw is never called.
 */
package com.fenvonix.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

//开关按钮：点击切换开/关，开时滑块在右
public class CheckSwitchButton extends CheckBox {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize honours exact and at-most limits; at density 2 the requested size is 104x56
		// px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		mRect.set(0, 0, w, h);
		mPaint.setColor(isChecked() ? 0xFF4CAF50 : 0xFFBDBDBD);
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		// A knob radius of h/2 - 3 leaves a 3 px rim; at 104x56 the knob sits at x 28 or 76 with
		// radius 25.
		canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
	}
}
