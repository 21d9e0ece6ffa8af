/*
 * Serves pre-built views to a ViewPager, one per page, using each view itself as the page object.
 */
package com.fenvonix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器：每页一个View
 */
public class MyPageAdapterYindao extends PagerAdapter {
	List<View> viewList;
	Context context;

	public MyPageAdapterYindao(Context context, List<View> viewList) {
		this.context = context;
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// Removes the view from the container before adding it, because it can still be attached
		// there when the pager asks for the same page again, and a view may have only one parent.
		container.removeView(view);
		container.addView(view);
		return view;
	}
}
