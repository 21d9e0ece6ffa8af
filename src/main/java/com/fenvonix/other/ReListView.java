/*
 * Measures with an AT_MOST height of the largest size MeasureSpec can hold, so the list reports
 * the full height of all its rows instead of scrolling.
 */
package com.fenvonix.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//放在ScrollView里时显示全部行的ListView
public class ReListView extends ListView {

	public ReListView(Context context) {
		super(context);
	}

	public ReListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
