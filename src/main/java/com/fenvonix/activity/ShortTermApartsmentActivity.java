/*
 * Shows a paged, filterable list of listings fetched from the server, with a search title bar, a
 * five-tab filter strip and a pull-to-refresh list. Filter picks, search text sent back from the
 * search screen, and the tag buttons all write into string fields, and getData sends those fields
 * as POST body parameters. Every filter or search change resets paging to the first position and
 * fetches again. Parsed CardInfo items go into cardInfoList, the same list the adapter reads, so
 * each change shows only after notifyDataSetChanged. onCreate must call initView before initVaule
 * and initListener, because both use the views and filter panels that initView creates.
 */
package com.fenvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.fenvonix.other.mylistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title bar and the tag buttons, and as the XListView listener
 * for pull-to-refresh and load-more.
 */
public class ShortTermApartsmentActivity extends Activity implements
		OnClickListener, IXListViewListener {
	LinearLayout llTitle;
	View titltView;
	ImageView ivBack, iv_serch_delete, iv_serch;
	RelativeLayout ll_serch;
	Button btn_serch_publish;
	TextView et_serch_title;
	FilterSingleView arearView, rentView, sortView, wayView, typeView;

	/**
	 * firstBool forces the loading dialog on the next fetch. boolOut is set when the publish
	 * screen opens, so that onStart reloads the list from page 1 when the user returns.
	 */
	boolean firstBool = true, boolOut = false;
	RelativeLayout rl_bottom;
	ListView lv_house_property;
	XListView mlv_house_property;
	/**
	 * This same list instance is handed to the adapter. It is cleared only when a first-position
	 * response arrives, so load-more appends to it.
	 */
	ArrayList<CardInfo> cardInfoList = new ArrayList<CardInfo>();
	HousePropertyListAdapter housePropertyListAdapter;
	/** requirement_filter */
	TextView tv_requirement_filter;
	private SharedPreferences mySharedPreferences;
	Dialog dialog;

	/**
	 * The rent listener maps each label back to a price range by exact text, so editing a label
	 * here also needs the matching branch edited there.
	 */
	String[] rent = { "不限", "50元以下", "50-100元", "100-200元", "200-500元",
			"500-1000元", "1000-3000元", "3000元以上" };
	/**
	 * Filled from AppVariable.areaList in onCreate, before initView passes it to arearView.
	 */
	String[] arear1 = null;
	String[] way = { "不限", "一室", "二室", "三室", "四室", "四室以上" };
	String[] shiyongType = { "不限", "男生", "女生" };
	String[] sort = { "不限", "价格升序", "价格降序" };
	/** 第一个popwindow */
	ExpandTabView expandTabView;

	ArrayList<View> mViewArray = new ArrayList<View>();
	/** 条件筛选 */
	TextView tv_house_type, tv_rent, tv_rarear;
	TextView tv_gayfriend, tv_lace, tv_lg, tv_other;

	/**
	 * An empty string means no filter for that field. getData sends each of these on every
	 * request, so their current values decide what the server returns.
	 */
	String member = "", firstType = "彩虹公寓", secondType = "", roleType = "",
			shiyong = "", province = "", city = "", area = "", village = "",
			huxing = "", floor = "", houseSource = "", shareType = "",
			price1 = "", price2 = "", description = "", currentPage = "",
			pageSize = "", sortPrice = "";
	/**
	 * starPosition starts at 1 and onLoadMore raises it by size, giving 1, 8, 15 and so on.
	 * currentPage always holds its string form.
	 */
	int starPosition = 1, size = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_property_list);

		// Read in onClick to check loginStatus before publishing.
		mySharedPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);
		arear1 = null;
		// Copies the shared area list into an array for the area panel. An empty list gives an
		// empty panel.
		arear1 = new String[AppVariable.areaList.size()];
		for (int i = 0; i < AppVariable.areaList.size(); i++) {
			arear1[i] = AppVariable.areaList.get(i);
		}

		pageSize = String.valueOf(size);
		currentPage = String.valueOf(starPosition);

		// The data request runs before initListener. Its callback arrives later on the main
		// thread, so the listeners are in place by the time results show.
		initView();
		initVaule();
		getData();
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This is true only after the publish screen was opened. It reloads page 1 and shows the
		// loading dialog so a new post can appear.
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

	private void getData() {
		// secondType comes from the launching intent and is read again on every fetch, so no code
		// here changes it.
		secondType = getIntent().getStringExtra("secondType");
		if (JudgeNet.isNetWorkConnect(ShortTermApartsmentActivity.this)) {
			// Refreshes and filter changes (position 1) show a blocking loading dialog. Load-more
			// keeps only the list footer.
			if (firstBool || starPosition == 1) {
				firstBool = false;
				View v = getLayoutInflater().inflate(
						R.layout.progress_dialog, null, false);
				TextView loadingTextView = (TextView) v.findViewById(R.id.tv_dialog);
				loadingTextView.setText(R.string.loading);
				// A new Dialog is built each time. The callbacks dismiss whichever one the field
				// points to at that moment.
				dialog = new Dialog(ShortTermApartsmentActivity.this,
						R.style.myDialogTheme);
				dialog.setContentView(v);
				dialog.show();
			}

			String memberId = "";
			// The token is an MD5 hash of memberId, a fixed string and this millisecond timestamp.
			// The same timestamp is sent as "time" next to it.
			String time = System.currentTimeMillis() + "";
			// 获取密文md5加密
			String strMd5 = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);

			// 向服务器发送请求
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", strMd5);

			params.addBodyParameter("member", member);
			params.addBodyParameter("firstType", firstType);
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
			params.addBodyParameter("keyword", description);
			params.addBodyParameter("currentPage", currentPage);
			params.addBodyParameter("pageSize", pageSize);
			params.addBodyParameter("sortPrice", sortPrice);

			String uri = AppVariable.uriString + "/queryPost?_wadl";

			// Uses a 30000 ms timeout. The callbacks below run once per request.
			HttpUtils http = new HttpUtils(30000);
			http.send(HttpRequest.HttpMethod.POST, uri, params,
					new RequestCallBack<String>() {
						// 连接出错时被调用
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							// The exception's string form is matched by substring. The checks
							// below take the first match, so their order decides which message is
							// shown.
							String strResult = arg0 + "";
							onLoad();
							// 加载更多失败：退回这一页的第一行，下次加载更多仍取这一页
							if (starPosition > 1) {
								// Example: load-more moved starPosition from 1 to 8. A failure
								// moves it back to 1, so the next load-more asks for 8 again.
								starPosition -= size;
								currentPage = String.valueOf(starPosition);
							}
							if (strResult.contains("refused")) {
								Toast.makeText(ShortTermApartsmentActivity.this,
										getResources().getString(
												R.string.hint_failure_1),
										Toast.LENGTH_SHORT).show();
							} else if (strResult.contains("Not Found")) {
								Toast.makeText(ShortTermApartsmentActivity.this,
										"抱歉，没有符合类型的帖子。", Toast.LENGTH_SHORT).show();
							} else if (strResult.contains("Timeout")) {
								Toast.makeText(ShortTermApartsmentActivity.this,
										getResources().getString(
												R.string.hint_failure_2),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ShortTermApartsmentActivity.this,
										getResources().getString(
												R.string.hint_failure_3),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String response = arg0.result;
							Log.e("onSuccess", response);
							JSONObject json;
							try {
								json = new JSONObject(response);
								// Only retCode "T" is parsed. Any other code shows a toast and
								// leaves the list as it was.
								if (json.getString("retCode").equals("T")) {
									JSONArray arr = json.getJSONArray("data");
									// Compares the string form, so only first-position requests
									// replace the list. Every other response appends to it.
									if (currentPage.equals("1")) {
										cardInfoList.clear();
									}
									for (int i = 0; i < arr.length(); i++) {
										// getString throws if a key is missing, which ends the
										// loop. Items added before that point stay in the list.
										// ting, wei and modifyTime use optString and become empty
										// strings when absent.
										JSONObject obj = arr
												.getJSONObject(i);
										CardInfo item = new CardInfo();
										item.firstType = obj.getString("firstType");
										item.secondType = obj.getString("secondType");
										item.createTime = obj.getString("createTime");
										item.contactName = obj.getString("contactName");
										item.contactPhone = obj.getString("contactPhone");
										item.contactWenxin = obj.getString("contactWenxin");
										item.contactOther = obj.getString("contactOther");
										item.contactQq = obj.getString("contactQq");
										item.shiyong = obj.getString("shiyong");
										item.city = obj.getString("city");
										item.id = obj.getString("id");
										item.unit = obj.getString("unit");
										item.title = obj.getString("title");
										item.price = obj.getString("price");
										item.area = obj.getString("area");
										item.village = obj.getString("village");
										item.floor = obj.getString("floor");
										item.houseSource = obj.getString("houseSource");
										item.province = obj.getString("province");
										item.huxing = obj.getString("huxing");
										item.ting = obj.optString("ting");
										item.wei = obj.optString("wei");
										item.description = obj.getString("description");
										item.imageNameDefault = obj.getString("imageNameDefault");
										item.modifyTime = obj.optString("modifyTime");
										cardInfoList.add(item);
									}
									// An empty array means there are no more rows. A page-1 reload
									// has cleared the list, so the adapter is notified either way.
									if (arr.length() <= 0) {
										housePropertyListAdapter.notifyDataSetChanged();
										Toast.makeText(
												ShortTermApartsmentActivity.this,
												"没有更多数据！！！", Toast.LENGTH_SHORT)
												.show();
									} else {
										housePropertyListAdapter.notifyDataSetChanged();
									}
								} else {
									Toast.makeText(
											ShortTermApartsmentActivity.this,
											getResources().getString(
													R.string.hint_sucess_2),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Ends the XListView header or footer animation on every success path.
							onLoad();
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
		} else {
			// No request is sent. The list's loading state is still ended so the user can pull
			// again.
			onLoad();
			Toast.makeText(ShortTermApartsmentActivity.this, "请检查网络是否已连接",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		llTitle = (LinearLayout) findViewById(R.id.ll_house_property_title);
		// The search title bar is a separate layout inflated here and added into llTitle. Its
		// views are found through titltView, not through the activity.
		titltView = LayoutInflater.from(this).inflate(
				R.layout.common_serch_title, null);
		ivBack = (ImageView) titltView.findViewById(R.id.iv_serch_back);
		ivBack.setOnClickListener(this);
		iv_serch_delete = (ImageView) titltView
				.findViewById(R.id.iv_serch_delete);
		iv_serch_delete.setOnClickListener(this);
		iv_serch = (ImageView) titltView.findViewById(R.id.iv_serch);
		ll_serch = (RelativeLayout) titltView.findViewById(R.id.ll_serch1);
		ll_serch.setOnClickListener(this);
		btn_serch_publish = (Button) titltView
				.findViewById(R.id.btn_serch_publish);
		et_serch_title = (TextView) titltView.findViewById(R.id.et_serch_title);
		btn_serch_publish.setOnClickListener(this);
		llTitle.addView(titltView);

		tv_requirement_filter = (TextView) findViewById(R.id.tv_requirement_filter);
		tv_requirement_filter.setOnClickListener(this);
		// The condition-filter button stays hidden, though its click case remains in onClick.
		tv_requirement_filter.setVisibility(View.GONE);// 条件筛选按钮不显示

		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		// The bottom tag bar starts hidden. The touch listener on lv_house_property shows it after
		// a downward swipe.
		rl_bottom.setVisibility(View.GONE);
		tv_gayfriend = (TextView) findViewById(R.id.tv_gayfriend);
		tv_lace = (TextView) findViewById(R.id.tv_lace);
		tv_lg = (TextView) findViewById(R.id.tv_lg);
		tv_other = (TextView) findViewById(R.id.tv_other);
		// The first tag starts highlighted. onClick resets all four to green, then highlights only
		// the one clicked.
		tv_gayfriend.setBackgroundColor(getResources().getColor(R.color.orange));
		tv_lace.setBackgroundColor(getResources().getColor(R.color.green));
		tv_lg.setBackgroundColor(getResources().getColor(R.color.green));
		tv_other.setBackgroundColor(getResources().getColor(R.color.green));
		tv_gayfriend.setOnClickListener(this);
		tv_lace.setOnClickListener(this);
		tv_lg.setOnClickListener(this);
		tv_other.setOnClickListener(this);

		// 加载自定义的view
		arearView = new FilterSingleView(ShortTermApartsmentActivity.this, arear1);
		// Each panel gets its label array. The listeners in initListener compare the chosen text
		// against these same strings.
		rentView = new FilterSingleView(ShortTermApartsmentActivity.this, rent);
		sortView = new FilterSingleView(ShortTermApartsmentActivity.this, sort);
		wayView = new FilterSingleView(ShortTermApartsmentActivity.this, way);
		typeView = new FilterSingleView(ShortTermApartsmentActivity.this, shiyongType);

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		lv_house_property = (ListView) findViewById(R.id.lv_house_property);
		mlv_house_property = (XListView) findViewById(R.id.mlv_house_property);
		// Turns on the load-more footer, which calls onLoadMore.
		mlv_house_property.setPullLoadEnable(true);
		housePropertyListAdapter = new HousePropertyListAdapter(
				ShortTermApartsmentActivity.this, cardInfoList);
		// The adapter and the callbacks share cardInfoList.
		mlv_house_property.setAdapter(housePropertyListAdapter);
		mlv_house_property.setXListViewListener(this);// 刷新加载接口监听
	}

	private void initVaule() {
		// The order of these panels must match the order of the titles in mTextArray. getPosition
		// returns an index in this list, and onrefresh uses that index as the tab index.
		mViewArray.add(arearView);
		mViewArray.add(rentView);
		mViewArray.add(sortView);
		mViewArray.add(wayView);
		mViewArray.add(typeView);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域");
		mTextArray.add("价格");
		mTextArray.add("排序");
		mTextArray.add("房型");
		mTextArray.add("筛选");
		// 给ExpandTabView添加数据源
		expandTabView.setValue(mTextArray, mViewArray);
		// Sets the starting title of each tab. onrefresh later swaps in the chosen option's text.
		expandTabView.setTitle("区域", 0);
		expandTabView.setTitle("价格", 1);
		expandTabView.setTitle("排序", 2);
		expandTabView.setTitle("房型", 3);
		expandTabView.setTitle("筛选", 4);
	}

	/**
	 * Kept across touch events so an UP event can be compared with the DOWN event that came before
	 * it.
	 */
	float startY, endY;

	@SuppressLint("ClickableViewAccessibility")
	private void initListener() {
		lv_house_property.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only DOWN and UP update the values. MOVE events re-check the last stored pair.
				// Example: down at y=100, up at y=125 gives 25 > 10, so the bottom bar shows.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					endY = event.getY();
				}
				if (endY - startY > 10) {
					rl_bottom.setVisibility(View.VISIBLE);
				} else {
					rl_bottom.setVisibility(View.GONE);
				}
				// Returning false lets the list still scroll and handle clicks.
				return false;
			}
		});
		lv_house_property.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ShortTermApartsmentActivity.this, HouseDetailNoSetActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("activity", "showlist");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mlv_house_property.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ShortTermApartsmentActivity.this, HouseDetailNoSetActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("activity", "showlist");
				// Subtracts one from position to get the cardInfoList index, so the first data row
				// must be reported as position 1.
				bundle.putString("id", cardInfoList.get(position - 1).id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		wayView.setOnSelectListener(new FilterSingleView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				// Closes the panel and updates the tab title first, then maps the label to a
				// room-count code. For example, "四室以上" maps to "5". A label with no branch leaves
				// huxing unchanged.
				onrefresh(wayView, showText);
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
		typeView.setOnSelectListener(new FilterSingleView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onrefresh(typeView, showText);
				// The first check is an exact match on the no-limit label. The others match by a
				// contained character, so "男生" sends "男".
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
				// Maps the chosen label to a pair of bounds. For example, "200-500元" sends
				// price1=200 and price2=500. The open-ended top range uses a very large upper
				// bound. The no-limit label sends both as empty.
				if (showText.equals("不限")) {
					price1 = "";
					price2 = "";
				} else if (showText.equals("50元以下")) {
					price1 = "0";
					price2 = "50";
				} else if (showText.equals("50-100元")) {
					price1 = "50";
					price2 = "100";
				} else if (showText.equals("100-200元")) {
					price1 = "100";
					price2 = "200";
				} else if (showText.equals("200-500元")) {
					price1 = "200";
					price2 = "500";
				} else if (showText.equals("500-1000元")) {
					price1 = "500";
					price2 = "1000";
				} else if (showText.equals("1000-3000元")) {
					price1 = "1000";
					price2 = "3000";
				} else if (showText.equals("3000元以上")) {
					price1 = "3000";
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
				// "价格升序" contains "升序" and sends "asc". The no-limit label sends an empty
				// sortPrice, which leaves the order up to the server.
				if (showText.equals("不限")) {
					sortPrice = "";
				}else if (showText.contains("升序")) {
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
				// Any label containing the no-limit text clears the filter. Otherwise the shown
				// area name itself is sent as the area parameter.
				if (showText.contains("不限")) {
					area = "";
				}else {
					area = showText;
				}
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		});
	}

	private void onrefresh(View view, String showText) {
		// Closes the open filter panel, then finds the tab that owns the view. The title is set
		// only when the index is found and the text differs, so -1 is skipped.
		expandTabView.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	public int getPosition(View tView) {
		// Matches by reference rather than equals. Returns the first match, or -1 when the view
		// was never added to mViewArray.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so every click, including back and search, clears any
		// highlighted tag.
		tv_gayfriend.setBackgroundColor(getResources().getColor(R.color.green));
		tv_lace.setBackgroundColor(getResources().getColor(R.color.green));
		tv_lg.setBackgroundColor(getResources().getColor(R.color.green));
		tv_other.setBackgroundColor(getResources().getColor(R.color.green));
		switch (v.getId()) {
		case R.id.iv_serch_back:// 返回
			finish();
			break;
		case R.id.iv_serch_delete:// 取消搜索
			// Clears the keyword and reloads page 1 with the other filters unchanged.
			et_serch_title.setText("");
			description = "";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
			break;
		case R.id.ll_serch1:// 搜索
			Intent intent3 = new Intent(this, SousSuoActivity.class);
			intent3.putExtra("activity", "ShortTermApartsmentActivity");
			// Request code 210 is matched in onActivityResult, which expects result code 300 along
			// with a "description" extra.
			startActivityForResult(intent3, 210);
			break;
		case R.id.btn_serch_publish:// 发布
			expandTabView.onPressBack();
			// Returns before boolOut is set, so a refused publish does not trigger a reload in
			// onStart.
			if (!mySharedPreferences.getBoolean("loginStatus", false)) {
				Toast.makeText(this, "请先登录！！！", Toast.LENGTH_SHORT).show();
				return;
			}
			boolOut = true;
			Intent intent2 = new Intent(this, HouseWholeDetailActivity.class);
			intent2.putExtra("activity", "publish");
			startActivity(intent2);
			break;
		case R.id.tv_requirement_filter:// 条件筛选
			expandTabView.onPressBack();
			Intent intent = new Intent(this, RequirementFilterActivity.class);
			startActivityForResult(intent,
					GlobalVariable.CONDITION_REQUEST_CODE);
			break;
		case R.id.tv_gayfriend:
			tv_gayfriend.setBackgroundColor(getResources().getColor(R.color.orange));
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
		}
	}

	/**
	 * 接受从条件筛选和搜索模块传回来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the condition filter are received but nothing is done with them.
		if (requestCode == GlobalVariable.CONDITION_REQUEST_CODE) {
			if (resultCode == GlobalVariable.CONDITION_RESPONSE_CODE) {
			}
		}
		if (requestCode == 210) {
			if (resultCode == 300) {
				// Reads the extra from data without a null check, so the search screen must return
				// an intent along with result 300.
				description = data.getStringExtra("description");
				et_serch_title.setText(description);
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// When onPressBack returns false the activity finishes. Otherwise onPressBack is called a
		// second time.
		if (!expandTabView.onPressBack()) {
			finish();
		} else {
			expandTabView.onPressBack();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from the first position. The callback then clears and replaces
		// the list.
		starPosition = 1;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	@Override
	public void onLoadMore() {
		// Moves forward by size, not by 1. Example: 1 becomes 8, and the request sends currentPage
		// "8". A failed request subtracts size again.
		starPosition += size;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	private void onLoad() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.HOUR is the 12-hour field, and nothing is zero-padded. For example, 14:05:07
		// shows as "2:5:7".
		int nowHours = c.get(Calendar.HOUR);
		int nowMinutes = c.get(Calendar.MINUTE);
		int nowSeconds = c.get(Calendar.SECOND);
		// Stops both the refresh and load-more indicators, whichever one started this request.
		mlv_house_property.stopRefresh();
		mlv_house_property.stopLoadMore();
		mlv_house_property.setRefreshTime(nowHours + ":" + nowMinutes + ":"
				+ nowSeconds);
	}
}
