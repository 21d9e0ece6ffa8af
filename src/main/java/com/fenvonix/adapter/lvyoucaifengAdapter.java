/*
 * Binds a list of CardInfo records to list rows. Each row is inflated from
 * lvyoucaifeng_listitem_view once, its child views are kept in a ViewHold stored as the view tag,
 * and recycled rows reuse that holder. getView fills the text fields straight from the record at
 * the given position, loads the main picture through Ion and the round avatar through Picasso, and
 * picks the category and sex icons by keyword matching. If the one-argument constructor is used,
 * the list stays null and getCount reports zero rows.
 */
package com.fenvonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.koushikdutta.ion.Ion;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.RoundImageView;
import com.fenvonix.other.xUtilsImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class lvyoucaifengAdapter extends BaseAdapter {

	/**
	 * These are the rows shown by the adapter. Only the two-argument constructor sets this, so an
	 * adapter built with the context alone shows nothing until this field is assigned.
	 */
	List<CardInfo> cardInfoList;
	xUtilsImageLoader imageLoader;
	Context context;
	LayoutInflater inflater;

	public lvyoucaifengAdapter(Context context,List<CardInfo> cardInfoList){
		this.context=context;
		inflater = LayoutInflater.from(context);
		imageLoader = new xUtilsImageLoader(context);
		this.cardInfoList=cardInfoList;
	}
	
	public lvyoucaifengAdapter(Context context) {
		this.context = context;
		imageLoader = new xUtilsImageLoader(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so getView is never asked for a position. For example,
		// null gives 0 and a list of 5 cards gives 5.
		return cardInfoList == null ? 0:cardInfoList.size();
	}

	@Override
	public Object getItem(int position) {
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
		// A null convertView means no row can be recycled, so the layout is inflated and each
		// child is looked up once. The holder is attached as the tag so that later calls skip
		// findViewById.
		if (convertView == null) {
			viewHold = new ViewHold();
			// The layout is inflated without a parent, so the layout parameters declared on the
			// layout root are not applied.
			convertView = inflater.inflate(R.layout.lvyoucaifeng_listitem_view,
					null);
			viewHold.iv_lvyou_pic = (ImageView) convertView
					.findViewById(R.id.iv_lvyou_pic);
			viewHold.iv_lvyou_zhuti = (ImageView) convertView
					.findViewById(R.id.iv_lvyou_zhuti);
			viewHold.iv_lvyou_sex = (ImageView) convertView
					.findViewById(R.id.iv_lvyou_sex);
			viewHold.iv_lvyou_collection = (ImageView) convertView
					.findViewById(R.id.iv_lvyou_collect);
			
			viewHold.riv_lvyou_photo=(RoundImageView) convertView.findViewById(R.id.riv_lvyou_photo);
			viewHold.tv_lvyou_title = ((TextView) convertView
					.findViewById(R.id.tv_lvyou_title));

			viewHold.tv_lvyou_address = ((TextView) convertView
					.findViewById(R.id.tv_lvyou_address));

			viewHold.tv_lvyou_juli = ((TextView) convertView
					.findViewById(R.id.tv_lvyou_juli));

			viewHold.tv_lvyou_age = ((TextView) convertView
					.findViewById(R.id.tv_lvyou_age));

			viewHold.tv_lvyou_nickname = ((TextView) convertView
					.findViewById(R.id.tv_lvyou_nickname));

			viewHold.tv_lvyou_xingzuo  = ((TextView) convertView
					.findViewById(R.id.tv_lvyou_xingzuo));

			viewHold.tv_lvyou_date = ((TextView) convertView
					.findViewById(R.id.tv_lvyou_date));
			convertView.setTag(viewHold);
		} else {
			// Recycled rows keep their old content, so the fields below are set again, and the
			// category icon is cleared explicitly when no keyword matches.
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold.tv_lvyou_juli.setText(cardInfoList.get(position).beaway);
		// Ion stretches the main picture to the view bounds with fitXY and falls back to the ceshi
		// drawable when loading fails.
		Ion.with(viewHold.iv_lvyou_pic).error(R.drawable.ceshi).fitXY()
				.load(cardInfoList.get(position).imageNameDefault);
		// The category icon follows the first keyword found in contactName, in this order. If none
		// matches, no icon is shown. contactName must not be null.
		if(cardInfoList.get(position).contactName.contains("约会")){
			viewHold.iv_lvyou_zhuti.setImageDrawable(context.getResources().getDrawable(R.drawable.yuehui));
		}else if (cardInfoList.get(position).contactName.contains("活动")) {
			viewHold.iv_lvyou_zhuti.setImageDrawable(context.getResources().getDrawable(R.drawable.activity));
		}else if (cardInfoList.get(position).contactName.contains("分享")) {
			viewHold.iv_lvyou_zhuti.setImageDrawable(context.getResources().getDrawable(R.drawable.share));
		}else if (cardInfoList.get(position).contactName.contains("视频")) {
			viewHold.iv_lvyou_zhuti.setImageDrawable(context.getResources().getDrawable(R.drawable.shipin));
		}else if (cardInfoList.get(position).contactName.contains("原创")) {
			viewHold.iv_lvyou_zhuti.setImageDrawable(context.getResources().getDrawable(R.drawable.yuanchuang));
		}else if (cardInfoList.get(position).contactName.contains("资讯")) {
			viewHold.iv_lvyou_zhuti.setImageDrawable(context.getResources().getDrawable(R.drawable.zixun));
		}else {
			viewHold.iv_lvyou_zhuti.setImageDrawable(null);
		}
		// Any sex value containing 男 gets the sex_m icon and any other value gets sex_w. The value
		// must not be null, or contains throws.
		if(cardInfoList.get(position).sex.contains("男")){
			viewHold.iv_lvyou_sex.setImageDrawable(context.getResources().getDrawable(R.drawable.sex_m));
		}else {
			viewHold.iv_lvyou_sex.setImageDrawable(context.getResources().getDrawable(R.drawable.sex_w));
		}
		
		// The avatar is resized to 75 by 75 pixels before display. bg_mine shows while the image
		// loads and again if loading fails.
		Picasso.with(context).load(cardInfoList.get(position).photoPath).resize(75, 75).placeholder(R.drawable.bg_mine).error(R.drawable.bg_mine).into(viewHold.riv_lvyou_photo);
		viewHold.tv_lvyou_title.setText(cardInfoList.get(position).title);
		viewHold.tv_lvyou_age.setText(cardInfoList.get(position).birthday);
		viewHold.tv_lvyou_nickname.setText(cardInfoList.get(position).memberNickname);
		viewHold.tv_lvyou_date.setText(cardInfoList.get(position).createTime);
		viewHold.tv_lvyou_address.setText(cardInfoList.get(position).address);
		viewHold.tv_lvyou_juli.setText(cardInfoList.get(position).beaway);
		viewHold.tv_lvyou_xingzuo.setText(cardInfoList.get(position).constellation);
		notifyDataSetChanged();
		return convertView;

	}

	/**
	 * This holds the child views of one inflated row so that binding a recycled row needs no view
	 * lookups.
	 */
	public class ViewHold {
		ImageView iv_lvyou_pic, iv_lvyou_zhuti, iv_lvyou_sex;
		RoundImageView riv_lvyou_photo;
		ImageView iv_lvyou_collection;
		TextView tv_lvyou_title, tv_lvyou_address, tv_lvyou_nickname,
				tv_lvyou_age, tv_lvyou_juli, tv_lvyou_date, tv_lvyou_xingzuo;
	}
}
