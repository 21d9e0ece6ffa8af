/*
 * Binds Friend objects into rows of the youyou_friend_item layout, each showing a round photo and
 * a nickname. getView reuses recycled rows through a ViewHold kept as the view's tag, then loads
 * the photo with Ion and sets the nickname text. The one-argument constructor leaves friendList
 * null, which getCount reports as zero rows.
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
import com.fenvonix.entity.Friend;
import com.fenvonix.other.RoundImageView;

import java.util.List;

public class FriendAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<Friend> friendList;
	
	
	public FriendAdapter(Context context, List<Friend> friendList) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.friendList = friendList;
	}

	
	public FriendAdapter(Context context) {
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
		return friendList == null ? 0 : friendList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the Friend; callers read friendList themselves.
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
			// Inflated without a parent; the holder is attached as the tag so later binds skip the
			// view lookups.
			convertView = inflater.inflate(R.layout.youyou_friend_item, null);
			viewHold.riv_youyou_photo = (RoundImageView) convertView.findViewById(R.id.riv_youyou_friendphoto);
			viewHold.tv_nickname = (TextView) convertView.findViewById(R.id.tv_youyou_friendName);
			convertView.setTag(viewHold);
		}else {
			viewHold = (ViewHold) convertView.getTag();
		}
		Friend friend = friendList.get(position);
		// Ion loads the photo path asynchronously, showing bg_mine while it loads and when it
		// fails.
		Ion.with(context)
		.load(friend.getPhotoPath())
		.withBitmap()
		.placeholder(R.drawable.bg_mine)
		.error(R.drawable.bg_mine)
		.intoImageView(viewHold.riv_youyou_photo);
		
		viewHold.tv_nickname.setText(friend.getNickname());
		return convertView;
	}

}
