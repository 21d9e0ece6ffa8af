/*
 * Vertical picker that puts the selected row at the vertical centre and stacks its neighbours
 * above and below it. onMeasure takes the row height from adapter position 0. layoutChildren
 * rebuilds every child from mSelectedPosition and mOffset, recycling old views through mRecycler.
 * Dragging feeds mOffset, and each half row crossed steps the selection through moveBy; release
 * adds fling rows and snaps the offset back to 0. With setScrollCycle(true), positions wrap around
 * the ends.
 */
package com.fenvonix.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

//竖直排列的选择列表：选中项在中间，上下拖动或快速滑动改变选中项
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

	private boolean mScrollCycle = false;
	private int mRowHeight;
	/**
	 * Stays within half a row either way; anything beyond that becomes selection steps.
	 */
	private float mOffset;// 拖动中的偏移(px)
	private float mLastY;
	private VelocityTracker mVelocityTracker;
	private View mSelectedView;
	private ArrayList<View> mRecycler = new ArrayList<View>();

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 是否可循环滚动
	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
	}

	int getRowHeight() {
		return mRowHeight;
	}

	@Override
	public View getSelectedView() {
		return mSelectedView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mRowHeight = 0;
		if (getCount() > 0) {
			View child = obtainView(0);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Width is a ceiling; height is exact when the row gives a positive height, otherwise
			// the row picks its own.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mRowHeight = child.getMeasuredHeight();
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				width = child.getMeasuredWidth();
			}
			mRecycler.add(child);
		}
		// Asks for five rows of height, so a 40 px row wants 200 px.
		setMeasuredDimension(width, resolveSize(mRowHeight * 5, heightMeasureSpec));
	}

	private View obtainView(int position) {
		View convertView = mRecycler.isEmpty() ? null : mRecycler.remove(mRecycler.size() - 1);
		return mAdapter.getView(position, convertView, this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	// 选中项放在中间，其上下依次排列前后各项
	@Override
	void layoutChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			mRecycler.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mSelectedView = null;
		int count = getCount();
		// Leaves the view empty when there are no items, no row height or no height yet.
		if (count == 0 || mRowHeight == 0 || getHeight() == 0) {
			return;
		}
		if (mSelectedPosition >= count) {
			mSelectedPosition = count - 1;
		}
		int center = getHeight() / 2;
		// Rows tried on each side: a view 200 px high with 40 px rows gives center 100 and n 4,
		// nine rows in all, and the selected row's top is 80 plus the offset.
		int n = center / mRowHeight + 2;
		for (int i = -n; i <= n; i++) {
			int position = mSelectedPosition + i;
			if (mScrollCycle) {
				// With 10 items, -1 wraps to 9 and 10 wraps to 0.
				position = (position % count + count) % count;
			} else if (position < 0 || position >= count) {
				continue;
			}
			View child = obtainView(position);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight), true);
			child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mRowHeight, MeasureSpec.EXACTLY));
			int top = center - mRowHeight / 2 + i * mRowHeight + (int) mOffset;
			child.layout(0, top, getWidth(), top + mRowHeight);
			if (i == 0) {
				mSelectedView = child;
			}
		}
		invalidate();
	}

	// 选中项往后移rows行（负数往前），循环时首尾相接，否则停在首尾
	private void moveBy(int rows) {
		int count = getCount();
		int position = mSelectedPosition + rows;
		if (mScrollCycle) {
			position = (position % count + count) % count;
		} else {
			position = Math.max(0, Math.min(count - 1, position));
		}
		selectPosition(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0 || mRowHeight == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// 向下拖超过半行选前一项，向上拖超过半行选后一项
			int rows = 0;
			// With 40 px rows, an offset of 50 passes 20, becomes 10, and steps one row back;
			// without cycling, these loops stop at the first or last item.
			while (mOffset > mRowHeight / 2f && (mScrollCycle || mSelectedPosition + rows > 0)) {
				mOffset -= mRowHeight;
				rows--;
			}
			while (mOffset < -mRowHeight / 2f && (mScrollCycle || mSelectedPosition + rows < getCount() - 1)) {
				mOffset += mRowHeight;
				rows++;
			}
			// At a non-cycling end, the rows can still shift by up to half a row.
			mOffset = Math.max(-mRowHeight / 2f, Math.min(mRowHeight / 2f, mOffset));
			moveBy(rows);
			// selectPosition skips layout when the selection is unchanged, but the offset may
			// still have moved.
			layoutChildren();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 快速滑动时按速度多移几行
			mVelocityTracker.computeCurrentVelocity(1000);
			// Velocity is in px per second and upward is negative: -800 with 40 px rows gives 5
			// rows forward, while CANCEL adds none.
			int fling = event.getAction() == MotionEvent.ACTION_UP
					? -Math.round(mVelocityTracker.getYVelocity() * 0.25f / mRowHeight) : 0;
			// Recycled and nulled so the next gesture obtains a fresh tracker.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mOffset = 0;
			moveBy(fling);
			layoutChildren();
			break;
		}
		return true;
	}
}
