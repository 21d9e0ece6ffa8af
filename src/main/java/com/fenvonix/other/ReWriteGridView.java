/*
 * Uses the same measuring approach for a grid. Shifting MAX_VALUE right by two fits the size into
 * MeasureSpec's 30 size bits, and AT_MOST lets the grid grow to fit every row.
 */
package com.fenvonix.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//放在ScrollView里时显示全部行的GridView
public class ReWriteGridView extends GridView {

	public ReWriteGridView(Context context) {
		super(context);
	}

	public ReWriteGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
