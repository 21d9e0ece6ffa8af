/*
 * Binds CardInfo records to rows of marriage_listitem_view, showing an avatar image, a title, the
 * applicable sex, a region and a time. getView recycles rows through a ViewHold kept in the view
 * tag, picks Ion or Picasso to load the image according to the file name, and maps the raw fields
 * to display text. Both constructors build an xUtilsImageLoader, though getView loads images only
 * through Ion and Picasso.
 */
package com.fenvonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.koushikdutta.ion.Ion;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.xUtilsImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 主页 推荐详情的适配器
 * ClassName: MarriageListAdapter 
 */
public class MarriageListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<CardInfo> cardInfoList;
	xUtilsImageLoader imageLoader;

	/**
	 * 构造函数
	 * @param context
	 * @param cardInfoList
	 */
	public MarriageListAdapter(Context context,List<CardInfo> cardInfoList){
		this.context=context;
		inflater=LayoutInflater.from(context);
		imageLoader=new xUtilsImageLoader(context);
		this.cardInfoList=cardInfoList;
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public MarriageListAdapter(Context context){
		// The one-argument form leaves cardInfoList null, which makes getCount return 0.
		this.context=context;
		imageLoader=new xUtilsImageLoader(context);
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return cardInfoList==null?0:cardInfoList.size();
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
		if(convertView==null){
			viewHold=new ViewHold();
			convertView=inflater.inflate(R.layout.marriage_listitem_view, null);
			viewHold.iv_marrige_listitem_head=(ImageView)convertView.findViewById(R.id.iv_marrige_listitem_head);
			viewHold.tv_marrige_listitem_title=(TextView)convertView.findViewById(R.id.tv_marrige_listitem_title);
			viewHold.tv_marrige_listitem_sex=(TextView)convertView.findViewById(R.id.tv_marrige_listitem_sex);
			viewHold.tv_marrige_listitem_address=(TextView)convertView.findViewById(R.id.tv_marrige_listitem_address);
			viewHold.tv_marrige_listitem_time=(TextView)convertView.findViewById(R.id.tv_marrige_listitem_time);
			convertView.setTag(viewHold);
		}else{
			viewHold=(ViewHold) convertView.getTag();
		}
		
		// Names ending in .gif or .GIF and empty names go to Ion, with rainbow_logo_1 while
		// loading and rainbow_logo_2 on failure; every other name goes to Picasso, decoded at
		// 75x75 and center-cropped, with rainbow_logo for both states.
		if(cardInfoList.get(position).imageNameDefault.endsWith(".gif")||cardInfoList.get(position).imageNameDefault.endsWith(".GIF")||android.text.TextUtils.isEmpty(cardInfoList.get(position).imageNameDefault)){
			Ion
	    	.with(viewHold.iv_marrige_listitem_head)
	    	.placeholder(R.drawable.rainbow_logo_1)
	    	.error(R.drawable.rainbow_logo_2)
	    	.load(cardInfoList.get(position).imageNameDefault);
		}else{
			Picasso.with(context)
			.load(cardInfoList.get(position).imageNameDefault)
			.resize(75,75)
			.placeholder(R.drawable.rainbow_logo)
			.error(R.drawable.rainbow_logo)
			.centerCrop()
			.into(viewHold.iv_marrige_listitem_head);
		}
		viewHold.tv_marrige_listitem_title.setText(cardInfoList.get(position).title);
		
		// shiyong "男" maps to 男生适用, "女" to 女生适用, and anything else, null included, to 男女不限; every
		// branch sets text, so a recycled row never keeps the previous label.
		if("男".equals(cardInfoList.get(position).shiyong)){
		viewHold.tv_marrige_listitem_sex.setText("男生适用");
		}else if("女".equals(cardInfoList.get(position).shiyong)){
			viewHold.tv_marrige_listitem_sex.setText("女生适用");
		}else{
			viewHold.tv_marrige_listitem_sex.setText("男女不限");
		}
		
		// The nationwide label 全国有效 is shown only when province, city and area join to an empty
		// string; otherwise city plus area is shown and the province is left out, e.g. 广东/深圳/南山
		// gives 深圳南山. A null field is appended as "null", so it never counts as empty here.
		viewHold.tv_marrige_listitem_address.setText(""
				.equals((new StringBuilder().append(cardInfoList.get(position).province)
						.append(cardInfoList.get(position).city)
						.append(cardInfoList.get(position).area)).toString())?"全国有效":(new StringBuilder().append(cardInfoList.get(position).city)
						.append(cardInfoList.get(position).area)).toString());
		// modifyTime wins when it is non-empty; otherwise createTime is shown.
		if(TextUtils.isEmpty(cardInfoList.get(position).modifyTime)){
			viewHold.tv_marrige_listitem_time.setText(cardInfoList.get(position).createTime);	
		}else{
			viewHold.tv_marrige_listitem_time.setText(cardInfoList.get(position).modifyTime);
		}
		return convertView;
	}

	
	public class ViewHold{
		//head portrait
		ImageView iv_marrige_listitem_head;
		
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
