/*
 * Shows a fixed ten rows built from the same marriage_listitem_view layout as the full marriage
 * list, but with its four text views hidden, so each row displays only the head image. No data is
 * bound: getView inflates, hides and caches views in a ViewHold tag, and position is ignored.
 */
package com.fenvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.other.CircleImageView;

public class RecomandMarriageListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	public RecomandMarriageListAdapter(Context context){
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
			viewHold=new ViewHold();
			convertView=inflater.inflate(R.layout.marriage_listitem_view, null);
			viewHold.tv_marrige_listitem_title=(TextView)convertView.findViewById(R.id.tv_marrige_listitem_title);
			viewHold.tv_marrige_listitem_sex=(TextView)convertView.findViewById(R.id.tv_marrige_listitem_sex);
			viewHold.tv_marrige_listitem_address=(TextView)convertView.findViewById(R.id.tv_marrige_listitem_address);
			viewHold.tv_marrige_listitem_time=(TextView)convertView.findViewById(R.id.tv_marrige_listitem_time);
			
			// Done only for newly inflated rows; a recycled row was inflated here too, so these
			// views are already gone.
			viewHold.tv_marrige_listitem_title.setVisibility(View.GONE);
			viewHold.tv_marrige_listitem_sex.setVisibility(View.GONE);
			viewHold.tv_marrige_listitem_address.setVisibility(View.GONE);
			viewHold.tv_marrige_listitem_time.setVisibility(View.GONE);
			
			// Cast to CircleImageView, so the layout's view with this id must be of that type or
			// the cast throws ClassCastException.
			viewHold.iv_marrige_listitem_head=(CircleImageView)convertView.findViewById(R.id.iv_marrige_listitem_head);
			convertView.setTag(viewHold);
		}else{
			viewHold=(ViewHold) convertView.getTag();
		}
		return convertView;
	}

	
	public class ViewHold{
		//head portrait
		CircleImageView iv_marrige_listitem_head;
		
		//activity title 
		TextView tv_marrige_listitem_title;
		
		//activity apply sex
		TextView tv_marrige_listitem_sex;
		
		//activity apply city
		TextView tv_marrige_listitem_address;
		
		//published time 
		TextView tv_marrige_listitem_time;
	}
}
