/*
 * Supplies a grid of picked bitmaps followed by one add-picture cell, capped at eight cells. Each
 * getView finds the ImageView again and makes it visible. It then sets the bitmap at that
 * position, or, when the position equals the bitmap count, the add icon decoded from resources.
 */
package com.fenvonix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.rainbow.R;

import java.util.List;

public class GridviewImageAdapter extends BaseAdapter {

	Context context;
	List<Bitmap> bmList;
	ImageView ivImage;
	LayoutInflater inflater;

	public GridviewImageAdapter(Context context, List<Bitmap> bmList) {
		super();
		this.context = context;
		this.bmList = bmList;
		inflater = LayoutInflater.from(context);
	}

	// 最多 8 格；未满时多出一格作为添加按钮
	@Override
	public int getCount() {
		// Three bitmaps give 4 cells, the last one adding; seven give 8; eight or more give 8 with
		// no add cell. A null list gives none.
		return bmList != null ? (bmList.size() < 8 ? bmList.size() + 1 : 8) : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_image_view, null);
		}
		ivImage = (ImageView) convertView.findViewById(R.id.iv_gridview_item_image);
		// A recycled cell may be the add cell hidden below, so each cell is shown again first.
		ivImage.setVisibility(View.VISIBLE);
		Log.e("bmList.size()", bmList.size() + "");
		Log.e("position", position + "");
		Log.e("getcount", getCount() + "");
		if (position == bmList.size()) {
			ivImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addpic_unfocused));
			// Only reached with seven bitmaps, where the add cell is the eighth cell and is
			// hidden.
			if (getCount() == 8) {
				ivImage.setVisibility(View.GONE);
			}
		} else {
			ivImage.setImageBitmap(bmList.get(position));
		}
		return convertView;
	}

}
