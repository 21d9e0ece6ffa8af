/*
 * Shows a paged list of posts fetched by a signed POST to the queryPost endpoint, with a 适用 filter
 * tab, a sort tab and a keyword search in the title bar. Pull-to-refresh, a filter choice, a
 * search result, clearing the keyword and returning from the publish screen all set starPosition
 * back to 1 and call getData; onLoadMore instead advances starPosition by size so the rows that
 * come back are appended. getData's callbacks turn rows into CardInfo objects in cardInfoList,
 * notify the adapter that both list views share, and call onLoad to end the XListView's refresh or
 * load-more state. firstBool and boolOut decide when the loading dialog is shown and when onStart
 * reloads.
 */
package com.fenvonix.activity.marriage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.activity.SousSuoActivity;
import com.fenvonix.activity.publish.ReadingExhibitionPublishActivity;
import com.fenvonix.activity.readingexhibition.ChanggejucansDetailActivity;
import com.fenvonix.adapter.ChangejucanAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.ExpandTabView;
import com.fenvonix.other.FilterSingleView;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.mylistview.XListView;
import com.fenvonix.service.xHttpClientUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChanggejucanActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {

	// title
	LinearLayout llTitle;
	View titltView;
	ImageView ivBack;
	Button btn_serch_publish;
	ImageView iv_serch_delete;
	RelativeLayout ll_serch;
	TextView et_serch_title;
	// location
	TencentLocation mLocation;
	TencentLocationManager mLocationManager;
	TencentLocationRequest request;
	// ListView
	XListView mlv_marriage;
	ListView lv_marriage;
	ChangejucanAdapter mAdapter;
	TextView tv_filter1;
	TextView tv_filter2;
	TextView tv_filter3;
	String filter1;
	String filter2;
	String filter3;
	Dialog dialog;
	/**
	 * True makes the next getData show the loading dialog; getData clears it at once, and onStart
	 * sets it again after the publish screen.
	 */
	boolean firstBool = true;
	/**
	 * Set only when the publish screen is started, so onStart reloads on return from it but not
	 * after the search or detail screens.
	 */
	boolean boolOut = false;
	String refreshTime = "";
	String type;
	// 筛选
	ExpandTabView expandtab_view;
	String[] shiyongType = null;
	String[] zhutiType = null;
	String[] paixuArray = null;
	ArrayList<View> mViewArray = new ArrayList<View>();
	FilterSingleView shiyongView, paixuView;
	ArrayList<CardInfo> cardInfoList = new ArrayList<CardInfo>();
	private SharedPreferences mySharedPreferences;
	String member = "";
	String firstType = "";
	String secondType = "";
	String roleType = "";
	/**
	 * Empty means no filter: getData leaves the parameter out, as it does for secondType, roleType
	 * and description.
	 */
	String shiyong = ""; // 适用
	String province = "";
	String city = "";
	String area = "";
	String village = "";
	String huxing = "";
	String floor = "";
	String houseSource = "";
	String shareType = "";
	/**
	 * Keyword returned by the search screen; it is sent under the name keyword, not description.
	 */
	String description = "";
	/**
	 * String copy of starPosition, updated before every getData; onSuccess clears the list only
	 * when it is exactly "1".
	 */
	String currentPage = ""; // 当前页码
	String pageSize = ""; // 每页条数
	/**
	 * 1-based index of the first row requested, not a page count: with size 7 successive
	 * load-mores request 1, 8, 15.
	 */
	int starPosition = 1;
	/**
	 * Rows per request and also the step used by onLoadMore and by the rollback in onFailure.
	 */
	int size = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changgejucan);
		mySharedPreferences = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		pageSize = String.valueOf(size);
		currentPage = String.valueOf(starPosition);

		zhutiType = getResources().getStringArray(R.array.zhuti);
		shiyongType = getResources().getStringArray(R.array.shiyong);
		paixuArray = getResources().getStringArray(R.array.paixu);
		Intent intent = getIntent();
		filter1 = intent.getStringExtra("filter1");
		filter2 = intent.getStringExtra("filter2");
		filter3 = intent.getStringExtra("filter3");
		type = intent.getStringExtra("type");
		firstType = intent.getStringExtra("firstType");
		getData();

		initView();
		initClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, but reloads only after publishing, from the first
		// row and with the loading dialog. mAdapter is set by initView in onCreate, so the null
		// check only matters if onStart somehow came first.
		if (boolOut) {
			firstBool = true;
			boolOut = false;
			if (mAdapter != null) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		}
	}

	private void getData() {
		// 判断网络连接
		if (JudgeNet.isNetWorkConnect(this)) {

			// 弹出等待提示框
			if (firstBool) {
				firstBool = false;
				LayoutInflater inflater = getLayoutInflater();
				View alertDialog = inflater.inflate(R.layout.progress_dialog,
						null, false);
				TextView tv_dialog = (TextView) alertDialog
						.findViewById(R.id.tv_dialog);
				tv_dialog.setText(R.string.loading);

				dialog = new Dialog(this, R.style.myDialogTheme);
				dialog.setContentView(alertDialog);
				dialog.show();
			}
			// 获取当前时间
			String memberId = "";
			// The same time string goes into both the token and the time parameter, so they must
			// not be taken from two separate clock reads.
			String time = System.currentTimeMillis() + "";

			// 操作令牌
			String token = memberId + "TOKEN_SALT_PLACEHOLDER" + time;
			token = MD5Service.GetMD5Code(token);

			// 封装参数，发送到服务器
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			Log.e("memberId", memberId + "");
			params.addBodyParameter("time", time);
			Log.e("time", time + "");
			params.addBodyParameter("token", token);
			params.addBodyParameter("member", member);
			Log.e("member", member + "");
			params.addBodyParameter("firstType", firstType);
			Log.e("firstType", firstType + "");
			// Optional filters are added only when non-empty, so an empty value means "no filter"
			// rather than "match empty".
			if (!TextUtils.isEmpty(secondType)) {
				params.addBodyParameter("secondType", secondType);
			}
			Log.e("secondType", secondType + "");
			if (!TextUtils.isEmpty(roleType)) {
				params.addBodyParameter("roleType", roleType);
			}
			Log.e("roleType", roleType + "");
			if (!TextUtils.isEmpty(shiyong)) {
				params.addBodyParameter("shiyong", shiyong);
			}
			if (!TextUtils.isEmpty(description)) {
				params.addBodyParameter("keyword", description);
			}
			params.addBodyParameter("currentPage", currentPage);// 当前页码
			params.addBodyParameter("pageSize", pageSize);// 每页条数
			Log.e("area", area);
			Log.e("roleType", roleType);
			Log.e("shiyong", shiyong);
			// 请求地址
			String url = AppVariable.uriString + "/queryPost?_wadl";
			Log.e("url", url);
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Dismissing here as well as in onSuccess keeps a failed first load from
					// leaving the dialog on screen.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					String result = arg0 + "";
					Log.e("onFailure", result);
					Log.e("onFailure--arg0", arg0 + "");
					onLoad();
					// 加载更多失败：退回这一页的第一行，下次加载更多仍取这一页
					if (starPosition > 1) {
						// Example: a load-more from 15 that fails resets starPosition to 8, the
						// last page that did load. A failed refresh leaves starPosition at 1.
						starPosition -= size;
						currentPage = String.valueOf(starPosition);
					}
					// The message is chosen by searching the exception's text, so the first
					// matching substring wins; text matching none of the three gets the generic
					// hint.
					if (result.contains("refused")) {
						Toast.makeText(
								ChanggejucanActivity.this,
								getResources()
										.getString(R.string.hint_failure_1),
								Toast.LENGTH_SHORT).show();
					} else if (result.contains("Not Found")) {
						Toast.makeText(ChanggejucanActivity.this,
								"抱歉，没有符合类型的帖子。", Toast.LENGTH_SHORT)
								.show();
					} else if (result.contains("Timeout")) {
						Toast.makeText(
								ChanggejucanActivity.this,
								getResources()
										.getString(R.string.hint_failure_2),
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他问题
						Toast.makeText(
								ChanggejucanActivity.this,
								getResources()
										.getString(R.string.hint_failure_3),
								Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String result = arg0.result;
					Log.e("onSuccess", result);
					try {
						JSONObject json = new JSONObject(result);
						String retCode = json.getString("retCode");
						// Any retCode other than "T" leaves the list as it is and shows a hint
						// instead.
						if (retCode.equals("T")) {
							Log.e("唱歌聚餐", result);

							JSONArray arrarList = json.getJSONArray("data");

							// A first-row request replaces the list; any later request appends,
							// which is how load-more pages pile up.
							if (currentPage.equals("1")) {
								cardInfoList.clear();
							}
							for (int i = 0; i < arrarList.length(); i++) {
								JSONObject jsonList = arrarList
										.getJSONObject(i);
								CardInfo info = new CardInfo();

								// getString throws if a field is missing, which jumps to the
								// catch: rows parsed before it stay in cardInfoList, but
								// notifyDataSetChanged is skipped for that response. onLoad and
								// the dialog dismissal below still run.
								info.firstType = jsonList
										.getString("firstType");
								info.secondType = jsonList
										.getString("secondType");
								info.createTime = jsonList
										.getString("createTime");
								info.shiyong = jsonList.getString("shiyong");
								info.birthday = jsonList.getString("birthday");
								info.business = jsonList.getString("business");
								info.address = jsonList.getString("address");
								info.sex = jsonList.getString("sex");
								info.constellation = jsonList
										.getString("constellation");
								info.sort = jsonList.getString("sort");
								info.weight = jsonList.getString("weight");
								info.profession = jsonList
										.getString("profession");
								info.contactOther = jsonList
										.getString("contactOther");
								info.upvote = jsonList.getString("upvote");
								info.photoPath = jsonList.getString("photoPath");
								info.contactName = jsonList
										.getString("contactName");
								info.makeFriend = jsonList
										.getString("makeFriend");
								info.memberNickname = jsonList
										.getString("memberNickname");

								info.id = jsonList.getString("id");
								info.title = jsonList.getString("title");
								info.area = jsonList.getString("area");
								info.province = jsonList.getString("province");
								info.city = jsonList.getString("city");
								info.description = jsonList
										.getString("description");
								// optString gives an empty string when these two fields are
								// absent, so they never abort parsing.
								info.imageNameDefault = jsonList
										.optString("imageNameDefault");
								info.modifyTime = jsonList
										.optString("modifyTime");

								cardInfoList.add(info);
							}
							// An empty data array leaves the list unchanged and only shows the "no
							// more data" toast.
							if (arrarList.length() > 0) {

							} else {
								Toast.makeText(ChanggejucanActivity.this,
										"没有更多数据！！！", Toast.LENGTH_SHORT).show();
							}
							// Both list views share this adapter, so one notification refreshes
							// whichever of them is shown.
							mAdapter.notifyDataSetChanged();

						} else {
							Toast.makeText(
									ChanggejucanActivity.this,
									getResources().getString(
											R.string.hint_sucess_2),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after success or a parse error alike, so the list never stays stuck in
					// refresh or load-more state.
					onLoad();

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		} else {
			// Without a network no request is sent; the list's spinners are stopped and the user
			// is told to check the connection.
			onLoad();
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}

	}

	private void initView() {

		llTitle = (LinearLayout) findViewById(R.id.ll_marriage_title);
		titltView = LayoutInflater.from(this).inflate(
				R.layout.common_serch_title, null);
		ivBack = (ImageView) titltView.findViewById(R.id.iv_serch_back);
		ivBack.setOnClickListener(this);
		iv_serch_delete = (ImageView) titltView
				.findViewById(R.id.iv_serch_delete);
		iv_serch_delete.setOnClickListener(this);
		ll_serch = (RelativeLayout) titltView.findViewById(R.id.ll_serch1);
		ll_serch.setOnClickListener(this);
		et_serch_title = (TextView) titltView.findViewById(R.id.et_serch_title);
		btn_serch_publish = (Button) titltView
				.findViewById(R.id.btn_serch_publish);
		btn_serch_publish.setOnClickListener(this);
		llTitle.addView(titltView);

		expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
		// Each FilterSingleView is built from a string-array resource; the order they are added to
		// mViewArray is the tab index used by setTitle and getPosition.
		shiyongView = new FilterSingleView(this, shiyongType);
		paixuView = new FilterSingleView(this, paixuArray);

		mViewArray.add(shiyongView);
		mViewArray.add(paixuView);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("适用");
		mTextArray.add("排序");

		expandtab_view.setValue(mTextArray, mViewArray);
		expandtab_view.setTitle("适用", 0);
		expandtab_view.setTitle("排序", 1);

		shiyongView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(shiyongView, showText);
				// "不限" and "所有类型" clear the filter, and any text containing 男 or 女 maps to that
				// one character. Any other text keeps the previous shiyong value.
				if (showText.equals("不限") || showText.equals("所有类型")) {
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

		paixuView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				// Only the tab title changes here; the request is repeated from the first row with
				// the current parameters.
				onrefresh(paixuView, showText);
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		});

		mAdapter = new ChangejucanAdapter(this, cardInfoList);

		mlv_marriage = (XListView) findViewById(R.id.mlv_marriage);
		// Enables the footer that calls onLoadMore; onRefresh and onLoadMore below are reached
		// through setXListViewListener.
		mlv_marriage.setPullLoadEnable(true);
		mlv_marriage.setAdapter(mAdapter);
		mlv_marriage.setXListViewListener(this);

		lv_marriage = (ListView) findViewById(R.id.lv_marriage);
		lv_marriage.setAdapter(mAdapter);

		tv_filter1 = (TextView) findViewById(R.id.tv_filter1);
		tv_filter1.setText(filter1);
		tv_filter2 = (TextView) findViewById(R.id.tv_filter2);
		tv_filter2.setText(filter2);

		tv_filter3 = (TextView) findViewById(R.id.tv_filter3);
		tv_filter3.setText(filter3);

	}

	private void initClick() {
		mlv_marriage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Opens the detail screen for the tapped post, passing only its id.
				Intent intent = new Intent(ChanggejucanActivity.this,
						ChanggejucansDetailActivity.class);
				Bundle b = new Bundle();
				// the list has a header row, so item positions start at 1
				b.putString("id", cardInfoList.get(position - 1).id);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	/**
	 * Closes the open dropdown, then shows the chosen text as that tab's title; setTitle is
	 * skipped when the title already matches or the view is not one of the tabs.
	 */
	private void onrefresh(View view, String showText) {
		expandtab_view.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
			expandtab_view.setTitle(showText, position);
		}
	}

	/**
	 * Matches by identity, not equals, and returns -1 when the view is not in mViewArray.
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

		switch (v.getId()) {
		case R.id.iv_serch_back:
			finish();
			break;

		case R.id.ll_serch1: // 搜索框
			// Request code 210 is the one onActivityResult checks for a returned keyword.
			Intent intent3 = new Intent(this, SousSuoActivity.class);
			intent3.putExtra("activity", "RainbowMarriageActivity");
			startActivityForResult(intent3, 210);
			break;
		case R.id.iv_serch_delete:
			// Clearing the keyword also reloads from the first row, so the list goes back to
			// unfiltered results.
			et_serch_title.setText("");

			description = "";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();

			break;
		case R.id.btn_serch_publish:
			expandtab_view.onPressBack();
			// Publishing needs the loginStatus flag from the "login" preferences; boolOut is set
			// only when the publish screen actually opens.
			if (!mySharedPreferences.getBoolean("loginStatus", false)) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				boolOut = true;
				Intent intent = new Intent();
				intent.setClass(ChanggejucanActivity.this,
						ReadingExhibitionPublishActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 300 from the search screen carries a keyword; any other result,
		// including backing out, changes nothing.
		if (requestCode == 210 && resultCode == 300) {
			description = data.getStringExtra("description");
			et_serch_title.setText(description);
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh resets to the first row, so onSuccess replaces the list instead of
		// appending.
		starPosition = 1;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	@Override
	public void onLoadMore() {
		// Moves to the 1-based index of the next page's first row. The response is appended to the list.
		starPosition += size;
		// Example: from 8 with size 7 the next request starts at row 15.
		currentPage = String.valueOf(starPosition);
		getData();
	}

	private void onLoad() {
		// 刷新时间
		Calendar c;
		c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.HOUR is the 12-hour field (0 to 11) and no part is zero-padded, so 3 minutes 5
		// seconds past 15:00 shows as 3:3:5.
		int nowHours = c.get(Calendar.HOUR);
		int nowMinutes = c.get(Calendar.MINUTE);
		int nowSeconds = c.get(Calendar.SECOND);
		// onLoad can run before initView (getData is called first in onCreate), when mlv_marriage
		// is still null.
		if (mlv_marriage != null) {
			mlv_marriage.stopRefresh();
			mlv_marriage.stopLoadMore();
			mlv_marriage.setRefreshTime(nowHours + ":" + nowMinutes + ":"
					+ nowSeconds);
		}
	}

}
