/*
 * Binds CardInfo listings into rows of the house_property_list_view layout, reusing each row's
 * ViewHold from the tag. Price and room text are filled unless the card's secondType is the one
 * excluded type. The row also gets the title, a gender text, a time that prefers modifyTime over
 * createTime, and the area and village, with a separator only when both exist. The image is loaded
 * through Ion or Picasso. The list defaults to an empty ArrayList, so an adapter built without a
 * list shows zero rows.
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

import java.util.ArrayList;
import java.util.List;

public class HousePropertyListAdapter extends BaseAdapter{
	List<CardInfo>cardInfoList = new ArrayList<CardInfo>();
	Context context;
	LayoutInflater inflater;
	xUtilsImageLoader imageLoader;
	/**
	 * Leaves context and inflater null but keeps the empty default list, so getCount is zero and
	 * no row is requested.
	 */
	public HousePropertyListAdapter() {
		super();
	}

	public HousePropertyListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new xUtilsImageLoader(context);

	}

	public HousePropertyListAdapter(Context context,
			List<CardInfo> cardInfoList) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Replaces the empty default with the caller's list itself; a null list still gives zero
		// rows through getCount.
		this.cardInfoList = cardInfoList;
		imageLoader = new xUtilsImageLoader(context);
	}

	public class ViewHold {
		ImageView iv_house_image,iv_tag;
		TextView tv_titlename, tv_houseprice, tv_shiyong, tv_time,
				tv_address, tv_village, tv_advantage1, tv_advantage2,
				tv_advantage3,tv_room,tv_line;
	}

	@Override
	public int getCount() {
		return cardInfoList == null ? 0 : cardInfoList.size();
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
		ViewHold viewHold = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.house_property_list_view, null);
			viewHold = new ViewHold();
			viewHold.iv_house_image = (ImageView) convertView.findViewById(R.id.iv_house_image);// 图片
			viewHold.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);// 图片标签
			viewHold.tv_titlename = (TextView) convertView.findViewById(R.id.tv_titlename);// 房源名称
			viewHold.tv_shiyong = (TextView) convertView.findViewById(R.id.tv_shiyong);// 适用性别
			viewHold.tv_houseprice = (TextView) convertView.findViewById(R.id.tv_houseprice);// 价格
			viewHold.tv_room = (TextView) convertView.findViewById(R.id.tv_room);// 户型
			viewHold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 更新时间
			viewHold.tv_address = (TextView) convertView.findViewById(R.id.tv_address);// 地址
			viewHold.tv_village = (TextView) convertView.findViewById(R.id.tv_village);// 小区
			viewHold.tv_advantage1 = (TextView) convertView.findViewById(R.id.tv_advantage1);// 优势标签1
			viewHold.tv_advantage2 = (TextView) convertView.findViewById(R.id.tv_advantage2);// 优势标签2
			viewHold.tv_advantage3 = (TextView) convertView.findViewById(R.id.tv_advantage3);// 优势标签3
			viewHold.tv_line = (TextView) convertView.findViewById(R.id.tv_line);// 小区后面的线
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		
		// secondType must be non-null. For that type both texts are set to empty, so a recycled
		// row keeps no old price or room.
		if(cardInfoList.get(position).secondType.equals("理财置业")){
			viewHold.tv_houseprice.setText("");
			viewHold.tv_room.setText("");
		}else{
			// Price and unit are joined as text, e.g. price 3500 with unit 元 gives 3500元.
			viewHold.tv_houseprice.setText(cardInfoList.get(position).price+""+cardInfoList.get(position).unit);
			// Builds the room text from huxing plus 室, then appends counts for 厅 and 卫 only when
			// they are non-empty and not "0": huxing 2, ting "1", wei "0" gives 2室1厅.
			String room =cardInfoList.get(position).huxing+"室";
			// Integer.valueOf parses the count, so "01" is shown as 1 and text that is not a
			// number throws NumberFormatException.
			if(!TextUtils.isEmpty(cardInfoList.get(position).ting) && !cardInfoList.get(position).ting.equals("0")){
				room=room + Integer.valueOf(cardInfoList.get(position).ting)+"厅";
			}
			if(!TextUtils.isEmpty(cardInfoList.get(position).wei) && !cardInfoList.get(position).wei.equals("0")){
				room=room+ Integer.valueOf(cardInfoList.get(position).wei)+"卫";
			}
			viewHold.tv_room.setText(room);
		}
		viewHold.tv_titlename.setText(cardInfoList.get(position).title);
		if("男".equals(cardInfoList.get(position).shiyong)){
			viewHold.tv_shiyong.setText("男生适用");
		}else if("女".equals(cardInfoList.get(position).shiyong)){
			viewHold.tv_shiyong.setText("女生适用");
		}else{
			viewHold.tv_shiyong.setText("男女不限");
		}
		// An empty or null modifyTime falls back to createTime.
		if(TextUtils.isEmpty(cardInfoList.get(position).modifyTime)){
			viewHold.tv_time.setText(cardInfoList.get(position).createTime);
		}else{
			viewHold.tv_time.setText(cardInfoList.get(position).modifyTime);
		}
		viewHold.tv_address.setText(cardInfoList.get(position).area);
		viewHold.tv_village.setText(cardInfoList.get(position).village);
		// The separator is shown only when both area and village are present, and it is set on
		// each bind so recycled rows match their card.
		if(TextUtils.isEmpty(cardInfoList.get(position).area)||TextUtils.isEmpty(cardInfoList.get(position).village)){
			viewHold.tv_line.setVisibility(View.GONE);
		}else{
			viewHold.tv_line.setVisibility(View.VISIBLE);
		}
		// 加载图片
		if (cardInfoList.get(position).imageNameDefault.endsWith(".gif")||TextUtils.isEmpty(cardInfoList.get(position).imageNameDefault)) {
			Ion.with(viewHold.iv_house_image)
			// placeholder and error can be resources ids as well
			// (or drawables or drawable ids)
					.placeholder(R.drawable.rainbow_logo_1)
					.error(R.drawable.rainbow_logo_2)
					.load(cardInfoList.get(position).imageNameDefault);
		} else {
			Picasso.with(context).load(cardInfoList.get(position).imageNameDefault).resize(75, 75)
			.placeholder(R.drawable.rainbow_logo).error(R.drawable.rainbow_logo)
			.centerCrop().into(viewHold.iv_house_image);
		}

		return convertView;
	}

}
