/*
 * Binds CardInfo records to rainbow_readingexhibition_view rows: a round avatar, title, applicable
 * sex, region, time and an optional other-contact line. getView reuses rows through a ViewHold
 * stored in the tag, chooses Ion or Picasso by the image name, and rewrites or hides every field
 * on each call, so recycled rows show nothing left from an earlier record. The xUtilsImageLoader
 * built in both constructors is not used by getView.
 */
package com.fenvonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.rainbow.R;
import com.koushikdutta.ion.Ion;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.RoundImageView;
import com.fenvonix.other.xUtilsImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 小喇叭详情的适配器
 * ClassName: ReadingExhibitionAdapter 
 */
public class ReadingExhibitionAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<CardInfo> cardInfoList;
	xUtilsImageLoader imageLoader;
	
	/**
	 * Leaves cardInfoList null, so getCount reports 0 rows until the two-argument form is used.
	 */
	public ReadingExhibitionAdapter(Context context){
		this.context=context;
		imageLoader=new xUtilsImageLoader(context);
		inflater=LayoutInflater.from(context);
	}
	public ReadingExhibitionAdapter(Context context,List<CardInfo> cardInfoList){
		this.context=context;
		inflater=LayoutInflater.from(context);
		imageLoader=new xUtilsImageLoader(context);
		this.cardInfoList=cardInfoList;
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
			convertView=inflater.inflate(R.layout.rainbow_readingexhibition_view, null);
			viewHold.riv_re_listitem_head=(RoundImageView)convertView.findViewById(R.id.riv_re_listitem_head);
			viewHold.tv_re_listitem_title=(TextView)convertView.findViewById(R.id.tv_re_listitem_title);
			viewHold.tv_re_listitem_shiyong=(TextView)convertView.findViewById(R.id.tv_re_listitem_shiyong);
			viewHold.tv_re_listitem_quyu=(TextView)convertView.findViewById(R.id.tv_re_listitem_quyu);
			viewHold.tv_re_listitem_createtime=(TextView)convertView.findViewById(R.id.tv_re_listitem_createtime);
			viewHold.tv_re_listitem_paymethod=(TextView)convertView.findViewById(R.id.tv_re_listitem_paymethod);
			convertView.setTag(viewHold);
		}else{
			viewHold=(ViewHold) convertView.getTag();
		}
		// Only a lowercase .gif suffix selects Ion here, with rainbow_logo_1 while loading and
		// rainbow_logo_2 on error; .GIF and every other name go to Picasso at 75x75,
		// center-cropped.
		if(cardInfoList.get(position).imageNameDefault.endsWith(".gif")){
			Ion
	    	.with(viewHold.riv_re_listitem_head)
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
			.into(viewHold.riv_re_listitem_head);
		}
		// Visibility is set in both branches because the row may be recycled: an empty
		// contactOther hides the line, and a later record with a value must show it again.
		if(TextUtils.isEmpty(cardInfoList.get(position).contactOther)){
			viewHold.tv_re_listitem_paymethod.setVisibility(View.GONE);
		}else{
			viewHold.tv_re_listitem_paymethod.setVisibility(View.VISIBLE);
			viewHold.tv_re_listitem_paymethod.setText(cardInfoList.get(position).contactOther);
		}
		
		viewHold.tv_re_listitem_title.setText(cardInfoList.get(position).title);
		// "男" and "女" get their own labels; any other value, null included, reads 男女不限.
		if("男".equals(cardInfoList.get(position).shiyong)){
			viewHold.tv_re_listitem_shiyong.setText("男生适用");
			}else if("女".equals(cardInfoList.get(position).shiyong)){
				viewHold.tv_re_listitem_shiyong.setText("女生适用");
			}else{
				viewHold.tv_re_listitem_shiyong.setText("男女不限");
			}
			// Shows 全国有效 only when province, city and area concatenate to an empty string;
			// otherwise shows city followed by area, dropping the province. A null field appends
			// "null", so it does not count as empty.
			viewHold.tv_re_listitem_quyu.setText(""
					.equals((new StringBuilder().append(cardInfoList.get(position).province)
							.append(cardInfoList.get(position).city)
							.append(cardInfoList.get(position).area)).toString())?"全国有效":(new StringBuilder()
							.append(cardInfoList.get(position).city)
							.append(cardInfoList.get(position).area)).toString());
			// String.valueOf turns a null shiyong into "null", so the log call does not throw.
			Log.d("RRRRR", String.valueOf(cardInfoList.get(position).shiyong));
			// Prefers modifyTime, falling back to createTime when it is null or empty.
			if(TextUtils.isEmpty(cardInfoList.get(position).modifyTime)){
				viewHold.tv_re_listitem_createtime.setText(cardInfoList.get(position).createTime);	
			}else{
				viewHold.tv_re_listitem_createtime.setText(cardInfoList.get(position).modifyTime);
			}
		return convertView;
	}

	
	private class ViewHold{
		/**
		 * 头像
		 */
		RoundImageView riv_re_listitem_head;
		
		/**
		 * 小喇叭标题
		 */
		TextView tv_re_listitem_title;
		
		/**
		 * 小喇叭适用用户性别
		 */
		TextView tv_re_listitem_shiyong;
		
		/**
		 * 其他联系方式
		 */
		TextView tv_re_listitem_paymethod;
		
		/**
		 * 小喇叭有效区域
		 */
		TextView tv_re_listitem_quyu;
		
		/**
		 * 小喇叭创建时间
		 */
		TextView tv_re_listitem_createtime;
	}
}
