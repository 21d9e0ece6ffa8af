/*
 * Base class for adapter views that track one selected position. Subclasses supply layoutChildren
 * and getSelectedView. setSelection goes through selectPosition, which stores the index, lays the
 * children out again, then tells the listener.
 */
package com.fenvonix.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

//带适配器和选中项的View基类
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	T mAdapter;
	int mSelectedPosition = 0;
	OnItemSelectedListener mOnItemSelectedListener;

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(T adapter) {
		mAdapter = adapter;
		// A new adapter always starts at position 0 and forces a fresh layout.
		mSelectedPosition = 0;
		requestLayout();
	}

	public T getAdapter() {
		return mAdapter;
	}

	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	public void setSelection(int position) {
		// Out-of-range positions are ignored, including every position when there is no adapter.
		if (position >= 0 && position < getCount()) {
			selectPosition(position);
		}
	}

	// 选中项改变：重新排列子View并通知监听
	void selectPosition(int position) {
		// Selecting the current position again neither lays out nor notifies.
		if (position == mSelectedPosition) {
			return;
		}
		mSelectedPosition = position;
		// Layout runs before the callback so that getSelectedView hands the listener the new row's
		// view.
		layoutChildren();
		if (mOnItemSelectedListener != null) {
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), position, mAdapter.getItemId(position));
		}
	}

	abstract void layoutChildren();

	public abstract View getSelectedView();
}
