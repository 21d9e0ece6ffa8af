/*
 * Builds a vertical layout with a row of tabs above a hidden frame; each ToggleButton tab owns one
 * view from the list given to setValue. Clicking a tab moves its view into the frame and shows it.
 * Clicking it again, or calling onPressBack, empties and hides the frame. At most one view is
 * open, tracked by selectPosition (-1 when closed), and views implementing ViewBaseAction are told
 * when they are shown or hidden.
 */
package com.fenvonix.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.example.rainbow.R;

import java.util.ArrayList;

//筛选栏：一排标签，点击标签在下方展开对应的筛选View，再点一次或按返回收起
public class ExpandTabView extends LinearLayout {

	private LinearLayout ll_tabs;
	private FrameLayout fl_menu;
	private ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private int selectPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		ll_tabs = new LinearLayout(context);
		addView(ll_tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		fl_menu = new FrameLayout(context);
		fl_menu.setVisibility(View.GONE);
		addView(fl_menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	// 每个标题一个标签，标签i展开views.get(i)
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// Collapses before mViewArray is replaced, since selectPosition still indexes the old
		// list.
		onPressBack();
		ll_tabs.removeAllViews();
		mToggleButtons.clear();
		// Keeps the caller's list itself, so later changes to it affect which view a tab opens.
		mViewArray = viewArray;
		// Pairs titles and views by index; extra entries in the longer list get no tab.
		for (int i = 0; i < viewArray.size() && i < textArray.size(); i++) {
			final int position = i;
			ToggleButton tButton = (ToggleButton) LayoutInflater.from(getContext()).inflate(R.layout.toggle_button, ll_tabs, false);
			ll_tabs.addView(tButton);
			mToggleButtons.add(tButton);
			setTitle(textArray.get(i), i);
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectPosition == position) {
						onPressBack();
					} else {
						showMenu(position);
					}
				}
			});
		}
	}

	private void showMenu(int position) {
		// Closing the open view first keeps only one view in the frame.
		onPressBack();
		View view = mViewArray.get(position);
		// A view can have only one parent, so it is detached from wherever it sits before being
		// added.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		fl_menu.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		fl_menu.setVisibility(View.VISIBLE);
		selectPosition = position;
		setChecked(position, true);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).showMenu();
		}
	}

	private void setChecked(int position, boolean checked) {
		ToggleButton tButton = mToggleButtons.get(position);
		tButton.setChecked(checked);
		// The text colour is switched by hand alongside the checked state.
		tButton.setTextColor(checked ? 0xFFFF8800 : 0xFF333333);
	}

	// 设置标签文字，没有该标签时忽略
	public void setTitle(String valueText, int position) {
		if (position < 0 || position >= mToggleButtons.size()) {
			return;
		}
		ToggleButton tButton = mToggleButtons.get(position);
		// ToggleButton replaces its text with textOn or textOff when the checked state changes, so
		// all three are set to keep the title.
		tButton.setTextOn(valueText);
		tButton.setTextOff(valueText);
		tButton.setText(valueText);
	}

	public String getTitle(int position) {
		if (position < 0 || position >= mToggleButtons.size()) {
			return "";
		}
		return mToggleButtons.get(position).getText().toString();
	}

	// 收起展开的筛选View，有展开的返回true
	public boolean onPressBack() {
		if (selectPosition < 0) {
			return false;
		}
		View view = mViewArray.get(selectPosition);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).hideMenu();
		}
		fl_menu.removeAllViews();
		fl_menu.setVisibility(View.GONE);
		setChecked(selectPosition, false);
		selectPosition = -1;
		return true;
	}
}
