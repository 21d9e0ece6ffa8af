/*
 * Feeds a list of Map entries into an AdapterView, one row per entry showing its title and
 * address. getView inflates map_item once per new row and caches its two TextViews in a ViewHold
 * stored as the row's tag, so a recycled row skips the lookups and only gets new text.
 */
package com.fenvonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.entity.Map;

import java.util.List;

/**
 * 地图详情显示地址及对应地图的适配器
 * ClassName: MapAdapter 
 */
public class MapAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	List<Map> mapList;
	
	/**
	 * 构造函数
	 * @param context
	 * @param mapList
	 */
	public MapAdapter(Context context,List<Map> mapList){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.mapList=mapList;
	}
	
	/**
	 * Leaves mapList null, so getCount reports 0 rows until a list is supplied through the other
	 * constructor.
	 */
	public MapAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mapList==null?0:mapList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Map stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if(convertView==null){
			viewHold=new ViewHold();
			convertView=inflater.inflate(R.layout.map_item, null);
			viewHold.tv_map_title=(TextView)convertView.findViewById(R.id.tv_map_title);
			viewHold.tv_map_address=(TextView)convertView.findViewById(R.id.tv_map_address);
			convertView.setTag(viewHold);
		}else{
			viewHold=(ViewHold) convertView.getTag();
		}
		Map map=mapList.get(position);
		viewHold.tv_map_title.setText(map.getMapTitle());
		viewHold.tv_map_address.setText(map.getMapAddress());
		return convertView;
	}

	public class ViewHold{
		TextView tv_map_title;
		TextView tv_map_address;
	}
}
