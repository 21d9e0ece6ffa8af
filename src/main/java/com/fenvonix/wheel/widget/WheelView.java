/*
 * Draws two 2 px lines across the width after the children, bounding the centre row: a view 200 px
 * high with 40 px rows gets them at y 80 and 120, where TosGallery lays out the selected row at
 * zero offset.
 */
package com.fenvonix.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

//滚轮选择器：在选中行上下各画一条线
public class WheelView extends TosGallery {

	private Paint mPaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF3399FF);
		mPaint.setStrokeWidth(2);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int rowHeight = getRowHeight();
		if (rowHeight > 0) {
			float top = (getHeight() - rowHeight) / 2f;
			canvas.drawLine(0, top, getWidth(), top, mPaint);
			canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, mPaint);
		}
	}
}
