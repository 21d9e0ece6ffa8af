/*
 * Binds Group objects into the same youyou_friend_item rows that the friend list uses, showing the
 * group's remark as the name. Rows are recycled through a ViewHold kept as the view's tag. The
 * image request is given an empty source rather than a value from the Group, with bg_mine as both
 * placeholder and error drawable. A null groupList, as left by the one-argument constructor,
 * yields zero rows.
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
import com.koushikdutta.ion.Ion;
import com.fenvonix.entity.Group;
import com.fenvonix.other.RoundImageView;

import java.util.List;

public class GroupAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<Group> groupList;
	
	
	
	public GroupAdapter(Context context, List<Group> groupList) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupList = groupList;
	}

	
	public GroupAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public class ViewHold{
		RoundImageView riv_youyou_photo;
		TextView tv_nickname;
	}
	
	@Override
	public int getCount() {
		return groupList == null ? 0 : groupList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the Group.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if(convertView == null){
			viewHold = new ViewHold();
			// Inflated without a parent view, as in the friend list.
			convertView = inflater.inflate(R.layout.youyou_friend_item, null);
			viewHold.riv_youyou_photo = (RoundImageView) convertView.findViewById(R.id.riv_youyou_friendphoto);
			viewHold.tv_nickname = (TextView) convertView.findViewById(R.id.tv_youyou_friendName);
			convertView.setTag(viewHold);
		}else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// position must be below groupList.size(); only the remark is read from the group.
		Group group = groupList.get(position);
		Ion.with(context)
		.load("")
		.withBitmap()
		.placeholder(R.drawable.bg_mine)
		.error(R.drawable.bg_mine)
		.intoImageView(viewHold.riv_youyou_photo);
		
		viewHold.tv_nickname.setText(group.getRemark());
		return convertView;
	}

}
