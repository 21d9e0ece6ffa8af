/*
 * Renders strings as TextView rows whose background marks one selected position, with the text
 * size in sp. The selection lives in selectedPos (-1 for none). Callers change it, or, when an
 * OnItemClickListener is set, a row click does, selecting first and then calling back.
 */
package com.fenvonix.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rainbow.R;

import java.util.List;

//筛选列表的文字适配器：选中行用选中背景，其余行用普通背景
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	private int selectedPos = -1;
	private int selectedDrawble;
	private int normalDrawbleId;
	/**
	 * Applied on every bind; change it before the list is shown or refresh afterwards.
	 */
	private float textSize = 15;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public TextAdapter(Context context, List<String> listData, int sId, int nId) {
		mContext = context;
		mListData = listData;
		selectedDrawble = sId;
		normalDrawbleId = nId;
	}

	// 设置选中的位置，并刷新列表
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	// 设置选中的位置，不刷新列表
	public void setSelectedPositionNoNotify(int pos) {
		// Callers must refresh the list themselves for the new background to appear.
		selectedPos = pos;
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	// 设置了监听时，点击行会选中该行并回调
	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tv_item;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
		}
		// The choose_item layout's root must be the TextView itself, since the row is cast
		// directly.
		tv_item = (TextView) convertView;
		tv_item.setText(mListData.get(position));
		tv_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tv_item.setBackgroundResource(position == selectedPos ? selectedDrawble : normalDrawbleId);
		if (mOnItemClickListener != null) {
			// A click listener on the row makes the row handle its own taps, so ListView item
			// clicks are not delivered for it.
			tv_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The selection is updated before the callback, so the listener can already
					// read it through getSelectedPosition.
					setSelectedPosition(position);
					mOnItemClickListener.onItemClick(view, position);
				}
			});
		}
		return convertView;
	}
}
