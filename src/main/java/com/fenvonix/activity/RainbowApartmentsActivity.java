/*
 * Builds the apartment home screen: a shared title bar with a back button, four category tiles and
 * a list of recommended postings. onCreate must call initView before getData, because the network
 * callback refreshes the adapter that initView creates. getData shows a progress dialog and posts
 * one signed query for the first five postings of the fixed firstType and secondType. It then
 * refills cardInfoList in place, which the adapter reads through the same reference. Tiles open
 * category list screens with a secondType extra, and tapping a row opens HouseDetailActivity with
 * that posting's id.
 */
package com.fenvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rainbow.R;
import com.koushikdutta.ion.Ion;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.ReListView;
import com.fenvonix.other.xUtilsImageLoader;
import com.fenvonix.service.xHttpClientUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RainbowApartmentsActivity extends Activity implements View.OnClickListener{
	
	/**
	 * The four tile layouts are the click targets dispatched in onClick; the matching TextViews
	 * below only receive the custom font.
	 */
	RelativeLayout rl_rainbown_whole;//理财置业的布局
	RelativeLayout rl_rainbown_parts;//日常租赁的布局
	RelativeLayout rl_rainbown_short;//商旅短租的布局
	RelativeLayout rl_rainbown_qiuzu;//房屋求租的布局
	
	
	TextView tv_rainbown_whole;//理财置业
	TextView tv_rainbown_parts;//日常租赁 
	TextView tv_rainbown_short;//商旅短租
	TextView tv_rainbown_qiuzu;//房屋求租
	
	/**
	 * Inflated from common_title and appended to ll_title, supplying the back button and caption
	 * for this screen.
	 */
	View titleView;
	LinearLayout ll_title;
	ImageView iv_back;
	TextView tv_common_title;
	ReListView rlv_house_main;
	
	/**
	 * The adapter holds this same instance, and getData clears and refills it in place; assigning
	 * a new list here would leave the adapter showing the old one.
	 */
	ArrayList<CardInfo> cardInfoList = new ArrayList<CardInfo>();
	MyHouseRecommendAdapter housePropertyListAdapter;
	PopupWindow chooseAddressPop;
	View popView;
	/**
	 * Sent unchanged as the query filter in getData, so the list shows postings of this category
	 * pair.
	 */
	String firstType = "彩虹公寓";
	String secondType = "日常租赁";
	/**
	 * Shown at the start of getData and dismissed by whichever network callback runs.
	 */
	Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rainbow_apartments);
		// Order matters: getData's success callback calls notifyDataSetChanged on
		// housePropertyListAdapter, which only exists after initView.
		initView();
		getData();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		ll_title = (LinearLayout) findViewById(R.id.ll_rainbownapartments);
		
		// Inflated with no parent, then attached by ll_title.addView below, so LinearLayout
		// supplies its layout params.
		titleView = LayoutInflater.from(RainbowApartmentsActivity.this).inflate(R.layout.common_title, null);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_back.setVisibility(View.VISIBLE);
		tv_common_title = (TextView) titleView.findViewById(R.id.tv_common_title);
		tv_common_title.setText("彩虹公寓");
		// The title uses one asset font and the four tile captions share a second one loaded
		// below.
		Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/ZHS_TYPEFACE.ttf");
		tv_common_title.setTypeface(mFace);
		
		ll_title.addView(titleView);
		
		Typeface typeFace =  Typeface.createFromAsset(getAssets(),"fonts/HYQiHeiX1-45W.ttf"); 
		
		tv_rainbown_whole = (TextView) findViewById(R.id.tv_rainbown_whole);
		tv_rainbown_whole.setTypeface(typeFace);//理财置业文本字体
		rl_rainbown_whole = (RelativeLayout) findViewById(R.id.rl_rainbown_whole);
		
		tv_rainbown_parts = (TextView) findViewById(R.id.tv_rainbown_parts);
		tv_rainbown_parts.setTypeface(typeFace);//日常租赁文本字体
		rl_rainbown_parts = (RelativeLayout) findViewById(R.id.rl_rainbown_parts);
		
		tv_rainbown_short = (TextView) findViewById(R.id.tv_rainbown_short);
		tv_rainbown_short.setTypeface(typeFace);//商旅短租文本字体
		rl_rainbown_short = (RelativeLayout) findViewById(R.id.rl_rainbown_short);
		
		tv_rainbown_qiuzu = (TextView) findViewById(R.id.tv_rainbown_qiuzu);
		tv_rainbown_qiuzu.setTypeface(typeFace);//房屋求租文本字体
		rl_rainbown_qiuzu = (RelativeLayout) findViewById(R.id.rl_rainbown_qiuzu);
		
		rl_rainbown_whole.setOnClickListener(this);
		rl_rainbown_parts.setOnClickListener(this);
		rl_rainbown_short.setOnClickListener(this);
		rl_rainbown_qiuzu.setOnClickListener(this);
		
		rlv_house_main = (ReListView) findViewById(R.id.rlv_house_main);
		
		housePropertyListAdapter = new MyHouseRecommendAdapter(RainbowApartmentsActivity.this, cardInfoList);
		rlv_house_main.setAdapter(housePropertyListAdapter);
		// Positions at or beyond the loaded size start nothing; with five cards loaded, position 5
		// is ignored.
		rlv_house_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < cardInfoList.size()) {
					Intent intent = new Intent();
					intent.setClass(RainbowApartmentsActivity.this,
							HouseDetailActivity.class);
					Bundle extras = new Bundle();
					// The detail screen receives a fixed "activity" marker plus the posting id
					// taken from the tapped card.
					extras.putString("activity", "showlist");
					extras.putString("id", cardInfoList.get(position).id);
					intent.putExtras(extras);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 获取首页数据
	 */
	
	private void getData(){
		// A custom progress dialog built from its own layout, kept in the field so the callbacks
		// can dismiss it.
		View v = getLayoutInflater().inflate(R.layout.progress_dialog, null,
				false);
		TextView tv_dialog = (TextView) v.findViewById(R.id.tv_dialog);
		tv_dialog.setText(R.string.loading);
		dialog = new Dialog(RainbowApartmentsActivity.this,
				R.style.myDialogTheme);
		dialog.setContentView(v);
		dialog.show();
		
		String memberId = "";
		// Milliseconds since the epoch as a string; this one value feeds both the token and the
		// "time" parameter, so they stay consistent.
		String time = System.currentTimeMillis() + "";

		// The token is the MD5 of memberId, a fixed constant and time, concatenated in that order.
		String token = MD5Service
				.GetMD5Code(memberId + "TOKEN_SALT_PLACEHOLDER" + time);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		Log.e("memberId", memberId);
		params.addBodyParameter("time", time);
		Log.e("time", time);
		params.addBodyParameter("token", token);
		params.addBodyParameter("firstType",firstType);
		Log.e("firstType",firstType);
		params.addBodyParameter("secondType",secondType);
		Log.e("secondType",secondType+"");
		// Only page 1 with five items is requested; no further pages are loaded here.
		params.addBodyParameter("currentPage", "1");
		params.addBodyParameter("pageSize", "5");
		
		
		String url = AppVariable.uriString + "/queryPost"
				+ "?_wadl";
		// onFailure only closes the dialog, so the list keeps its previous contents, which are
		// empty on first load.
		xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("onSuccess", arg0.result + "");
				String postMessage = arg0.result;
				
				try {
					JSONObject obj = new JSONObject(postMessage);
					String retCode = obj.getString("retCode");
					// Only retCode "T" repopulates the list; any other value leaves the cards
					// untouched but still reaches the dialog dismissal below.
					if (retCode.equals("T")) {
						JSONArray array = obj.getJSONArray("data");
						// Cleared before parsing so the list reflects only this response.
						cardInfoList.clear();
						for (int i = 0; i < array.length(); i++) {
							// getString throws JSONException when a key is missing, ending the
							// loop; cards added earlier stay in the list, but notifyDataSetChanged
							// is skipped.
							JSONObject object = array.getJSONObject(i);
							CardInfo cardInfo = new CardInfo();
							cardInfo.firstType = object.getString("firstType");
							cardInfo.secondType = object.getString("secondType");
							cardInfo.createTime = object.getString("createTime");
							cardInfo.contactName = object.getString("contactName");
							cardInfo.contactPhone = object
									.getString("contactPhone");
							cardInfo.contactWenxin = object
									.getString("contactWenxin");
							cardInfo.contactOther = object.getString("contactOther");
							cardInfo.contactQq = object.getString("contactQq");
							cardInfo.shiyong = object.getString("shiyong");
							cardInfo.city = object.getString("city");
							cardInfo.id = object.getString("id");
							cardInfo.unit = object.getString("unit");
							cardInfo.title = object.getString("title");
							cardInfo.price = object.getString("price");
							cardInfo.area = object.getString("area");
							cardInfo.village = object.getString("village");
							cardInfo.floor = object.getString("floor");
							cardInfo.houseSource = object.getString("houseSource");
							cardInfo.province = object.getString("province");
							cardInfo.huxing = object.getString("huxing");
							// ting and wei use optString, which yields "" when absent; getView
							// treats that as no count.
							cardInfo.ting = object.optString("ting");
							cardInfo.wei = object.optString("wei");
							cardInfo.description = object.getString("description");
							cardInfo.imageNameDefault = object
									.getString("imageNameDefault");
							cardInfoList.add(cardInfo);
						}
						
						// Tells the list to re-read cardInfoList, which was changed in place.
						housePropertyListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try block so the dialog also closes when parsing throws.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// One intent is built per click; each tile case sets its target class and passes its own
		// category as "secondType".
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back://返回
			finish();
			break;
		// The first two tiles open the same list screen and differ only in the extra.
		case R.id.rl_rainbown_whole://理财置业
			intent.setClass(RainbowApartmentsActivity.this, HousePropertyListActivity.class);
			intent.putExtra("secondType", "理财置业");
			startActivity(intent);
			break;
		case R.id.rl_rainbown_parts://日常租赁
			intent.setClass(RainbowApartmentsActivity.this, HousePropertyListActivity.class);
			intent.putExtra("secondType", "日常租赁");
			startActivity(intent);
			break;
		case R.id.rl_rainbown_short://商旅短租
			intent.setClass(RainbowApartmentsActivity.this, ShortTermApartsmentActivity.class);
			intent.putExtra("secondType", "商旅短租");
			startActivity(intent);
			break;
		case R.id.rl_rainbown_qiuzu://房屋求租
			intent.setClass(RainbowApartmentsActivity.this, ApartmentsForRentActivity.class);
			intent.putExtra("secondType", "房屋求租");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Renders CardInfo rows from the list reference passed in, which is the activity's
	 * cardInfoList here.
	 */
	public class MyHouseRecommendAdapter extends BaseAdapter {

		LayoutInflater inflater;
		Context context;
		List<CardInfo> cardInfoList = new ArrayList<CardInfo>();
		xUtilsImageLoader imageLoader;

		public MyHouseRecommendAdapter() {
		}

		public MyHouseRecommendAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageLoader = new xUtilsImageLoader(context);
		}

		public MyHouseRecommendAdapter(Context context,
				List<CardInfo> cardInfoList) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.cardInfoList = cardInfoList;
			imageLoader = new xUtilsImageLoader(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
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
			// View-holder pattern: child views are looked up once when a row is inflated and
			// stored in its tag. Recycled rows reuse them, so every branch below must set each
			// field again.
			ViewHold view = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.house_property_list_view, null);
				view = new ViewHold();
				view.iv_house_image = (ImageView) convertView
						.findViewById(R.id.iv_house_image);
				view.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
				view.tv_titlename = (TextView) convertView
						.findViewById(R.id.tv_titlename);
				view.tv_shiyong = (TextView) convertView
						.findViewById(R.id.tv_shiyong);
				view.tv_houseprice = (TextView) convertView
						.findViewById(R.id.tv_houseprice);
				view.tv_room = (TextView) convertView.findViewById(R.id.tv_room);
				view.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				view.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				view.tv_village = (TextView) convertView
						.findViewById(R.id.tv_village);
				view.tv_advantage1 = (TextView) convertView
						.findViewById(R.id.tv_advantage1);
				view.tv_advantage2 = (TextView) convertView
						.findViewById(R.id.tv_advantage2);
				view.tv_advantage3 = (TextView) convertView
						.findViewById(R.id.tv_advantage3);
				view.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
				convertView.setTag(view);
			} else {
				view = (ViewHold) convertView.getTag();
			}
			// 理财置业 postings show no price or room; the empty strings clear text a recycled row may
			// still hold.
			if (cardInfoList.get(position).secondType.equals("理财置业")) {
				view.tv_houseprice.setText("");
				view.tv_room.setText("");
			} else {
				view.tv_houseprice.setText(cardInfoList.get(position).price
						+ cardInfoList.get(position).unit);
				// For example, huxing "2", ting "1" and wei "0" give "2室1厅"; zero or empty counts
				// are omitted, and Integer.valueOf turns "01" into 1.
				String room = cardInfoList.get(position).huxing + "室";
				if (!TextUtils.isEmpty(cardInfoList.get(position).ting)&&!cardInfoList.get(position).ting.equals("0")) {
					room += Integer.valueOf(cardInfoList.get(position).ting) + "厅";
				}
				if (!TextUtils.isEmpty(cardInfoList.get(position).wei)&&!cardInfoList.get(position).wei.equals("0")) {
					room += Integer.valueOf(cardInfoList.get(position).wei) + "卫";
				}
				view.tv_room.setText(room);
			}
			view.tv_titlename.setText(cardInfoList.get(position).title);
			// A shiyong of 男 or 女 restricts the posting to that gender; any other value, including
			// null, shows no restriction.
			if ("男".equals(cardInfoList.get(position).shiyong)) {
				view.tv_shiyong.setText("男生适用");
			} else if ("女".equals(cardInfoList.get(position).shiyong)) {
				view.tv_shiyong.setText("女生适用");
			} else {
				view.tv_shiyong.setText("男女不限");
			}
			view.tv_time.setText(cardInfoList.get(position).createTime);
			view.tv_address.setText(cardInfoList.get(position).area);
			view.tv_village.setText(cardInfoList.get(position).village);
			// The separator between area and village appears only when both are non-empty.
			if (!TextUtils.isEmpty(cardInfoList.get(position).area)
					&& !TextUtils.isEmpty(cardInfoList.get(position).village)) {
				view.tv_line.setVisibility(View.VISIBLE);
			} else {
				view.tv_line.setVisibility(View.GONE);
			}
			// 房屋求租 postings carry no picture, so the image view is hidden; other types make it
			// visible again because the row may be recycled.
			if (cardInfoList.get(position).secondType.equals("房屋求租")) {
				view.iv_house_image.setVisibility(View.GONE);
			} else {
				view.iv_house_image.setVisibility(View.VISIBLE);
				// gif 图片交给 Ion 加载，其余交给 Picasso
				if (cardInfoList.get(position).imageNameDefault
						.endsWith(".gif")) {
					Ion.with(view.iv_house_image)
							.placeholder(R.drawable.rainbow_logo_1)
							.error(R.drawable.rainbow_logo_2)
							.load(cardInfoList.get(position).imageNameDefault);
				} else {
					Picasso.with(context)
							.load(cardInfoList.get(position).imageNameDefault)
							.resize(75, 75).placeholder(R.drawable.rainbow_logo)
							.error(R.drawable.rainbow_logo).centerCrop()
							.into(view.iv_house_image);
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds the child views of one list row and is stored as that row's tag between getView calls.
	 */
	public class ViewHold {
		ImageView iv_house_image;
		ImageView iv_tag;
		TextView tv_titlename;
		TextView tv_shiyong;
		TextView tv_houseprice;
		TextView tv_room;
		TextView tv_time;
		TextView tv_address;
		TextView tv_advantage1;
		TextView tv_advantage2;
		TextView tv_advantage3;
		TextView tv_village;
		TextView tv_line;
	}
}
