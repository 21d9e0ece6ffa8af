/*
 * Lists apartment rental posts fetched by POST from the server's queryPost endpoint. The user can
 * narrow them with five dropdown filters, a keyword search, pull-to-refresh and load-more on an
 * XListView. Every filter change, search, refresh and return from publishing writes into the
 * shared query fields, resets starPosition to 1 and calls getData, which sends all fields in one
 * request. On success, getData fills cardInfoList in place so the single adapter redraws it.
 * onCreate must run initView before initVaule and initListener, because both use the filter views
 * and the list that initView creates.
 */
package com.fenvonix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvonix.activity.publish.HouseWholeDetailActivity;
import com.fenvonix.adapter.HousePropertyListAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.ExpandTabView;
import com.fenvonix.other.FilterSingleView;
import com.fenvonix.other.GlobalVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.mylistview.XListView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApartmentsForRentActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {
	private SharedPreferences mySharedPreferences;
	/**
	 * Forces the loading dialog on the next getData even when not on the first page; it is cleared
	 * as soon as that dialog is shown and set again by onStart after returning from publishing.
	 */
	boolean firstBool = true;// 判断是否为第一次对数据进行加载
	/**
	 * Set only when the publish screen is opened; onStart sees it on return, clears it and reloads
	 * from the first page.
	 */
	boolean boolOut = false;// 在跳转出去之后判断是否刷新列表
	/**
	 * Shared by reference with the adapter, so it is cleared and appended in place, never
	 * replaced; a page-1 success clears it and later pages append to it.
	 */
	ArrayList<CardInfo> cardInfoList = new ArrayList<CardInfo>();// 集合，用来存放解析后的帖子的帖子部分
	HousePropertyListAdapter housePropertyListAdapter;// 适配器，用来把数据展现出来

	// 头部下拉框的各个筛选视图
	FilterSingleView arearView;
	FilterSingleView rentView;
	FilterSingleView roomView;
	FilterSingleView sortView;
	FilterSingleView shiyongView;
	String[] rent = { "不限", "500元以下", "800-1500元", "1500-2000元", "2000-4000元",
			"4000-6000元", "6000-8000元", "8000元以上" };
	/**
	 * Filled in onCreate from AppVariable.areaList before initView builds arearView from it; null
	 * until then.
	 */
	String[] arear = null;
	String[] room = { "不限", "一室", "二室", "三室", "四室", "四室以上" };
	String[] source = { "不限", "个人", "中介" };
	String[] shiyongType = { "不限", "男生", "女生"};
	String[] sort = { "不限", "价格升序", "价格降序" };
	/**
	 * The order here fixes each tab's index for ExpandTabView and getPosition: area 0, rent 1,
	 * sort 2, room 3, shiyong 4.
	 */
	ArrayList<View> mViewArray = new ArrayList<View>();// 存放上面各筛选视图的集合

	// 加载中的对话框
	Dialog dialog;
	// 头部的下拉框
	ExpandTabView expandTabView;
	RelativeLayout rl_bottom;// 底部的女友、蕾丝等部分
	ListView lv_house_property;// 展示信息的listview
	XListView mlv_house_property;// 展示信息的listview
	TextView tv_requirement_filter;// 需求筛选
	TextView tv_gayfriend, tv_lace, tv_lg, tv_other;// 表示女友、蕾丝、GL和其他
	String member = "";
	String firstType = "";// 帖子类型的一级分类
	String secondType = "";// 帖子类型的二级分类
	String roleType = "";
	String shiyong = "";// 适用性别
	String province = "";// 所在省份
	String city = "";// 所在城市
	String area = "";// 所处的区域
	String village = "";// 小区
	String huxing = "";// 户型，一室，二室等
	String floor = "";// 楼层
	String houseSource = "";// 房屋来源，个人和中介
	String shareType = "";// 合租的类型
	String price1 = "";// 价格区间的下限
	String price2 = "";// 价格区间的上限
	String description = "";// 搜索的关键字
	/**
	 * Always a string copy of starPosition, so it reads "1", then "8", then "15" as load-more adds
	 * size; the value "1" also tells onSuccess to clear the list.
	 */
	String currentPage = "";// 当前第几页，在listview加载的时候需要的数据
	String pageSize = "";// 每页条数

	String sortPrice = "";// 是升序还是降序
	View titltView;

	LinearLayout llTitle;
	ImageView ivBack;// 标题栏的返回按钮
	TextView et_serch_title;// 搜索栏
	Button btn_serch_publish;// 搜索后面的发布按钮
	ImageView iv_serch_delete, iv_serch;// 清除搜索框的内容
	RelativeLayout ll_serch;//搜索范围
	
	float startY, endY;
	/**
	 * Starts at 1 and moves in steps of size: onLoadMore adds 7, a failed load-more subtracts 7
	 * again, and every filter change, search or refresh puts it back to 1.
	 */
	int starPosition = 1;
	/**
	 * Sent as pageSize ("7") and also used as the step for starPosition.
	 */
	int size = 7;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉应用程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_property_list);
		// Read later only for the loginStatus flag that gates the publish button.
		mySharedPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);

		// Copies the area names into an array because FilterSingleView is built from a String[];
		// an empty areaList gives an empty area dropdown.
		arear = new String[AppVariable.areaList.size()];
		for (int i = 0; i < AppVariable.areaList.size(); i++) {
			arear[i] = AppVariable.areaList.get(i);
		}
		// Before the first request, pageSize becomes "7" and currentPage becomes "1".
		pageSize = String.valueOf(size);
		currentPage = String.valueOf(starPosition);
		// initView creates the filter views and the adapter, initVaule hands those views to
		// expandTabView, and initListener attaches to them. getData may run before the listeners
		// are attached because its result lands on the adapter that is already set.
		initView();
		initVaule();
		getData();
		initListener();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs only after returning from the publish screen; the adapter check skips the reload if
		// initView has not created the adapter.
		if (boolOut) {
			boolOut = false;
			firstBool = true;
			if (housePropertyListAdapter != null) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		}
	}
	/****
	 * 获取列表数据，先检查是否有网络
	 */
	private void getData() {
		// Without a connection no request is sent, but onLoad still stops the list's refresh and
		// load-more indicators so they do not keep spinning.
		if (JudgeNet.isNetWorkConnect(ApartmentsForRentActivity.this)) {
			// The dialog covers first loads and page-1 reloads; a load-more with starPosition
			// above 1 shows only the list footer.
			if (firstBool || starPosition == 1) {
				firstBool = false;
				View view2 = getLayoutInflater().inflate(
						R.layout.progress_dialog, null, false);
				TextView textview = (TextView) view2
						.findViewById(R.id.tv_dialog);
				textview.setText(R.string.loading);
				dialog = new Dialog(ApartmentsForRentActivity.this, R.style.myDialogTheme);
				dialog.setContentView(view2);
				dialog.show();
			}

			String memberId = "";
			String time = System.currentTimeMillis() + "";
			// The token is the MD5 of memberId, a fixed string and the current millisecond time,
			// which is also sent as time. memberId is always empty here.
			String tokenSource = memberId + "YOUR_TOKEN_SALT" + time;
			String token = MD5Service.GetMD5Code(tokenSource);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("member", member);
			// firstType is always sent as this fixed category text; the firstType field is not
			// used in the request.
			params.addBodyParameter("firstType", "彩虹公寓");
			params.addBodyParameter("secondType", secondType);
			params.addBodyParameter("roleType", roleType);
			params.addBodyParameter("shiyong", shiyong);
			params.addBodyParameter("province", province);
			params.addBodyParameter("city", city);
			params.addBodyParameter("area", area);
			params.addBodyParameter("village", village);
			params.addBodyParameter("huxing", huxing);
			params.addBodyParameter("floor", floor);
			params.addBodyParameter("houseSource", houseSource);
			params.addBodyParameter("shareType", shareType);
			params.addBodyParameter("price1", price1);
			params.addBodyParameter("price2", price2);
			// The keyword comes from description, which the search screen's result sets and the
			// delete icon clears.
			params.addBodyParameter("keyword", description);
			params.addBodyParameter("currentPage", currentPage);
			params.addBodyParameter("pageSize", pageSize);
			params.addBodyParameter("sortPrice", sortPrice);
			String url = AppVariable.uriString + "/queryPost?_wadl";
			// Timeout is 30 000 ms; a timeout reaches onFailure, which shows hint_failure_2 when
			// the error text contains "Timeout".
			HttpUtils httpUtils = new HttpUtils(30 * 1000);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							// The exception's string form is matched by substring to choose the
							// toast: the first match among "refused", "Not Found" and "Timeout"
							// wins, otherwise hint_failure_3 is shown.
							String str = error + "";
							onLoad();
							// 加载更多失败：退回这一页的第一行，下次加载更多仍取这一页
							if (starPosition > 1) {
								// For example, a failed load at starPosition 8 returns it to 1, so
								// the next onLoadMore asks for 8 again; a failed page-1 load
								// leaves 1 unchanged.
								starPosition -= size;
								currentPage = String.valueOf(starPosition);
							}
							if (str.contains("refused")) {
								Toast.makeText(
										ApartmentsForRentActivity.this,
										getResources().getString(
												R.string.hint_failure_1),
										Toast.LENGTH_SHORT).show();
							} else if (str.contains("Not Found")) {
								Toast.makeText(
										ApartmentsForRentActivity.this,
										"抱歉，没有符合类型的帖子。",
										Toast.LENGTH_SHORT).show();
							} else if (str.contains("Timeout")) {
								Toast.makeText(
										ApartmentsForRentActivity.this,
										getResources().getString(
												R.string.hint_failure_2),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										ApartmentsForRentActivity.this,
										getResources().getString(
												R.string.hint_failure_3),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("房屋求租onSuccess", responseInfo.result + "");
							String string = responseInfo.result;
							Log.e("房屋求租onSuccess", string);
							JSONObject jsonObject;
							try {
								// A missing key in the response or in any item makes getString
								// throw JSONException. The catch only prints it, items added
								// before the throw stay in the list, and the onLoad call and
								// dialog dismissal below still run.
								jsonObject = new JSONObject(string);
								// retCode "T" is the only success case; any other value shows
								// hint_sucess_2 and leaves the list unchanged.
								if (jsonObject.getString("retCode").equals(
										"T")) {
									JSONArray array = jsonObject
											.getJSONArray("data");
									// Clearing happens only after a successful response, so a
									// failed refresh keeps the old rows visible.
									if (currentPage.equals("1")) {
										cardInfoList.clear();
									}
									for (int i = 0; i < array.length(); i++) {
										JSONObject jsonObject1 = array
												.getJSONObject(i);
										CardInfo cardInfo = new CardInfo();
										cardInfo.firstType = jsonObject1
												.getString("firstType");
										cardInfo.secondType = jsonObject1
												.getString("secondType");
										cardInfo.createTime = jsonObject1
												.getString("createTime");
										cardInfo.contactName = jsonObject1
												.getString("contactName");
										cardInfo.contactPhone = jsonObject1
												.getString("contactPhone");
										cardInfo.contactWenxin = jsonObject1
												.getString("contactWenxin");
										cardInfo.contactOther = jsonObject1
												.getString("contactOther");
										cardInfo.contactQq = jsonObject1
												.getString("contactQq");
										cardInfo.shiyong = jsonObject1
												.getString("shiyong");
										cardInfo.city = jsonObject1
												.getString("city");
										cardInfo.id = jsonObject1
												.getString("id");
										cardInfo.unit = jsonObject1
												.getString("unit");
										cardInfo.title = jsonObject1
												.getString("title");
										cardInfo.price = jsonObject1
												.getString("price");
										cardInfo.area = jsonObject1
												.getString("area");
										cardInfo.village = jsonObject1
												.getString("village");
										cardInfo.floor = jsonObject1
												.getString("floor");
										cardInfo.houseSource = jsonObject1
												.getString("houseSource");
										cardInfo.province = jsonObject1
												.getString("province");
										cardInfo.huxing = jsonObject1
												.getString("huxing");
										// ting, wei and modifyTime use optString, so a missing key
										// gives an empty string instead of aborting the parse as
										// the getString fields do.
										cardInfo.ting = jsonObject1
												.optString("ting");
										cardInfo.wei = jsonObject1
												.optString("wei");
										cardInfo.description = jsonObject1
												.getString("description");
										cardInfo.imageNameDefault = jsonObject1
												.getString("imageNameDefault");
										// 修改时间
										cardInfo.modifyTime = jsonObject1
												.optString("modifyTime");
										cardInfoList.add(cardInfo);
									}
									// An empty page still notifies the adapter, which matters
									// after a page-1 clear that found nothing, and tells the user
									// there is no more data.
									if (array.length() <= 0) {
										housePropertyListAdapter.notifyDataSetChanged();
										Toast.makeText(
												ApartmentsForRentActivity.this,
												"没有更多数据！！！",
												Toast.LENGTH_SHORT).show();
									} else {
										housePropertyListAdapter
												.notifyDataSetChanged();
									}
								} else {
									Toast.makeText(
											ApartmentsForRentActivity.this,
											getResources().getString(
													R.string.hint_sucess_2),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs on every success path, including a JSON error, so the XListView
							// header and footer always stop.
							onLoad();

							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
		} else {
			onLoad();

			Toast.makeText(ApartmentsForRentActivity.this, "请检查网络是否已连接",
					Toast.LENGTH_SHORT).show();
		}
	}

	/****
	 * 初始化得到所对应的View控件
	 */
	private void initView() {
		
		
		// The second-level type comes from the launching intent and is sent unchanged with every
		// request; a missing extra gives null.
		secondType = getIntent().getStringExtra("secondType");
		// 头部的标题部分
		llTitle = (LinearLayout) findViewById(R.id.ll_house_property_title);
		titltView = LayoutInflater.from(ApartmentsForRentActivity.this).inflate(
				R.layout.common_serch_title, null);

		ivBack = (ImageView) titltView.findViewById(R.id.iv_serch_back);
		ivBack.setOnClickListener(this);

		iv_serch_delete = (ImageView) titltView
				.findViewById(R.id.iv_serch_delete);
		iv_serch_delete.setOnClickListener(this);

		iv_serch = (ImageView) titltView.findViewById(R.id.iv_serch);
		ll_serch = (RelativeLayout) titltView.findViewById(R.id.ll_serch1);
		ll_serch.setOnClickListener(this);

		et_serch_title = (TextView) titltView.findViewById(R.id.et_serch_title);

		btn_serch_publish = (Button) titltView.findViewById(R.id.btn_serch_publish);
		btn_serch_publish.setOnClickListener(this);

		// The search title bar is inflated on its own and added into llTitle, so its children are
		// looked up on titltView rather than on the activity layout.
		llTitle.addView(titltView);
		tv_requirement_filter = (TextView) findViewById(R.id.tv_requirement_filter);
		tv_requirement_filter.setOnClickListener(this);
		tv_requirement_filter.setVisibility(View.GONE);// 需求筛选
		// listview部分
		lv_house_property = (ListView) findViewById(R.id.lv_house_property);

		// 列表底部的一些数据筛选
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		// Hidden at start; only the touch listener on lv_house_property shows it again.
		rl_bottom.setVisibility(View.GONE);
		tv_gayfriend = (TextView) findViewById(R.id.tv_gayfriend);// 得到女友信息
		tv_lace = (TextView) findViewById(R.id.tv_lace);
		tv_lg = (TextView) findViewById(R.id.tv_lg);
		tv_other = (TextView) findViewById(R.id.tv_other);

		tv_gayfriend.setBackgroundColor(getResources().getColor(R.color.orange));
		tv_lace.setBackgroundColor(getResources().getColor(R.color.green));
		tv_lg.setBackgroundColor(getResources().getColor(R.color.green));
		tv_other.setBackgroundColor(getResources().getColor(R.color.green));
		tv_gayfriend.setOnClickListener(this);// 女友
		tv_lace.setOnClickListener(this);// 蕾丝
		tv_lg.setOnClickListener(this);// LG
		tv_other.setOnClickListener(this);// 其他

		// 自定义的对应于列表头部的各个筛选部分
		arearView = new FilterSingleView(this, arear);
		rentView = new FilterSingleView(this, rent);
		sortView = new FilterSingleView(this, sort);
		roomView = new FilterSingleView(this, room);
		shiyongView = new FilterSingleView(this, shiyongType);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		mlv_house_property = (XListView) findViewById(R.id.mlv_house_property);
		// Enables the footer load-more; setXListViewListener below routes pull and load gestures
		// to onRefresh and onLoadMore.
		mlv_house_property.setPullLoadEnable(true);
		housePropertyListAdapter = new HousePropertyListAdapter(ApartmentsForRentActivity.this,
				cardInfoList);
		mlv_house_property.setAdapter(housePropertyListAdapter);
		mlv_house_property.setXListViewListener(this);

	}

	/****
	 * 对头部筛选栏进行的设置部分
	 */
	private void initVaule() {
		mViewArray.add(arearView);
		mViewArray.add(rentView);
		mViewArray.add(sortView);
		mViewArray.add(roomView);
		mViewArray.add(shiyongView);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域");
		mTextArray.add("租金");
		mTextArray.add("排序");
		mTextArray.add("户型");
		mTextArray.add("筛选");
		// The title list must follow the same order as mViewArray, because each tab pairs a title
		// with the view at the same index.
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("区域", 0);
		expandTabView.setTitle("租金", 1);
		expandTabView.setTitle("排序", 2);
		expandTabView.setTitle("户型", 3);
		expandTabView.setTitle("筛选", 4);
	}

	/****
	 * 1、在listveiw向下滑动时显示底部部分，否则隐藏 2、listview的点击事件，跳转到详情界面的部分
	 * 3、筛选条件的选择事件，对数据进行网络请求并获取数据
	 */
	private void initListener() {
		// 当listview向下滑动的时候，底部控件显示出来
		lv_house_property.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// startY is recorded on press and endY on release. The check below uses the latest
				// stored pair on every event, so during a move it still reflects the previous
				// gesture.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					endY = event.getY();
					
				}
				// A downward drag of more than 10 pixels, for example from y=100 to y=130, shows
				// the bottom bar; anything else hides it. Returning false lets the list still
				// scroll and receive clicks.
				if(endY -  startY > 10){
					rl_bottom.setVisibility(View.VISIBLE);
				}else {
					rl_bottom.setVisibility(View.GONE);
				}
				return false;
			}
		});
		lv_house_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ApartmentsForRentActivity.this,
						HouseDetailNoSetActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("activity", "showlist");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 列表项点击后跳转到详情界面
		mlv_house_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// XListView加了头部布局之后点击的position就不是实际的position了，需要减一
				Intent intent = new Intent();
				intent.setClass(ApartmentsForRentActivity.this,
						HouseDetailNoSetActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("activity", "showlist");
				// Subtract 1 for the header row: tapping the first post gives position 1, which
				// maps to cardInfoList index 0.
				bundle.putString("id", cardInfoList.get(position - 1).id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 不同的筛选条件点击完之后，直接获取数据
		roomView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				// onrefresh runs first, so the dropdown closes and the tab shows the chosen text
				// before the reload starts.
				onrefresh(roomView, showText);
				// The room text maps to a numeric code, for example "三室" sends huxing "3" and
				// "四室以上" sends "5"; "不限" clears it.
				if (showText.equals("不限")) {
					huxing = "";
				} else if (showText.equals("一室")) {
					huxing = "1";
				} else if (showText.equals("二室")) {
					huxing = "2";
				} else if (showText.equals("三室")) {
					huxing = "3";
				} else if (showText.equals("四室")) {
					huxing = "4";
				} else if (showText.equals("四室以上")) {
					huxing = "5";
				}
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		});
		shiyongView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(shiyongView, showText);
				if (showText.equals("不限")) {
					shiyong = "";
				} else if (showText.contains("男")) {
					shiyong = "男";
				} else if (showText.contains("女")) {
					shiyong = "女";
				} 
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		});
		rentView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(rentView, showText);
				// Each range label fills both bounds, for example "1500-2000元" sends price1 "1500"
				// and price2 "2000". The open-ended top range uses a very large upper bound, and
				// "不限" sends both bounds empty.
				if (showText.equals("不限")) {
					price1 = "";
					price2 = "";
				} else if (showText.equals("500元以下")) {
					price1 = "0";
					price2 = "500";
				} else if (showText.equals("800-1500元")) {
					price1 = "800";
					price2 = "1500";
				} else if (showText.equals("1500-2000元")) {
					price1 = "1500";
					price2 = "2000";
				} else if (showText.equals("2000-4000元")) {
					price1 = "2000";
					price2 = "4000";
				} else if (showText.equals("4000-6000元")) {
					price1 = "4000";
					price2 = "6000";
				} else if (showText.equals("6000-8000元")) {
					price1 = "6000";
					price2 = "8000";
				} else if (showText.equals("8000元以上")) {
					price1 = "8000";
					price2 = "9999999999999";
				}
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		});
		sortView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(sortView, showText);
				// "价格升序" sends sortPrice "asc" and "价格降序" sends "desc"; "不限" sends it empty.
				if (showText.equals("不限")) {
					sortPrice = "";
				} else if (showText.contains("升序")) {
					sortPrice = "asc";
				} else if (showText.contains("降序")) {
					sortPrice = "desc";
				}
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		});
		arearView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(arearView, showText);
				// Any other area text is sent as is, straight from the names in
				// AppVariable.areaList.
				if (showText.contains("不限")) {
					area = "";
				} else {
					area = showText;
				}
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		});
	}

	/**
	 * Closes the open dropdown and replaces that tab's title with the chosen text; if view is not
	 * in mViewArray, position is -1 and no title changes.
	 */
	private void onrefresh(View view, String showText) {
		// 列表折叠显示后需要调用返回键来关闭
		expandTabView.onPressBack();
		// 设置新的关闭标题
		int position = getPosition(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Compares by reference, not equals, so only the exact view instances registered in initVaule
	 * are found.
	 */
	public int getPosition(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		// Every click first turns the four bottom tabs green; the bottom-tab cases below then turn
		// only the clicked one orange, so exactly one is highlighted after such a click.
		tv_gayfriend.setBackgroundColor(getResources().getColor(R.color.green));
		tv_lace.setBackgroundColor(getResources().getColor(R.color.green));
		tv_lg.setBackgroundColor(getResources().getColor(R.color.green));
		tv_other.setBackgroundColor(getResources().getColor(R.color.green));
		switch (v.getId()) {
		case R.id.iv_serch_back:
			finish();
			break;
			case R.id.ll_serch1:  //搜索范围的区域
				Intent intent3 = new Intent(this , SousSuoActivity.class);
				intent3.putExtra("activity", "ApartmentsForRentActivity");
				// Request code 210 pairs with the check in onActivityResult, which accepts only
				// result code 300.
				startActivityForResult(intent3,210);
				break;
				
		case R.id.iv_serch_delete:
			// Clearing the keyword reloads the first page without it.
			et_serch_title.setText("");
			description = "";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
		getData();
			break;
		case R.id.btn_serch_publish:
			expandTabView.onPressBack();
			// Publishing needs the loginStatus flag from the "login" preferences; setting boolOut
			// before leaving makes onStart reload on return.
			if(!mySharedPreferences.getBoolean("loginStatus", false)){
				Toast.makeText(ApartmentsForRentActivity.this, "请先登录！！！", Toast.LENGTH_SHORT).show();
			}else{
				boolOut = true;
				Intent intent2 = new Intent(ApartmentsForRentActivity.this,HouseWholeDetailActivity.class);
				intent2.putExtra("activity", "publish");
				startActivity(intent2);
			}
			break;
		case R.id.tv_requirement_filter:
			expandTabView.onPressBack();
			Intent intent = new Intent(ApartmentsForRentActivity.this,
					RequirementFilterActivity.class);
			startActivityForResult(intent, GlobalVariable.CONDITION_REQUEST_CODE);
			break;
		case R.id.tv_gayfriend:
			tv_gayfriend.setBackgroundColor(getResources().getColor(
					R.color.orange));
			break;
		case R.id.tv_lace:
			tv_lace.setBackgroundColor(getResources().getColor(R.color.orange));
			break;
		case R.id.tv_lg:
			tv_lg.setBackgroundColor(getResources().getColor(R.color.orange));
			break;
		case R.id.tv_other:
			tv_other.setBackgroundColor(getResources().getColor(R.color.orange));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GlobalVariable.CONDITION_REQUEST_CODE) {
			int responseCode = GlobalVariable.CONDITION_RESPONSE_CODE;
		}
		if (requestCode == 210&& resultCode == 300) {
			// The search screen's description becomes the keyword and the list restarts from the
			// first page.
			description = data.getStringExtra("description");
			et_serch_title.setText(description);
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
		}
	}
	@Override
	public void onBackPressed() {
		// The first back press closes an open dropdown; the activity finishes only when
		// onPressBack returns false.
		if (!expandTabView.onPressBack()) {
			finish();
		}
	}
	// -----------------------------------------------------------------------------------
	// 下拉刷新、上拉加载更多
	// -----------------------------------------------------------------------------------
	@Override
	public void onRefresh() {
		starPosition = 1;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	@Override
	public void onLoadMore() {
		// Advances by a whole page of rows, for example from 1 to 8; onFailure undoes this step if
		// the request fails.
		starPosition += size;
		currentPage = String.valueOf(starPosition);
		getData();
	}
	private void onLoad() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.HOUR is the 12-hour field (0-11) and the parts are not zero-padded, so 15:05:09
		// shows as "3:5:9".
		int nowHours = c.get(Calendar.HOUR);
		int nowMinutes = c.get(Calendar.MINUTE);
		int nowSeconds = c.get(Calendar.SECOND);
		// Both stops are called because onLoad follows refresh and load-more alike, as well as the
		// no-network case.
		mlv_house_property.stopRefresh();
		mlv_house_property.stopLoadMore();
		mlv_house_property.setRefreshTime(nowHours + ":" + nowMinutes + ":"
				+ nowSeconds);
	}

}
