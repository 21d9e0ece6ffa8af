/*
 * Shows a paged, filterable list of posts fetched from a server, with keyword search,
 * pull-to-refresh, load-more and a button that opens a publish screen. onCreate reads the intent
 * and starts the first request, then builds the title bar, two filter tabs and the lists. Every
 * filter change, search, clear, refresh or return from publishing sets starPosition back to 1 and
 * calls getData; load-more moves it forward by size instead. getData posts the filters and paging
 * values, and its callbacks fill cardInfoList, which the adapter shows, then stop the list's
 * refresh indicators through onLoad.
 */
package com.fenvonix.activity.readingexhibition;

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
import com.fenvonix.adapter.ReadingExhibitionAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.ExpandTabView;
import com.fenvonix.other.FilterSingleView;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.mylistview.XListView;
import com.fenvonix.service.xHttpClientUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own title-bar clicks and the XListView's pull-to-refresh and load-more gestures.
 */
public class RainbowReadingExhibitionActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {
	ImageView ivBack;
	RelativeLayout ll_serch;
	ImageView iv_serch_delete;
	TextView et_serch_title;
	LinearLayout llTitle;
	View titltView;
	Button btn_serch_publish;
	ExpandTabView expandtab_view;
	FilterSingleView arearView;
	FilterSingleView shiyongView;
	ListView lv_rainbowReadingexhibition;
	XListView mlv_rainbowReadingexhibition;
	ReadingExhibitionAdapter myAdapter;
	String[] shiyongType = null;
	String[] areaType = null;
	ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * When true, the next getData shows the loading dialog and clears this flag, so only the first
	 * load and the first reload after publishing show it.
	 */
	boolean firstBool = true;
	/**
	 * Set only when the publish screen is opened; onStart uses it to reload from the first row
	 * after returning.
	 */
	boolean boolOut = false;
	Dialog dialog;
	/**
	 * The same list object is handed to the adapter, so the callbacks change it in place and then
	 * call notifyDataSetChanged.
	 */
	ArrayList<CardInfo> cardInfoList = new ArrayList<CardInfo>();
	/**
	 * Index of the first row to request, not a page number: load-more gives 1, 8, 15 and so on
	 * with size 7.
	 */
	int starPosition = 1;
	int size = 7;
	String member = "";
	String firstType = "";
	String secondType = "";
	String roleType = "";
	String shiyong = "";
	String province = "";
	String city = "";
	String area = "";
	String village = "";
	String huxing = "";
	String floor = "";
	String houseSource = "";
	String shareType = "";
	String description = "";
	/**
	 * String copy of starPosition sent as currentPage; onSuccess compares it with "1" to decide
	 * whether to replace or append.
	 */
	String currentPage = "";
	String pageSize = "";
	String type;
	private SharedPreferences mySharedPreferences;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rainbow_readingexhibition);
		mySharedPreferences = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		pageSize = String.valueOf(size);
		currentPage = String.valueOf(starPosition);
		shiyongType = getResources().getStringArray(R.array.shiyong);
		// The array has one more slot than areaList, and the loop fills only the first
		// areaList.size() of them.
		areaType = new String[AppVariable.areaList.size() + 1];
		for (int i = 0; i < AppVariable.areaList.size(); i++) {
			areaType[i] = AppVariable.areaList.get(i);
		}
		// 获取前一个activity传过来的值
		Intent intent = getIntent();
		// The type extra is passed on to the publish screen; firstType is sent with every query.
		type = intent.getStringExtra("type");
		firstType = intent.getStringExtra("firstType");
		// 初始化数据
		getData();

		initView();
		initClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (boolOut) {
			firstBool = true;
			boolOut = false;

			// myAdapter is set in initView, so the reload only runs once the views exist.
			if (myAdapter != null) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		}
	}

	/**
	 * @function 初始化数据
	 */
	private void getData() {
		// Without a connection no request is sent; the else branch only stops the list indicators
		// and shows a toast.
		if (JudgeNet.isNetWorkConnect(this)) {
			if (firstBool) {
				firstBool = false;
				View view1 = getLayoutInflater().inflate(
						R.layout.progress_dialog, null, false);
				TextView textView = (TextView) view1
						.findViewById(R.id.tv_dialog);
				textView.setText(R.string.loading);
				dialog = new Dialog(this, R.style.myDialogTheme);
				dialog.setContentView(view1);
				dialog.show();
			}

			String memberId = "";
			String time = "" + System.currentTimeMillis();
			// The token is an MD5 of memberId, a fixed string and the same time value sent as
			// time, so those three parameters must stay in step with it.
			String token = MD5Service.GetMD5Code(memberId + "TOKEN_SALT"
					+ time);

			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("firstType", firstType);
			// Optional filters are sent only when non-empty, while province, city, currentPage and
			// pageSize are always sent.
			if (!TextUtils.isEmpty(secondType)) {
				params.addBodyParameter("secondType", secondType);
			}
			if (!TextUtils.isEmpty(roleType)) {
				params.addBodyParameter("roleType", roleType);
			}
			if (!TextUtils.isEmpty(shiyong)) {
				params.addBodyParameter("shiyong", shiyong);
			}
			params.addBodyParameter("province", AppVariable.province);
			params.addBodyParameter("city", AppVariable.city);
			if (!TextUtils.isEmpty(area)) {
				params.addBodyParameter("area", area);
			}
			if (!TextUtils.isEmpty(shareType)) {
				params.addBodyParameter("shareType", shareType);
			}
			if (!TextUtils.isEmpty(description)) {
				params.addBodyParameter("keyword", description);
			}
			params.addBodyParameter("currentPage", currentPage);
			params.addBodyParameter("pageSize", pageSize);

			String url = AppVariable.uriString + "/queryPost?_wadl";
			Log.e("url", "" + url);

			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("onFailure", "" + arg1);
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					String failReason = "" + arg0;
					onLoad();
					// 加载更多失败：退回这一页的第一行，下次加载更多仍取这一页
					if (starPosition > 1) {
						starPosition -= size;
						currentPage = String.valueOf(starPosition);
					}
					// The toast is chosen by matching text in the exception's string form:
					// refused, then Not Found, then Timeout, otherwise a general message.
					if (failReason.contains("refused")) {
						Toast.makeText(
								RainbowReadingExhibitionActivity.this,
								getResources().getString(
										R.string.hint_failure_1),
								Toast.LENGTH_SHORT).show();
					} else if (failReason.contains("Not Found")) {
						Toast.makeText(RainbowReadingExhibitionActivity.this,
								"抱歉，没有符合类型的帖子。", Toast.LENGTH_SHORT)
								.show();
					} else if (failReason.contains("Timeout")) {
						Toast.makeText(
								RainbowReadingExhibitionActivity.this,
								getResources().getString(
										R.string.hint_failure_2),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								RainbowReadingExhibitionActivity.this,
								getResources().getString(
										R.string.hint_failure_3),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String response = arg0.result;
					Log.e("response", "" + response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("retCode").equals("T")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");
							// A first-row request replaces the list; any later one appends to it.
							if (currentPage.equals("1")) {
								cardInfoList.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObjectTem = jsonArray
										.getJSONObject(i);
								CardInfo cardInfo = new CardInfo();
								// getString throws if a key is missing, which stops the loop; rows
								// added before that stay in the list and the catch below swallows
								// the error.
								cardInfo.firstType = jsonObjectTem
										.getString("firstType");
								cardInfo.secondType = jsonObjectTem
										.getString("secondType");
								cardInfo.createTime = jsonObjectTem
										.getString("createTime");
								cardInfo.contactName = jsonObjectTem
										.getString("contactName");
								cardInfo.shiyong = jsonObjectTem
										.getString("shiyong");
								cardInfo.city = jsonObjectTem
										.getString("city");
								cardInfo.id = jsonObjectTem.getString("id");
								cardInfo.title = jsonObjectTem
										.getString("title");
								cardInfo.area = jsonObjectTem
										.getString("area");
								cardInfo.province = jsonObjectTem
										.getString("province");
								cardInfo.description = jsonObjectTem
										.getString("description");
								cardInfo.imageNameDefault = jsonObjectTem
										.getString("imageNameDefault");
								// Only modifyTime is read with optString, so a post without it is
								// still added.
								cardInfo.modifyTime = jsonObjectTem
										.optString("modifyTime");
								cardInfo.contactOther = jsonObjectTem
										.getString("contactOther");
								cardInfoList.add(cardInfo);
							}
							// An empty page still refreshes the adapter, because a first-row
							// request has already cleared the list.
							if (jsonArray.length() <= 0) {
								// the list may have been cleared for page 1
								myAdapter.notifyDataSetChanged();
								Toast.makeText(
										RainbowReadingExhibitionActivity.this,
										"没有更多数据！！！", Toast.LENGTH_SHORT).show();
							} else {
								myAdapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(
									RainbowReadingExhibitionActivity.this,
									getResources().getString(
											R.string.hint_sucess_2),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs after the try and catch, so the indicators stop and the dialog
					// closes even when parsing fails.
					onLoad();
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}

			});
		} else {
			onLoad();
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @fuction 界面初始化
	 */
	private void initView() {
		llTitle = (LinearLayout) findViewById(R.id.ll_readingexhibition_title);
		titltView = LayoutInflater.from(this).inflate(
				R.layout.common_serch_title, null);
		ivBack = (ImageView) titltView.findViewById(R.id.iv_serch_back);
		ivBack.setOnClickListener(this);
		iv_serch_delete = (ImageView) (titltView
				.findViewById(R.id.iv_serch_delete));
		iv_serch_delete.setOnClickListener(this);
		ll_serch = (RelativeLayout) (titltView.findViewById(R.id.ll_serch1));
		ll_serch.setOnClickListener(this);
		et_serch_title = (TextView) (titltView
				.findViewById(R.id.et_serch_title));
		btn_serch_publish = (Button) titltView
				.findViewById(R.id.btn_serch_publish);
		btn_serch_publish.setOnClickListener(this);
		llTitle.addView(titltView);

		expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);

		// Tab index 0 is the area filter and index 1 the shiyong filter; getPosition relies on
		// this order in mViewArray.
		arearView = new FilterSingleView(this, areaType);
		shiyongView = new FilterSingleView(this, shiyongType);

		mViewArray.add(arearView);
		mViewArray.add(shiyongView);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域");
		mTextArray.add("筛选");

		expandtab_view.setValue(mTextArray, mViewArray);
		expandtab_view.setTitle("区域", 0);
		expandtab_view.setTitle("筛选", 1);

		arearView
				.setOnSelectListener(new FilterSingleView.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						onrefresh(arearView, showText);
						// Any choice containing "不限", or exactly "所有类型", removes the area filter;
						// any other text is sent as the area.
						if (showText.contains("不限") || showText.equals("所有类型")) {
							area = "";
						} else {
							area = showText;
						}
						starPosition = 1;
						currentPage = String.valueOf(starPosition);
						getData();
					}
				});
		shiyongView
				.setOnSelectListener(new FilterSingleView.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						onrefresh(shiyongView, showText);
						// Here the "不限" check is exact; a choice containing "男" is tested first
						// and wins over "女", and a choice matching neither keeps the previous
						// shiyong value.
						if (showText.equals("不限") || showText.equals("所有类型")) {
							shiyong = "";
						} else {
							if (showText.contains("男")) {
								shiyong = "男";
							} else if (showText.contains("女")) {
								shiyong = "女";
							}
						}
						starPosition = 1;
						currentPage = String.valueOf(starPosition);
						getData();
					}
				});
		lv_rainbowReadingexhibition = (ListView) findViewById(R.id.lv_rainbowReadingexhibition);
		mlv_rainbowReadingexhibition = (XListView) findViewById(R.id.mlv_rainbowReadingexhibition);
		myAdapter = new ReadingExhibitionAdapter(this, cardInfoList);
		mlv_rainbowReadingexhibition.setPullLoadEnable(true);
		mlv_rainbowReadingexhibition.setAdapter(myAdapter);
		mlv_rainbowReadingexhibition.setXListViewListener(this);
	}

	/**
	 * @function 单击事件
	 */
	private void initClick() {
		// This list maps the position straight to cardInfoList, with no header offset.
		lv_rainbowReadingexhibition
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								RainbowReadingExhibitionActivity.this,
								ReadingExhibitionDetailActivity.class);
						Bundle b = new Bundle();
						b.putString("id", cardInfoList.get(position).id);
						intent.putExtras(b);
						startActivity(intent);
					}
				});
		mlv_rainbowReadingexhibition
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position 0 is the XListView header
						Intent intent = new Intent(
								RainbowReadingExhibitionActivity.this,
								ReadingExhibitionDetailActivity.class);
						Bundle b = new Bundle();
						b.putString("id", cardInfoList.get(position - 1).id);
						intent.putExtras(b);
						startActivity(intent);
					}
				});
	}

	/**
	 * Closes the open filter popup and shows the chosen text as that tab's title, leaving it
	 * untouched when the view is not in mViewArray.
	 */
	private void onrefresh(View view, String showText) {
		expandtab_view.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
			expandtab_view.setTitle(showText, position);
		}
	}

	/**
	 * Views are matched by identity, not equals; returns -1 when the view is not one of the filter
	 * views.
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
		case R.id.iv_serch_back:// 返回按钮
			finish();
			break;
		case R.id.ll_serch1:// 搜索栏
			Intent intent = new Intent(this, SousSuoActivity.class);
			intent.putExtra("activity", "RainbowReadingExhibitionActivity");
			// The search screen's answer comes back in onActivityResult under request code 210.
			startActivityForResult(intent, 210);
			break;
		case R.id.iv_serch_delete:// 搜索栏清除按钮
			// Clearing drops the keyword and reloads from the first row with the remaining
			// filters.
			et_serch_title.setText("");
			description = "";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
			break;
		case R.id.btn_serch_publish:// 发表按钮
			expandtab_view.onPressBack();
			// Reads loginStatus from the "login" preferences opened in onCreate; when not logged
			// in, the method leaves before boolOut is set, so no reload follows.
			if (!mySharedPreferences.getBoolean("loginStatus", false)) {// 未登录
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				break;
			}
			boolOut = true;
			Intent intent1 = new Intent();
			intent1.setClass(this, ReadingExhibitionPublishActivity.class);
			intent1.putExtra("type", type);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 300 from request 210 carries a keyword; it is shown in the title and
		// sent as keyword with the next queries.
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
		starPosition = 1;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	@Override
	public void onLoadMore() {
		// Moves by size rows, for example from 1 to 8; the failure handler undoes this step.
		starPosition += size;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	/**
	 * Called after every outcome to end the refresh and load-more animations; the null check
	 * covers the no-network path during onCreate.
	 */
	private void onLoad() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.HOUR is the 12-hour field and the parts are not padded, so 3:05:09 PM shows as
		// 3:5:9.
		int nowHours = c.get(Calendar.HOUR);
		int nowMinutes = c.get(Calendar.MINUTE);
		int nowSeconds = c.get(Calendar.SECOND);
		if (mlv_rainbowReadingexhibition != null) {
			mlv_rainbowReadingexhibition.stopRefresh();
			mlv_rainbowReadingexhibition.stopLoadMore();
			mlv_rainbowReadingexhibition.setRefreshTime(nowHours + ":"
					+ nowMinutes + ":" + nowSeconds);
		}
	}
}
