/*
 * Lists a fixed ten rent_house_view rows without data: getView inflates a row, looks up its title,
 * price, room, address and time views into a ViewHold stored in the tag, and returns it with the
 * layout's own text.
 */
package com.fenvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rainbow.R;

public class RentHouseAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	public RentHouseAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A constant ten, independent of any data set.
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
			viewHold=new ViewHold();
			convertView=inflater.inflate(R.layout.rent_house_view, null);
			viewHold.tvTitle=(TextView)convertView.findViewById(R.id.tv_rent_house_title);
			viewHold.tvPprice=(TextView)convertView.findViewById(R.id.tv_rent_house_price);
			viewHold.tvRoom=(TextView)convertView.findViewById(R.id.tv_rent_house_room);
			viewHold.tvAddress=(TextView)convertView.findViewById(R.id.tv_rent_house_address);
			viewHold.tvTime=(TextView)convertView.findViewById(R.id.tv_rent_house_time);
			convertView.setTag(viewHold);
		}else{
			// Reused rows take the cached holder instead of repeating the five lookups.
			viewHold=(ViewHold) convertView.getTag();
		}
		
		return convertView;
	}
	
	public class ViewHold{
		//租房标题
		TextView tvTitle;
		
		//租房的租金
		TextView tvPprice;
		
		//租房的户型
		TextView tvRoom;
		
		//租房地址
		TextView tvAddress;
		
		//租房时间
		TextView tvTime;
	}

}
