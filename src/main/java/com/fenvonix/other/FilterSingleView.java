/*
 * Inflates filter_single into itself and lists the given strings in a TextAdapter with selected
 * and normal backgrounds. A tap highlights the row and passes its text to the OnSelectListener.
 * showMenu and hideMenu, called by ExpandTabView, do nothing here.
 */
package com.fenvonix.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.rainbow.R;
import com.fenvonix.adapter.TextAdapter;

import java.util.ArrayList;

//自定义View  单列筛选列表   公用类
public class FilterSingleView extends LinearLayout implements ViewBaseAction {

	private ListView mListView;
	private TextAdapter adapter;
	private ArrayList<String> items = new ArrayList<String>();
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	// items可以为null，其中的null项跳过
	public FilterSingleView(Context context, String[] itemsName) {
		super(context);
		// Dropping nulls keeps list positions aligned with items, which both the adapter and the
		// click handler index.
		if (itemsName != null) {
			for (String item : itemsName) {
				if (item != null) {
					items.add(item);
				}
			}
		}
		LayoutInflater.from(context).inflate(R.layout.filter_single, this, true);
		mListView = (ListView) findViewById(R.id.listView_1);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter has no listener of its own here, so clicks arrive through the
				// ListView.
				adapter.setSelectedPosition(position);
				if (mOnSelectListener != null) {
					// Both arguments receive the same item text.
					mOnSelectListener.getValue(items.get(position), items.get(position));
				}
			}
		});
	}

	// 设置选择的回调监听
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void showMenu() {
	}

	@Override
	public void hideMenu() {
	}
}
