/*
 * Fills a list view with one row per CardInfo, reusing each row's child views through a ViewHold
 * kept as the row's tag, and sets the row's text fields, a photo and icons chosen by keyword tests
 * on card strings. The distance label is filled lazily. When a card has an address, AppVariable
 * holds a current position and the card has no distance yet, getView calls Address2location, which
 * asks Tencent's geocoding service for the address's coordinates. That service answers
 * asynchronously, and the callback stores a kilometre string on the card and calls
 * notifyDataSetChanged, so the next getView for the row shows it.
 */
package com.fenvonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.koushikdutta.ion.Ion;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.RoundImageView;
import com.fenvonix.other.xUtilsImageLoader;
import com.squareup.picasso.Picasso;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;

public class ChangejucanAdapter extends BaseAdapter {
	/**
	 * Read on every getView and by the geocoding callback; the constructors keep the caller's list
	 * itself, so changes the caller makes appear after notifyDataSetChanged.
	 */
	List<CardInfo> cardInfoList;
	Context context;
	LayoutInflater inflater;
	xUtilsImageLoader imageLoader;

	public ChangejucanAdapter(Context context, List<CardInfo> cardInfoList) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new xUtilsImageLoader(context);
		this.cardInfoList = cardInfoList;
	}

	public ChangejucanAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = new xUtilsImageLoader(context);
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return cardInfoList == null ? 0 : cardInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the CardInfo; code that needs the card must read cardInfoList at
		// that index.
		return  position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHold {
		RoundImageView riv_listitem_pic;
		ImageView iv_listitem_zhuti, iv_listitem_paymethod, iv_listitem_sex,
				iv_listitem_collection;
		TextView tv_listitem_title, tv_listitem_age, tv_listitem_nickname,
				tv_listitem_jiaoyoumudi, tv_listitem_time,
				tv_listitem_shiyong, tv_listitem_shangjia,tv_listitem_juli;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(R.layout.changgejucan_listitem_view,
					null);
			viewHold.iv_listitem_zhuti = (ImageView) convertView
					.findViewById(R.id.iv_listitem_zhuti);
			viewHold.iv_listitem_paymethod = (ImageView) convertView
					.findViewById(R.id.iv_listitem_paymethod);
			viewHold.iv_listitem_sex = (ImageView) convertView
					.findViewById(R.id.iv_listitem_sex);
			viewHold.iv_listitem_collection = (ImageView) convertView
					.findViewById(R.id.iv_listitem_collection);
			viewHold.riv_listitem_pic = (RoundImageView) convertView
					.findViewById(R.id.riv_listitem_pic);
			viewHold.tv_listitem_title = (TextView) convertView
					.findViewById(R.id.tv_listitem_title);
			viewHold.tv_listitem_age = (TextView) convertView
					.findViewById(R.id.tv_listitem_age);
			viewHold.tv_listitem_nickname = (TextView) convertView
					.findViewById(R.id.tv_listitem_nickname);
			viewHold.tv_listitem_jiaoyoumudi = (TextView) convertView
					.findViewById(R.id.tv_listitem_jiaoyoumudi);
			viewHold.tv_listitem_time = (TextView) convertView
					.findViewById(R.id.tv_listitem_time);
			viewHold.tv_listitem_shiyong = (TextView) convertView
					.findViewById(R.id.tv_listitem_shiyong);
			viewHold.tv_listitem_shangjia = (TextView) convertView
					.findViewById(R.id.tv_listitem_shangjia);
			viewHold.tv_listitem_juli = (TextView) convertView.findViewById(R.id.tv_listitem_juli);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// position must lie within cardInfoList; the list view only asks for positions below
		// getCount.
		CardInfo cardInfo = cardInfoList.get(position);
		if(!TextUtils.isEmpty(cardInfo.address)){
			// A mapLat of 0 is taken as no current position: no lookup is made.
			if(AppVariable.mapLat!=0){
				// Only a card with no distance yet is looked up; the answer redraws the list.
				if(TextUtils.isEmpty(cardInfo.beaway)){
					Address2location(cardInfo.address,position);
				}
			}
		}
		// Set on every bind, even while beaway is still empty, so a recycled row never keeps the
		// distance of the card it showed before.
		viewHold.tv_listitem_juli.setText(cardInfo.beaway);
		
		// photoPath must be non-null, since endsWith runs before the empty test. GIFs and empty
		// paths go to Ion, which loads into the view as is; any other path goes to Picasso,
		// resized to 75 by 75 and center-cropped.
		if (cardInfo.photoPath.endsWith(".gif")||cardInfo.photoPath.endsWith(".GIF")||TextUtils.isEmpty(cardInfo.photoPath)) {
			Ion.with(viewHold.riv_listitem_pic)
					.placeholder(R.drawable.bg_mine).error(R.drawable.bg_mine)
					.load(cardInfo.photoPath);
		} else {
			Picasso.with(context).load(cardInfo.photoPath).resize(75, 75)
					.placeholder(R.drawable.bg_mine).error(R.drawable.bg_mine)
					.centerCrop().into(viewHold.riv_listitem_pic);
		}

		// The first matching keyword wins in this order. If none matches, no theme icon is shown.
		// contactName must be non-null.
		if (cardInfo.contactName.contains("约会")) {
			viewHold.iv_listitem_zhuti.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.yuehui));
		}else if (cardInfo.contactName.contains("活动")) {
			viewHold.iv_listitem_zhuti.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.activity));
		}else if (cardInfo.contactName.contains("分享")) {
			viewHold.iv_listitem_zhuti.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.share));
		}else if (cardInfo.contactName.contains("视频")) {
			viewHold.iv_listitem_zhuti.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.shipin));
		}else if (cardInfo.contactName.contains("原创")) {
			viewHold.iv_listitem_zhuti.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.yuanchuang));
		}else if (cardInfo.contactName.contains("资讯")) {
			viewHold.iv_listitem_zhuti.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.zixun));
		}else{
			// Clearing the image stops a recycled row from keeping the theme icon of its previous
			// card.
			viewHold.iv_listitem_zhuti.setImageDrawable(null);
		}
		
		// sex must be non-null; any value without the keyword, including an empty one, gets the
		// sex_w icon.
		if(cardInfo.sex.contains("男")){
			viewHold.iv_listitem_sex.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.sex_m));
		}else{
			viewHold.iv_listitem_sex.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.sex_w));
		}
		
		// contactOther must be non-null. The test for a capital A runs first, so a value holding
		// both A and a later keyword gets the AA icon; no match falls back to paymethod_qt.
		if(cardInfo.contactOther.contains("A")){
			viewHold.iv_listitem_paymethod.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.paymethod_aa));
		}else if(cardInfo.contactOther.contains("请客")){
			viewHold.iv_listitem_paymethod.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.paymethod_qk));
		}else if(cardInfo.contactOther.contains("倒贴")){
			viewHold.iv_listitem_paymethod.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.paymethod_dt));
		}else if(cardInfo.contactOther.contains("面议")){
			viewHold.iv_listitem_paymethod.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.paymethod_my));
		}else{
			viewHold.iv_listitem_paymethod.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.paymethod_qt));
		}
		
		// The literal is the receiver of equals, so a null shiyong falls through to the third text
		// instead of throwing.
		if("男".equals(cardInfo.shiyong)){
			viewHold.tv_listitem_shiyong.setText("男生适用");
		}else if("女".equals(cardInfo.shiyong)){
			viewHold.tv_listitem_shiyong.setText("女生适用");
		}else{
			viewHold.tv_listitem_shiyong.setText("男女不限");
		}
		viewHold.tv_listitem_title.setText(cardInfo.title);
		viewHold.tv_listitem_age.setText(cardInfo.birthday);
		viewHold.tv_listitem_jiaoyoumudi.setText(cardInfo.makeFriend);
		viewHold.tv_listitem_nickname.setText(cardInfo.memberNickname);
		viewHold.tv_listitem_time.setText(cardInfo.createTime);
		viewHold.tv_listitem_shangjia.setText(cardInfo.business);
		
		notifyDataSetChanged();
		return convertView;
	}
	
	// 根据地址查询坐标，计算与当前位置的距离并写回列表项
	protected void Address2location(String addr,final int position) {
		// The card is read while position is still valid; the callback uses only this object,
		// never the position.
		final CardInfo card = cardInfoList.get(position);
		TencentSearch tencentSearch = new TencentSearch(context);
		// The region is fixed to 上海, so every address is resolved within that region.
		Address2GeoParam param = new Address2GeoParam().address(addr).region("上海");
		// The request returns at once and answers later on the listener. Until an answer is
		// stored, beaway stays empty, so each rebind of this row sends another request.
		tencentSearch.address2geo(param, new HttpResponseListener() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
				Address2GeoResultObject oj = (Address2GeoResultObject) arg2;
				// With no result the card is left as it was, so a later bind meets the same
				// conditions and asks again.
				if(oj.result!=null){
					Log.v("demo", "location:" + oj.result.location.toString());
					float[] results = new float[1];
					// distanceBetween writes the distance in metres between the current position
					// and the geocoded point into results[0].
					Location.distanceBetween(AppVariable.mapLat, AppVariable.mapLng, oj.result.location.lat, oj.result.location.lng, results);
					float distance = results[0];
					// The metres are divided by 1000 and shown with two decimals and at least one
					// integer digit: 1234.5 m gives 1.2345, formatted as "1.23km"; 500 m gives
					// "0.50km".
					DecimalFormat fnum = new DecimalFormat("##0.00"); 
					// Stored in the card the request was made for; the list may have been reloaded meanwhile.
					card.setBeaway(fnum.format(distance/1000)+"km");
					// Redrawing makes getView run again and show the stored beaway.
					notifyDataSetChanged();
				}
				
				
			}

			// Failures are dropped; beaway stays empty, so a later bind retries the lookup.
			@Override
			public void onFailure(
					int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				
			}

		});
	}
	
	
}
