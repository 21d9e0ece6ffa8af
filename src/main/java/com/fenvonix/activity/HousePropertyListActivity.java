/*
 * Shows a paged, filterable list of housing posts fetched from a server, and opens a detail screen
 * for a tapped post. onCreate builds the views, requests the first page, and then wires the tab
 * filters and listeners. Every filter, search, role chip, pull-to-refresh and load-more writes
 * shared fields (filter strings, starPosition, currentPage) and then calls getData. getData posts
 * all of those fields and fills cardInfoList, which the adapter shares. A reload sets starPosition
 * to 1 so the list is replaced, load-more advances it by size so rows are appended, and onLoad
 * ends the list's refresh and load-more states after each outcome.
 */
package com.fenvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.activity.publish.HouseWholeDetailActivity;
import com.fenvonix.adapter.HousePropertyListAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.ExpandTabView;
import com.fenvonix.other.FilterDoubleView;
import com.fenvonix.other.FilterSingleView;
import com.fenvonix.other.FilterTripleView;
import com.fenvonix.other.GlobalVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.mylistview.XListView;
import com.fenvonix.service.xHttpClientUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房产列表卡片布局
 */
@SuppressLint("NewApi")
public class HousePropertyListActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener
{
	/**
	 * Plain list that only receives the scroll listener and an item click handler; the posts
	 * themselves are shown in mlv_house_property.
	 */
	ListView lv_house_property;
	/**
	 * Pull-to-refresh list that shows cardInfoList through housePropertyListAdapter and calls back
	 * into onRefresh and onLoadMore.
	 */
	XListView mlv_house_property;
	HousePropertyListAdapter housePropertyListAdapter;

	TextView tv_requirement_filter, tv_gayfriend, tv_lace, tv_lg, tv_other;
	FilterSingleView roomView, rentView, arearView, shiyongView, sortView;
	RelativeLayout rl_bottom;
	LinearLayout llTitle;
	View titltView;
	ImageView ivBack, iv_serch_delete, iv_serch;
	/**
	 * firstBool makes the next getData show the loading dialog; boolOut is set when the publish
	 * screen is opened, so onStart reloads the list on return.
	 */
	boolean firstBool = true, boolOut = false;
	/**
	 * The adapter holds this same list object, so getData's success handler changes it in place
	 * and then notifies the adapter rather than passing a new list.
	 */
	ArrayList<CardInfo> cardInfoList = new ArrayList<CardInfo>();
	/**
	 * scrollFlag is true only while the finger drags the plain list; lastVisibleItemPosition is
	 * the first visible row seen at the previous direction change, used to tell scroll direction.
	 */
	private boolean scrollFlag = false;
	private int lastVisibleItemPosition = 0;
	RelativeLayout ll_serch;
	Dialog dialog;
	TextView et_serch_title;
	Button btn_serch_publish;

	FilterTripleView viewArear;
	FilterDoubleView viewRent;
	FilterSingleView viewRoom;
	ExpandTabView expandTabView;

	/**
	 * The filter handlers compare the selected text against these exact labels, so changing a
	 * label here also requires changing the matching branch in initListener.
	 */
	String[] shiyongType = { "不限", "男生", "女生" };
	String[] room = { "不限", "一室", "二室", "三室", "四室", "四室以上" };
	String[] rent = { "不限", "500元以下", "500-1000元", "1000-1500元", "1500-2000元", "2000-4000元", "4000-6000元",
			"6000元以上" };
	String[] sort = { "不限", "价格升序", "价格降序" };
	/**
	 * Filled from AppVariable.areaList in initView, then given to arearView.
	 */
	String[] arear = null;
	List<String> areaList = new ArrayList<String>();

	/**
	 * Tab content views in tab order; getPosition finds a view's index here, and that index is the
	 * tab whose title gets changed.
	 */
	ArrayList<View> mViewArray = new ArrayList<View>();

	/**
	 * Filter values sent with every request; each selection handler writes one of them, and
	 * choosing 不限 sets it back to an empty string.
	 */
	String member = "", firstType = "彩虹公寓", secondType = "", roleType = "", shiyong = "", province = "", city = "",
			area = "", village = "", huxing = "", floor = "", houseSource = "", shareType = "";

	/**
	 * currentPage is starPosition as text, a row offset rather than a page number: with size 7 the
	 * requests ask for 1, 8, 15 and so on.
	 */
	String price1 = "", price2 = "", description = "", currentPage = "", pageSize = "", sortPrice = "";
	// 异步请求第一条起始值
	int starPosition = 1;
	// 后台返回的数据条数
	int size = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: pageSize and currentPage must be set before the first getData, and
		// initView must run first because getData's offline branch calls onLoad on
		// mlv_house_property right away, and initVaule and initListener use the views it creates.
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_property_list);
		// 标识登录状态
		mySharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);

		pageSize = String.valueOf(size);
		currentPage = String.valueOf(starPosition);

		// 2.初始化控件，并且添加监听事件
		initView();

		getData();
		initVaule();
		initListener();
	}

	// 更新
	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs right after onCreate, but boolOut is still false then, so no second
		// request is sent; it only reloads after returning from the publish screen.
		if (boolOut)
		{
			boolOut = false;
			firstBool = true;
			if (housePropertyListAdapter != null)
			{
				// Reset to offset 1 so the success handler clears the list and shows the newest
				// rows, with the loading dialog forced by firstBool.
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		}
	}

	// 获取数据
	private void getData() {
		// Without a network the request is skipped entirely; onLoad still ends any pull gesture in
		// progress, and a toast is shown.
		boolean flag = JudgeNet.isNetWorkConnect(HousePropertyListActivity.this);
		if (flag) {
			// The dialog appears for the first load and for every reload from offset 1; load-more
			// requests (starPosition above 1) show no dialog. A new Dialog is created each time
			// and the field keeps only the latest one.
			if (firstBool || starPosition == 1) {
				firstBool = false;
				View myView = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
				TextView tvDialog = (TextView) myView.findViewById(R.id.tv_dialog);
				tvDialog.setText(R.string.loading);
				dialog = new Dialog(this, R.style.myDialogTheme);
				dialog.setContentView(myView);
				// 显示
				dialog.show();
			}
			String memberId = "";
			// System.currentTimeMillis()精确到毫秒；
			String time = (System.currentTimeMillis() + "");
			// The token is the MD5 of memberId, a fixed string and time joined in that order.
			String memberIdMD5 = MD5Service.GetMD5Code(memberId + "SALT_PLACEHOLDER" + time);
			RequestParams params = new RequestParams();

			params.addBodyParameter("memberId", memberId);
			Log.e("memberId", memberId);
			params.addBodyParameter("time", time);
			Log.e("time", time);
			params.addBodyParameter("token", memberIdMD5);

			params.addBodyParameter("member", member);
			Log.e("member", member);
			params.addBodyParameter("firstType", firstType);
			Log.e("firstType", firstType);
			params.addBodyParameter("secondType", secondType);
			Log.e("secondType", secondType + "");
			params.addBodyParameter("roleType", roleType);
			Log.e("roleType", roleType);
			params.addBodyParameter("shiyong", shiyong);
			Log.e("shiyong", shiyong);
			// Province and city are taken from AppVariable, not from this activity's province and
			// city fields.
			params.addBodyParameter("province", AppVariable.province);
			Log.e("AppVariable.province", AppVariable.province);
			params.addBodyParameter("city", AppVariable.city);
			Log.e("AppVariable.city", AppVariable.city);
			params.addBodyParameter("area", area);
			Log.e("area", area);
			params.addBodyParameter("village", village);
			Log.e("village", village);
			params.addBodyParameter("huxing", huxing);
			Log.e("huxing", huxing);
			params.addBodyParameter("floor", floor);
			Log.e("floor", floor);
			params.addBodyParameter("houseSource", houseSource);
			Log.e("houseSource", houseSource);
			params.addBodyParameter("shareType", shareType);
			// The search text travels as "keyword"; it is set by the search screen result or the
			// filter screen result and cleared by the delete icon.
			params.addBodyParameter("keyword", description);
			params.addBodyParameter("currentPage", currentPage);
			params.addBodyParameter("pageSize", pageSize);
			params.addBodyParameter("price1", price1);
			Log.e("price1", price1);
			params.addBodyParameter("price2", price2);
			Log.e("price2", price2);
			params.addBodyParameter("sortPrice", sortPrice);
			Log.e("sortPrice", sortPrice);
			String url = AppVariable.uriString + "/queryPost?_wadl";
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// The dialog is dismissed first, so a failed request never leaves the loading
					// spinner up.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					String strMsg = arg0 + "";
					onLoad();
					// 加载更多失败：退回这一页的第一行，下次加载更多仍取这一页
					if (starPosition > 1) {
						// Example: a load-more from 8 to 15 fails, so 15 - 7 = 8, and the next
						// onLoadMore asks for 15 again.
						starPosition -= size;
						currentPage = String.valueOf(starPosition);
					}
					// The toast is chosen by searching the exception's text for "refused", then
					// "Not Found", then "Timeout"; anything else gets the general message.
					if (strMsg.contains("refused")) {
						Toast.makeText(HousePropertyListActivity.this, getResources().getString(R.string.hint_failure_1),
								Toast.LENGTH_SHORT).show();
					} else if (strMsg.contains("Not Found")) {
						Toast.makeText(HousePropertyListActivity.this, "抱歉，没有符合类型的帖子。", Toast.LENGTH_SHORT)
								.show();
					} else if (strMsg.contains("Timeout")) {
						Toast.makeText(HousePropertyListActivity.this, getResources().getString(R.string.hint_failure_2),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(HousePropertyListActivity.this, getResources().getString(R.string.hint_failure_3),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.e("onSuccess", arg0.result + "");
					String result = arg0.result;
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(result);
						String retCode = jsonObj.getString("retCode");
						// Only retCode "T" touches the list; any other code logs the body, shows a
						// toast and keeps the rows already shown.
						if (retCode.equals("T")) {
							JSONArray jsonArray = jsonObj.getJSONArray("data");
							// An offset of "1" means a reload, so the old rows are dropped; any
							// other offset appends the new rows after them.
							if (currentPage.equals("1")) {
								cardInfoList.clear();
							}
							CardInfo cardInfo;
							JSONObject jsonObjSon = null;
							for (int i = 0; i < jsonArray.length(); i++) {
								jsonObjSon = jsonArray.getJSONObject(i);
								cardInfo = new CardInfo();
								// getString throws JSONException when a key is absent, which jumps
								// to the catch and skips notifyDataSetChanged for this page; ting,
								// wei and modifyTime use optString and become empty strings
								// instead.
								cardInfo.firstType = jsonObjSon.getString("firstType");
								cardInfo.secondType = jsonObjSon.getString("secondType");
								cardInfo.createTime = jsonObjSon.getString("createTime");
								cardInfo.contactName = jsonObjSon.getString("contactName");
								cardInfo.contactPhone = jsonObjSon.getString("contactPhone");
								cardInfo.contactWenxin = jsonObjSon.getString("contactWenxin");
								cardInfo.contactOther = jsonObjSon.getString("contactOther");
								cardInfo.contactQq = jsonObjSon.getString("contactQq");
								cardInfo.shiyong = jsonObjSon.getString("shiyong");
								cardInfo.city = jsonObjSon.getString("city");
								cardInfo.id = jsonObjSon.getString("id");
								cardInfo.unit = jsonObjSon.getString("unit");
								cardInfo.title = jsonObjSon.getString("title");
								cardInfo.price = jsonObjSon.getString("price");
								cardInfo.area = jsonObjSon.getString("area");
								cardInfo.village = jsonObjSon.getString("village");
								cardInfo.floor = jsonObjSon.getString("floor");
								cardInfo.houseSource = jsonObjSon.getString("houseSource");
								cardInfo.province = jsonObjSon.getString("province");
								cardInfo.huxing = jsonObjSon.getString("huxing");
								cardInfo.ting = jsonObjSon.optString("ting");
								cardInfo.wei = jsonObjSon.optString("wei");
								cardInfo.description = jsonObjSon.getString("description");
								cardInfo.imageNameDefault = jsonObjSon.getString("imageNameDefault");
								cardInfo.modifyTime = jsonObjSon.optString("modifyTime");
								cardInfoList.add(cardInfo);
							}
							// An empty data array means the offset is past the end, and a toast is
							// shown. A reload from offset 1 has cleared the list, so the adapter is
							// told in both cases.
							if (jsonArray.length() > 0) {
								housePropertyListAdapter.notifyDataSetChanged();
							} else {
								housePropertyListAdapter.notifyDataSetChanged();
								Toast.makeText(HousePropertyListActivity.this, "没有更多数据！！！", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Log.e("HousePropertyListActivity", result + "");
							Toast.makeText(HousePropertyListActivity.this, getResources().getString(R.string.hint_sucess_2),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after success, a non-T code and a parse error alike, so the pull states
					// end and the dialog closes in every case.
					onLoad();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});

		} else {
			onLoad();
			Toast.makeText(HousePropertyListActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("NewApi")
	private void initView() {

		// The secondType extra decides the layout: the value 日常租赁 shows the bottom bar here, adds
		// the rent, sort and room tabs in initVaule, and enables the bottom-bar hiding while
		// scrolling.
		secondType = getIntent().getStringExtra("secondType");
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		if (secondType.equals("日常租赁")) {
			rl_bottom.setVisibility(View.VISIBLE);
			Log.e("secondTypesecondTypesecondTypesecondTypesecondType", "" + secondType);
		} else {
			rl_bottom.setVisibility(View.GONE);
		}

		llTitle = (LinearLayout) findViewById(R.id.ll_house_property_title);
		// The search title bar is inflated separately and added to llTitle, so its views are found
		// through titltView rather than the activity.
		titltView = LayoutInflater.from(this).inflate(R.layout.common_serch_title, null);
		ivBack = (ImageView) titltView.findViewById(R.id.iv_serch_back);
		ivBack.setOnClickListener(HousePropertyListActivity.this);
		iv_serch_delete = (ImageView) titltView.findViewById(R.id.iv_serch_delete);
		iv_serch_delete.setOnClickListener(HousePropertyListActivity.this);
		iv_serch = (ImageView) titltView.findViewById(R.id.iv_serch);
		ll_serch = (RelativeLayout) titltView.findViewById(R.id.ll_serch1);
		ll_serch.setOnClickListener(HousePropertyListActivity.this);
		et_serch_title = (TextView) titltView.findViewById(R.id.et_serch_title);
		btn_serch_publish = (Button) titltView.findViewById(R.id.btn_serch_publish);
		btn_serch_publish.setOnClickListener(HousePropertyListActivity.this);
		llTitle.addView(titltView);

		tv_requirement_filter = (TextView) findViewById(R.id.tv_requirement_filter);
		tv_requirement_filter.setOnClickListener(HousePropertyListActivity.this);
		// The requirement filter button starts hidden; its click handler opens the filter screen.
		tv_requirement_filter.setVisibility(View.GONE);
		lv_house_property = (ListView) findViewById(R.id.lv_house_property);
		tv_gayfriend = (TextView) findViewById(R.id.tv_gayfriend);
		tv_lace = (TextView) findViewById(R.id.tv_lace);
		tv_lg = (TextView) findViewById(R.id.tv_lg);
		tv_other = (TextView) findViewById(R.id.tv_other);
		// All four role chips start in the outlined, blue-text state; setColor returns them to
		// this same state.
		tv_gayfriend.setBackground(getResources().getDrawable(R.drawable.yuanjiao_white_biankuang_blue));
		tv_lace.setBackground(getResources().getDrawable(R.drawable.yuanjiao_white_biankuang_blue));
		tv_lg.setBackground(getResources().getDrawable(R.drawable.yuanjiao_white_biankuang_blue));
		tv_other.setBackground(getResources().getDrawable(R.drawable.yuanjiao_white_biankuang_blue));
		tv_gayfriend.setTextColor(getResources().getColor(R.color.blue));
		tv_lace.setTextColor(getResources().getColor(R.color.blue));
		tv_lg.setTextColor(getResources().getColor(R.color.blue));
		tv_other.setTextColor(getResources().getColor(R.color.blue));

		tv_gayfriend.setOnClickListener(HousePropertyListActivity.this);
		tv_lace.setOnClickListener(HousePropertyListActivity.this);
		tv_lg.setOnClickListener(HousePropertyListActivity.this);
		tv_other.setOnClickListener(HousePropertyListActivity.this);

		arear = null;
		String areaString = "{";
		// The area labels are copied from AppVariable.areaList into an array sized to that list;
		// areaString is built only for the log line.
		arear = new String[AppVariable.areaList.size()];
		for (int i = 0; i < AppVariable.areaList.size(); i++) {
			arear[i] = AppVariable.areaList.get(i);
			areaString += AppVariable.areaList.get(i) + ",";
		}
		Log.e("11111111111111111", areaString + "}");

		// The five single-choice filter views are created here, but their selection listeners are
		// attached later in initListener.
		arearView = new FilterSingleView(HousePropertyListActivity.this, arear);

		rentView = new FilterSingleView(HousePropertyListActivity.this, rent);

		roomView = new FilterSingleView(HousePropertyListActivity.this, room);

		shiyongView = new FilterSingleView(HousePropertyListActivity.this, shiyongType);

		sortView = new FilterSingleView(HousePropertyListActivity.this, sort);

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

		mlv_house_property = (XListView) findViewById(R.id.mlv_house_property);
		// Enables pull-up loading, which calls onLoadMore; the adapter is bound to cardInfoList
		// itself.
		mlv_house_property.setPullLoadEnable(true);
		housePropertyListAdapter = new HousePropertyListAdapter(HousePropertyListActivity.this, cardInfoList);
		mlv_house_property.setAdapter(housePropertyListAdapter);
		mlv_house_property.setXListViewListener(this);
	}

	private void initVaule() {
		// Tab order is area first; for 日常租赁 it is followed by rent, sort and room, and the
		// suitability filter always comes last. That gives indices 0 to 4 in that case and 0 to 1
		// otherwise.
		mViewArray.add(arearView);
		if (secondType.equals("日常租赁")) {
			mViewArray.add(rentView);
			mViewArray.add(sortView);
			mViewArray.add(roomView);
		}
		mViewArray.add(shiyongView);

		// The titles must stay parallel to mViewArray, because expandTabView pairs title i with
		// view i.
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域");
		if (secondType.equals("日常租赁")) {
			mTextArray.add("租金");
			mTextArray.add("排序");
			mTextArray.add("户型");
		}
		mTextArray.add("筛选");

		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("区域", 0);
		if (secondType.equals("日常租赁")) {
			expandTabView.setTitle("租金", 1);
			expandTabView.setTitle("排序", 2);
			expandTabView.setTitle("户型", 3);
		}
		expandTabView.setTitle("筛选", 4);
	}

	float startY, endY;

	private void initListener() {
		lv_house_property.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Only a finger drag sets scrollFlag, so flings and idle periods do not toggle
					// the bottom bar.
					scrollFlag = false;
					lv_house_property.getLastVisiblePosition();
					lv_house_property.getCount();
					lv_house_property.getFirstVisiblePosition();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = false;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: the first visible row moves from 2 to 3, so the bar hides; moving back
				// to 2 shows it. An unchanged row returns early without updating
				// lastVisibleItemPosition.
				if (scrollFlag && secondType.equals("日常租赁")) {
					// ListView的第一项位置
					if (firstVisibleItem > lastVisibleItemPosition) {
						rl_bottom.setVisibility(View.GONE);
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						rl_bottom.setVisibility(View.VISIBLE);
					} else {
						return;
					}
					// 记录本次的第一项位置
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});

		lv_house_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentDetail = new Intent();
				// The plain list indexes cardInfoList with the raw position.
				intentDetail.setClass(HousePropertyListActivity.this, HouseDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("activity", "showlist");
				mBundle.putString("id", cardInfoList.get(position).id);

				intentDetail.putExtras(mBundle);
				startActivity(intentDetail);
			}
		});

		mlv_house_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentDetail = new Intent();
				intentDetail.setClass(HousePropertyListActivity.this, HouseDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("activity", "showlist");
				// The XListView row position is reduced by one before indexing, so row 1 opens the
				// post at cardInfoList index 0.
				mBundle.putString("id", cardInfoList.get(position - 1).id);

				intentDetail.putExtras(mBundle);
				startActivity(intentDetail);
			}
		});

		roomView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				// Each filter handler first retitles its tab through onrefresh, then maps the
				// label to a request value, resets to offset 1 and reloads.
				onrefresh(roomView, showText);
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
					// 四室以上 maps to "5", one past the highest exact room count.
					huxing = "5";
				}
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		});

		// The rent range is sent as two bound strings; 不限 clears both, and 500元以下 starts the range
		// at "0".
		rentView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(rentView, showText);
				if (showText.equals("不限")) {
					price1 = "";
					price2 = "";
				} else if (showText.equals("500元以下")) {
					Log.e("价格", "500元以下");
					price1 = "0";
					price2 = "500";
				} else if (showText.equals("500-1000元")) {
					Log.e("价格", "500-1000元");
					price1 = "500";
					price2 = "1000";
				} else if (showText.equals("1000-1500元")) {
					Log.e("价格", "1000-1500元");
					price1 = "1000";
					price2 = "1500";
				} else if (showText.equals("1500-2000元")) {
					Log.e("价格", "1500-2000元");
					price1 = "1500";
					price2 = "2000";
				} else if (showText.equals("2000-4000元")) {
					Log.e("价格", "2000-4000元");
					price1 = "2000";
					price2 = "4000";
				} else if (showText.equals("4000-6000元")) {
					price1 = "4000";
					price2 = "6000";
				} else if (showText.equals("6000元以上")) {
					price1 = "6000";
					// The open-ended top band uses Integer.MAX_VALUE, sent as "2147483647", as its
					// upper bound.
					price2 = Integer.MAX_VALUE + "";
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
				// A label containing 不限 clears the area; any other label is sent as the area name
				// exactly as shown. The province and city fields are copied here, but getData
				// sends the AppVariable values.
				if (showText.contains("不限")) {
					area = "";
				} else {
					province = AppVariable.province;
					city = AppVariable.city;
					area = showText;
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
				// The male and female options are matched by the single character each contains,
				// and each option sends just that character.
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

		sortView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(sortView, showText);
				// The labels map to "asc" or "desc" by their suffix; 不限 clears the sort order.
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

	}

	/**
	 * Closes the open tab panel, then finds the tab that belongs to this view and retitles it only
	 * when the label differs; a view not in mViewArray gives -1 and no tab is retitled.
	 */
	private void onrefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Compares by identity, not equals, so only the exact view object added in initVaule matches.
	 */
	public int getPosition(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private SharedPreferences mySharedPreferences;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击态度条的返回箭头
		case R.id.iv_serch_back: {
			finish();
			break;
		}
		case R.id.ll_serch1: {
			// 跳转到大搜索页面
			Intent intent = new Intent(HousePropertyListActivity.this, SousSuoActivity.class);
			intent.putExtra("activity", "HousePropertyListActivity");
			startActivityForResult(intent, 210);
			break;
		}
		case R.id.iv_serch_delete: {
			// Clearing the search also clears the keyword and reloads from offset 1, leaving the
			// other filters as they are.
			et_serch_title.setText("");
			description = "";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
			break;
		}
		case R.id.btn_serch_publish:
			expandTabView.onPressBack();
			// Without the loginStatus flag in the "login" preferences only a toast appears;
			// otherwise boolOut is set so the list reloads when this screen starts again.
			boolean _blogin = mySharedPreferences.getBoolean("loginStatus", false);
			if (!_blogin) {
				Toast.makeText(HousePropertyListActivity.this, "请先登录！！！", Toast.LENGTH_SHORT).show();
			} else {
				boolOut = true;
				Intent intent = new Intent(HousePropertyListActivity.this, HouseWholeDetailActivity.class);
				intent.putExtra("activity", "publish");
				startActivity(intent);
			}
			break;
		case R.id.tv_requirement_filter: {
			expandTabView.onPressBack();
			Intent intent = new Intent(HousePropertyListActivity.this, RequirementFilterActivity.class);
			intent.putExtra("secondType", secondType);
			startActivityForResult(intent, GlobalVariable.CONDITION_REQUEST_CODE);
			break;
		}
		case R.id.tv_gayfriend: {
			// setColor first resets all four chips, so only the tapped chip ends up highlighted.
			// The chosen roleType stays in every later request, since no chip sets it back to
			// empty.
			setColor();
			tv_gayfriend.setBackground(getResources().getDrawable(R.drawable.yuanjiao_blue_biankuang_white));
			tv_gayfriend.setTextColor(getResources().getColor(R.color.white));
			roleType = "基友合租";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
			break;
		}
		case R.id.tv_lace: {
			setColor();
			tv_lace.setBackground(getResources().getDrawable(R.drawable.yuanjiao_blue_biankuang_white));
			tv_lace.setTextColor(getResources().getColor(R.color.white));
			roleType = "蕾丝合租";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
			break;
		}
		case R.id.tv_lg: {
			setColor();
			tv_lg.setBackground(getResources().getDrawable(R.drawable.yuanjiao_blue_biankuang_white));
			tv_lg.setTextColor(getResources().getColor(R.color.white));
			roleType = "GL混租";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
			break;
		}
		case R.id.tv_other: {
			setColor();
			tv_other.setBackground(getResources().getDrawable(R.drawable.yuanjiao_blue_biankuang_white));
			tv_other.setTextColor(getResources().getColor(R.color.white));
			roleType = "整套出租";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
			break;
		}
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setColor() {
		tv_gayfriend.setBackground(getResources().getDrawable(R.drawable.yuanjiao_white_biankuang_blue));
		tv_lace.setBackground(getResources().getDrawable(R.drawable.yuanjiao_white_biankuang_blue));
		tv_lg.setBackground(getResources().getDrawable(R.drawable.yuanjiao_white_biankuang_blue));
		tv_other.setBackground(getResources().getDrawable(R.drawable.yuanjiao_white_biankuang_blue));
		tv_gayfriend.setTextColor(getResources().getColor(R.color.blue));
		tv_lace.setTextColor(getResources().getColor(R.color.blue));
		tv_lg.setTextColor(getResources().getColor(R.color.blue));
		tv_other.setTextColor(getResources().getColor(R.color.blue));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GlobalVariable.CONDITION_REQUEST_CODE
				&& resultCode == GlobalVariable.CONDITION_RESPONSE_CODE) {
			// The filter screen's answer overwrites all six fields at once, so any value it leaves
			// out becomes null rather than keeping its old value. The description is read under
			// the key "desciption", which the sending screen must use exactly.
			huxing = data.getStringExtra("huxing");
			houseSource = data.getStringExtra("housesource");
			shiyong = data.getStringExtra("shiyong");
			description = data.getStringExtra("desciption");
			price1 = data.getStringExtra("price1");
			price2 = data.getStringExtra("price2");
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
		}
		if (requestCode == 210 && resultCode == 300) {
			// The search answer puts its text both in the title bar and in the keyword sent as
			// description.
			description = data.getStringExtra("description");
			et_serch_title.setText(description);
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is used first on the tab panel; the activity finishes only when
		// expandTabView.onPressBack() returns false.
		if (!expandTabView.onPressBack()) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down reload: offset 1 clears and replaces the list in getData's success handler.
		starPosition = 1;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	@Override
	public void onLoadMore() {
		// Example: with size 7 the offset goes 1, 8, 15; onFailure in getData steps it back by 7
		// when a request fails.
		starPosition += size;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	private void onLoad() {
		// 获取系统时间
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.HOUR is the 12-hour field (0 to 11), and nothing is zero-padded, so 3:05:09 PM
		// shows as 3:5:9.
		int mHour = c.get(Calendar.HOUR);
		int mMinuts = c.get(Calendar.MINUTE);
		int mSeconds = c.get(Calendar.SECOND);

		// Both states are stopped because onLoad is called for every outcome and does not know
		// whether a refresh or a load-more started the request.
		mlv_house_property.stopRefresh();
		mlv_house_property.stopLoadMore();
		mlv_house_property.setRefreshTime(mHour + ":" + mMinuts + ":" + mSeconds);
	}
}
