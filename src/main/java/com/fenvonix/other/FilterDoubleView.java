/*
 * A LinearLayout with only a context constructor and no behaviour of its own.
 */
package com.fenvonix.other;

import android.content.Context;
import android.widget.LinearLayout;

//两级筛选（只作字段类型）
public class FilterDoubleView extends LinearLayout {

	public FilterDoubleView(Context context) {
		super(context);
	}
}
