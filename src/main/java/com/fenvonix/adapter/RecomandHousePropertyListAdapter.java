/*
 * Fills a list with a fixed ten rows of house_property_list_view that carry no data: getView only
 * inflates the row, hides its house image and tag icon, and caches the text views in a ViewHold
 * kept in the tag for reuse. Position is not used to bind anything, so all ten rows look the same.
 */
package com.fenvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rainbow.R;

public class RecomandHousePropertyListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	
	/**
	 * Sets neither context nor inflater; getView relies on the inflater, which only the Context
	 * form creates.
	 */
	public RecomandHousePropertyListAdapter(){
		
	}
	public RecomandHousePropertyListAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return 10;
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
		ViewHold viewHold;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.house_property_list_view, null);
			viewHold=new ViewHold();
			viewHold.iv_house_image=(ImageView)convertView.findViewById(R.id.iv_house_image);
			// Hidden once at inflation; recycled rows come back already hidden, so the else branch
			// needs no repeat.
			viewHold.iv_house_image.setVisibility(View.GONE);
			viewHold.iv_tag=(ImageView)convertView.findViewById(R.id.iv_tag);
			viewHold.iv_tag.setVisibility(View.GONE);
			viewHold.tv_titlename=(TextView)convertView.findViewById(R.id.tv_titlename);
			viewHold.tv_houseprice=(TextView)convertView.findViewById(R.id.tv_houseprice);
			
			viewHold.tv_room=(TextView)convertView.findViewById(R.id.tv_room);
			viewHold.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			viewHold.tv_titlename=(TextView)convertView.findViewById(R.id.tv_titlename);
			
			viewHold.tv_advantage1=(TextView)convertView.findViewById(R.id.tv_advantage1);
			viewHold.tv_advantage2=(TextView)convertView.findViewById(R.id.tv_advantage2);
			viewHold.tv_advantage3=(TextView)convertView.findViewById(R.id.tv_advantage3);
			convertView.setTag(viewHold);
		}else{
			viewHold=(ViewHold) convertView.getTag();
		}
		return convertView;
	}
	
	public class ViewHold{
		ImageView iv_house_image;
		ImageView iv_tag;
		TextView tv_titlename;
		TextView tv_houseprice;
		/**
		 * Never assigned in getView, so it stays null.
		 */
		TextView tv_address;
		TextView tv_room;
		TextView tv_time;
		
		TextView tv_advantage1;
		TextView tv_advantage2;
		TextView tv_advantage3;
	}
}
