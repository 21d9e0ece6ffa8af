/*
 * Adapts a list of strings to rows of the spiner_view layout, filling tv_spiner_view and reusing
 * recycled rows.
 */
package com.fenvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rainbow.R;

import java.util.Arrays;
import java.util.List;

//下拉框适配器：每个字符串一行
public class MySpinerAdapterArray extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public MySpinerAdapterArray(Context context, String[] array) {
		// Arrays.asList wraps the array without copying, so the list is fixed in size and edits to
		// array elements show after notifyDataSetChanged.
		this(context, Arrays.asList(array));
	}

	// 保留列表的引用，列表改动后调用notifyDataSetChanged即可
	public MySpinerAdapterArray(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as zero rows, so no row is ever requested.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_view, parent, false);
		}
		TextView tv_spiner_view = (TextView) convertView.findViewById(R.id.tv_spiner_view);
		tv_spiner_view.setText(mList.get(position));
		return convertView;
	}
}
