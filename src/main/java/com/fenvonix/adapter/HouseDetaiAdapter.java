/*
 * Pages a ViewPager through a caller-supplied list of ready-made ImageViews, one page each.
 * instantiateItem adds the list's view to the pager and returns that same view as the page key, so
 * isViewFromObject only needs identity, and destroyItem removes it again. Constructors without a
 * list give zero pages.
 */
package com.fenvonix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class HouseDetaiAdapter extends PagerAdapter {
	Context context;
	List<ImageView> imageList;
	String image;

	public HouseDetaiAdapter(Context context, List<ImageView> imageList) {
		super();
		this.context = context;
		this.imageList = imageList;
	}
	public HouseDetaiAdapter(Context context,List<ImageView> imageList, String image) {
		super();
		this.context = context;
		this.imageList = imageList;
		this.image=image;
	}

	public HouseDetaiAdapter(Context context) {
		super();
		this.context = context;
	}

	public HouseDetaiAdapter() {
		super();
	}

	@Override
	public int getCount() {
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		Log.e("instantiateItem", "instantiateIteminstantiateItem");
		((ViewPager) container).addView(imageList.get(position), 0);
		return imageList.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page's view is only detached from the pager; it stays in imageList for when the
		// pager instantiates that page again.
		Log.e("destroyItem", "destroyItemdestroyItemdestroyItem");
		((ViewPager) container).removeView(imageList.get(position));

	}

}
