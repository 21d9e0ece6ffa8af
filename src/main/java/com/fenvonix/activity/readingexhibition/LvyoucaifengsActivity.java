/*
 * Shows a paged, filterable list of posts for the category passed in as firstType, fetched from
 * the server's queryPost endpoint. Filters (a sub-category tab, the shiyong dropdown, a search
 * keyword) and pull-to-refresh all reset paging to row 1 and call getData, whose response replaces
 * cardInfoList; load-more advances the row and appends instead. The adapter, both item-click
 * handlers and the async geocoding callbacks all share cardInfoList. Each card with an address and
 * a known current position is geocoded afterwards, and its distance is filled in and redrawn.
 * Returning from the publish screen triggers a fresh first-page load in onStart.
 */
package com.fenvonix.activity.readingexhibition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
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
import com.fenvonix.adapter.lvyoucaifengAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.ExpandTabView;
import com.fenvonix.other.FilterSingleView;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.mylistview.XListView;
import com.fenvonix.service.xHttpClientUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LvyoucaifengsActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Reads the "login" preferences; only loginStatus is checked, before publishing is allowed.
	 */
	private SharedPreferences mySharedPreferences;

	// 筛选区域
	ExpandTabView expandtab_view;
	/**
	 * Two dropdown panels; their order in mViewArray (shiyongView 0, paixuView 1) is the tab index
	 * that onrefresh uses to retitle the right tab.
	 */
	FilterSingleView shiyongView,paixuView;

	String[] shiyongType = null;
	String[] paixuType = null;

	/**
	 * Identity-compared by getPosition, so it must hold the very view objects handed to
	 * expandtab_view.
	 */
	ArrayList<View> mViewArray = new ArrayList<View>();

	ListView lv_rainbowReadingexhibition;// 展览教程列表
	XListView mlv_rainbowReadingexhibition;
	Dialog dialog;
	lvyoucaifengAdapter myAdapter;
	/**
	 * When true, the next getData shows the loading dialog and clears the flag; it starts true and
	 * is set again only in onStart after returning from publish.
	 */
	boolean firstBool = true;
	/**
	 * Set when the publish screen is opened, so the following onStart knows to reload the first
	 * page.
	 */
	boolean boolOut = false;
	
	/**
	 * Shared with myAdapter and read by both item-click handlers, so it must only be changed on
	 * the main thread and followed by notifyDataSetChanged.
	 */
	ArrayList<CardInfo> cardInfoList = new ArrayList<CardInfo>();
	
	TencentSearch tencentSearch;
	Address2GeoParam param;

	/**
	 * One-based index of the first row to fetch. Every new filter or search resets it to 1, and
	 * load-more advances it by size. currentPage always holds its string form for the request.
	 */
	int starPosition = 1; // 加载更多的时候数据改变用到的参数
	/**
	 * Rows per request; sent as pageSize and used as the step for starPosition on load-more and
	 * its rollback.
	 */
	int size = 10; // 每次取得数据量

	String type, firstType = "", secondType = "", roleType = "", shiyong = "", province = "", city = "", area = "",
			village = "", huxing = "", floor = "", houseSource = "", shareType = "", description = "",
			currentPage = "", pageSize = "";

	String member = "";
	LinearLayout llTitle,ll_lvyou_1,ll_lvyou_2,ll_lvyou_3;
	View titltView;
	ImageView ivBack, iv_serch_delete,iv_lvyou_1,iv_lvyou_2,iv_lvyou_3;
	RelativeLayout ll_serch;
	TextView et_serch_title,tv_lvyou_1,tv_lvyou_2,tv_lvyou_3;
	Button btn_serch_publish;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lvyoucaifengs);
		mySharedPreferences = getSharedPreferences("login",Context.MODE_PRIVATE);
		// The request fields are strings, so the numeric paging values are kept mirrored here.
		pageSize = String.valueOf(size);
		currentPage = String.valueOf(starPosition);
		shiyongType = getResources().getStringArray(R.array.shiyong);
		paixuType = getResources().getStringArray(R.array.paixu);

		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		firstType = intent.getStringExtra("firstType");
		// Called before initView, so on the offline path onLoad runs while the list view is still
		// null; onLoad guards against that.
		getData();
		initView();
		initClick();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Only true after the publish button was used, so the first onStart after onCreate does
		// not fetch twice.
		if (boolOut) {
			firstBool = true;
			boolOut = false;
			// myAdapter is non-null once initView has run, which is always the case by the time
			// publish can be tapped.
			if (myAdapter != null) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				getData();
			}
		}
	}

	private void getData() {
		if (JudgeNet.isNetWorkConnect(LvyoucaifengsActivity.this)) {
			// Shows a blocking dialog only on the first load; refresh and load-more rely on the
			// list's own header and footer indicators instead.
			if (firstBool) {
				firstBool = false;
				View progressDialog = LayoutInflater.from(this).inflate(
						R.layout.progress_dialog, null, false);// 引入布局文件
				TextView tvDialog = (TextView) progressDialog
						.findViewById(R.id.tv_dialog);
				tvDialog.setText(R.string.loading);
				dialog = new Dialog(this, R.style.myDialogTheme);
				dialog.setContentView(progressDialog);
				dialog.show();
			}
			String memberId = "";
			String time = "" + System.currentTimeMillis();
			// The token is an MD5 of the member id, a fixed string and the time, letting the
			// server check the request against the time sent with it.
			String token = MD5Service.GetMD5Code(memberId + "rainbow!@#" + time);

			final RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("firstType", firstType);
			// Optional filters are sent only when non-empty, so clearing one (for example shiyong
			// = "") drops it from the query entirely; the search text travels as keyword.
			if (!TextUtils.isEmpty(secondType)) {
				params.addBodyParameter("secondType", secondType);
			}
			if (!TextUtils.isEmpty(roleType)) {
				params.addBodyParameter("roleType", roleType);
			}
			if (!TextUtils.isEmpty(shiyong)) {
				params.addBodyParameter("shiyong", shiyong);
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
			Log.e("url", url);
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("onFailure", msg + "");
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();

					// The error's string form is matched by substring to choose a message:
					// connection refused, no matching posts, timeout, or a generic failure.
					String str = error + "";
					// Ends the refresh or load-more animation before any rollback, so the list is
					// usable again whichever message follows.
					onLoad();
					// 加载更多失败：退回这一页的第一行，下次加载更多仍取这一页
					if (starPosition > 1) {
						starPosition -= size;
						currentPage = String.valueOf(starPosition);
					}
					if (str.contains("refused")) {
						Toast.makeText(
								LvyoucaifengsActivity.this,
								getResources().getString(
										R.string.hint_failure_1),
								Toast.LENGTH_SHORT).show();
					} else if (str.contains("Not Found")) {
						Toast.makeText(LvyoucaifengsActivity.this, "抱歉，没有符合类型的帖子。",
								Toast.LENGTH_SHORT).show();
					} else if (str.contains("Timeout")) {
						Toast.makeText(
								LvyoucaifengsActivity.this,
								getResources().getString(
										R.string.hint_failure_2),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								LvyoucaifengsActivity.this,
								getResources().getString(
										R.string.hint_failure_3),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String response = responseInfo.result;
					Log.e("response旅游", response + "");
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Any retCode other than "T" leaves the list untouched and shows a generic
						// hint.
						if (jsonObject.getString("retCode").equals("T")) {
							JSONArray array = jsonObject
									.getJSONArray("data");
							// Example: a refresh sends currentPage "1" and replaces the list; a
							// following load-more sends "11" and rows 11 to 20 are appended after
							// the first ten.
							if (currentPage.equals("1")) {
								cardInfoList.clear();
							}
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								CardInfo cardInfo = new CardInfo();
								// getString throws JSONException for a missing key, which skips
								// the remaining rows and the adapter notification; rows already
								// added stay in the list, and onLoad still runs after the catch.
								cardInfo.firstType = object.getString("firstType");
								cardInfo.secondType = object.getString("secondType");
								cardInfo.createTime = object.getString("createTime");
								cardInfo.shiyong = object.getString("shiyong");
								cardInfo.birthday = object.getString("birthday");
								cardInfo.business = object.getString("business");
								cardInfo.address = object.getString("address");
								cardInfo.sex = object.getString("sex");
								cardInfo.constellation = object.getString("constellation");
								cardInfo.sort = object.getString("sort");
								cardInfo.weight = object.getString("weight");
								cardInfo.profession = object.getString("profession");
								cardInfo.contactOther = object.getString("contactOther");
								cardInfo.upvote = object.getString("upvote");
								cardInfo.photoPath = object.getString("photoPath");
								cardInfo.contactName = object.getString("contactName");
								cardInfo.makeFriend = object.getString("makeFriend");
								cardInfo.memberNickname = object.getString("memberNickname");
								cardInfo.id = object.getString("id");
								cardInfo.title = object.getString("title");
								cardInfo.area = object.getString("area");
								cardInfo.province = object.getString("province");
								cardInfo.city = object.getString("city");
								cardInfo.description = object.getString("description");
								// These two use optString, so a missing key yields an empty string
								// instead of aborting the parse.
								cardInfo.imageNameDefault= object.optString("imageNameDefault");
								cardInfo.modifyTime=object.optString("modifyTime");
								// Skipped when no current position is known (mapLat still 0);
								// otherwise each such card starts its own geocode request, whose
								// result arrives after the card is added.
								if(!TextUtils.isEmpty(cardInfo.address) && AppVariable.mapLat != 0){
									Address2location(cardInfo);
								}
								cardInfoList.add(cardInfo);
							}
							if (array.length() <= 0) {
								// the list may have been cleared for page 1
								myAdapter.notifyDataSetChanged();
								Toast.makeText(LvyoucaifengsActivity.this,
										"没有更多数据！！！",
										Toast.LENGTH_SHORT).show();
							} else {
								myAdapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(
									LvyoucaifengsActivity.this,
									getResources().getString(
											R.string.hint_sucess_2),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Runs for success, a non-"T" code and a parse failure alike, so the list's
					// loading indicators always stop.
					onLoad();
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			});
		} else {
			onLoad();
			Toast.makeText(LvyoucaifengsActivity.this, "请检查网络是否已连接",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Geocodes the card's address, always within the region 上海, and writes the distance from
	 * AppVariable.mapLat/mapLng into the card. The lookup is asynchronous, so the card is already
	 * in the list when beaway is set, and the list is then redrawn to show it. On failure
	 * beaway stays as it was.
	 */
	protected void Address2location(final CardInfo cardInfo) {
		// A new search object and param are created for every card, so several lookups can be in
		// flight at once without sharing request state.
		tencentSearch = new TencentSearch(LvyoucaifengsActivity.this);
		String address=cardInfo.address;
        param = new Address2GeoParam()
                .address(address)
                .region("上海");
        tencentSearch.address2geo(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, BaseObject baseObject) {
                Address2GeoResultObject resultObject = (Address2GeoResultObject)baseObject;
                // A null result leaves beaway unchanged, the same as on failure.
                if (resultObject.result != null) {
                    Log.v("demo", "location:" + resultObject.result.location.toString());
                    //计算两个点的距离
                    float[] distanceResult = new float[1];
                    // distanceBetween writes the distance in metres into distanceResult[0].
                    Location.distanceBetween(AppVariable.mapLat, AppVariable.mapLng,resultObject.result.location.lat,
                    		resultObject.result.location.lng, distanceResult);
                    float distance = distanceResult[0];
					DecimalFormat fnum = new DecimalFormat("##0.00"); 
					// Example: 2345.6 m becomes 2.3456 km and is formatted as "2.35km"; 523 m
					// gives "0.52km".
					cardInfo.setBeaway(fnum.format(distance / 1000.00f)+"km");
					// Each finished lookup redraws the whole list, so n geocoded cards cause n
					// redraws.
					myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
               
            }
        });
		
	}
	
	private void initView() {
		llTitle = (LinearLayout) findViewById(R.id.ll_readingexhibition_title);
		// The search bar is inflated separately and attached to llTitle at the end, so its child
		// views must be looked up on titltView, not on the activity.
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

		/*
		 * 初始化数据
		 */
		expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
		shiyongView = new FilterSingleView(this, shiyongType);
		paixuView = new FilterSingleView(this, paixuType);
		mViewArray.add(shiyongView);
		mViewArray.add(paixuView);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("适用");
		mTextArray.add("排序");

		// Tab titles and panels pair by index, so both lists must stay in the same order.
		expandtab_view.setValue(mTextArray, mViewArray);
		expandtab_view.setTitle("适用", 0);
		expandtab_view.setTitle("排序", 1);

		paixuView
				.setOnSelectListener(new FilterSingleView.OnSelectListener() {
					@Override
					public void getValue(String distance, String showText) {
						// Closes the dropdown and retitles its tab before the new query is sent.
						onrefresh(paixuView, showText);
						if (showText.contains("不限")
								|| showText.equals("所有类型")) {
							
						} else {
							
						}
						// Resetting to row 1 makes the response replace the list instead of
						// appending to it.
						starPosition = 1;
						currentPage = String.valueOf(starPosition);
						getData();
					}
				});
		shiyongView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(shiyongView, showText);
				// "不限" and "所有类型" clear the filter, text containing 男 or 女 selects that value, and
				// any other choice leaves shiyong as it was.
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

		ll_lvyou_1 = (LinearLayout) findViewById(R.id.ll_lvyou_1);
		ll_lvyou_1.setOnClickListener(this);

		ll_lvyou_2 = (LinearLayout) findViewById(R.id.ll_lvyou_2);
		ll_lvyou_2.setOnClickListener(this);

		ll_lvyou_3 = (LinearLayout) findViewById(R.id.ll_lvyou_3);
		ll_lvyou_3.setOnClickListener(this);

		iv_lvyou_1 = (ImageView) findViewById(R.id.iv_lvyou_1);
		iv_lvyou_2 = (ImageView) findViewById(R.id.iv_lvyou_2);
		iv_lvyou_3 = (ImageView) findViewById(R.id.iv_lvyou_3);

		tv_lvyou_1 = (TextView) findViewById(R.id.tv_lvyou_1);
		tv_lvyou_2 = (TextView) findViewById(R.id.tv_lvyou_2);
		tv_lvyou_3 = (TextView) findViewById(R.id.tv_lvyou_3);

		// Picks icons and labels for the three sub-category tabs from firstType; for any other
		// value the layout's defaults stay and the tabs do nothing in onClick.
		if ("旅游采风".equals(firstType)) {
			iv_lvyou_1.setImageDrawable(getResources().getDrawable(
					R.drawable.cheyouxiangdao));
			tv_lvyou_1.setText("车友向导");
			iv_lvyou_2.setImageDrawable(getResources().getDrawable(
					R.drawable.jiebanlvyou));
			tv_lvyou_2.setText("结伴旅游");
			iv_lvyou_3.setImageDrawable(getResources().getDrawable(
					R.drawable.sheyingfengcai));
			tv_lvyou_3.setText("摄影采风");
		} else if ("购物萌宠".equals(firstType)) {
			iv_lvyou_1.setImageDrawable(getResources().getDrawable(
					R.drawable.zushouzhuanrang));
			tv_lvyou_1.setText("租售转让");
			iv_lvyou_2.setImageDrawable(getResources().getDrawable(
					R.drawable.mianfeizengsong));
			tv_lvyou_2.setText("免费赠送");
			iv_lvyou_3.setImageDrawable(getResources().getDrawable(
					R.drawable.mengchongleyuan));
			tv_lvyou_3.setText("萌宠乐园");
		} else if ("学海无边".equals(firstType)) {
			iv_lvyou_1.setImageDrawable(getResources().getDrawable(
					R.drawable.huihauzhanlan));
			tv_lvyou_1.setText("绘画展览");
			iv_lvyou_2.setImageDrawable(getResources().getDrawable(
					R.drawable.wenxueyishu));
			tv_lvyou_2.setText("文学艺术");
			iv_lvyou_3.setImageDrawable(getResources().getDrawable(
					R.drawable.qingchunxiaoyuan));
			tv_lvyou_3.setText("青春校园");
		}

		ll_lvyou_1.setOnClickListener(this);
		ll_lvyou_2.setOnClickListener(this);
		ll_lvyou_3.setOnClickListener(this);

		lv_rainbowReadingexhibition = (ListView) findViewById(R.id.lv_rainbowReadingexhibition);
		mlv_rainbowReadingexhibition = (XListView) findViewById(R.id.mlv_rainbowReadingexhibition);
		myAdapter = new lvyoucaifengAdapter(this, cardInfoList);
		// Enables the footer so scrolling to the end calls onLoadMore.
		mlv_rainbowReadingexhibition.setPullLoadEnable(true);
		mlv_rainbowReadingexhibition.setAdapter(myAdapter);
		mlv_rainbowReadingexhibition.setXListViewListener(this);

	}

	private void initClick() {
		lv_rainbowReadingexhibition
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(LvyoucaifengsActivity.this,
								ChanggejucansDetailActivity.class);
						Bundle bundle = new Bundle();
						// Uses position directly, assuming this list has no header row before the
						// cards.
						bundle.putString("id", cardInfoList.get(position).id);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		mlv_rainbowReadingexhibition
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(LvyoucaifengsActivity.this,
								ChanggejucansDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id",
								cardInfoList.get(position-1).id);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
	}

	/**
	 * 筛选分类数据点击刷新数据
	 * 
	 * @param showText
	 */
	private void onrefresh(View view, String showText) {
		// Collapses the open dropdown whether or not the title changes.
		expandtab_view.onPressBack();
		int position = getPosition(view);
		// A view not found in mViewArray gives -1 and is ignored; the title is only rewritten when
		// the chosen text differs.
		if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
			expandtab_view.setTitle(showText, position);
		}

	}

	/**
	 * Compares by reference, not equals, returning the tab index or -1.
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
		Intent reg = null;
		switch (v.getId()) {
		case R.id.iv_serch_back:// 点击回退按钮
			finish();
			break;
		case R.id.ll_serch1:// 点击标题的搜索框
			Intent intent3 = new Intent(LvyoucaifengsActivity.this,
					SousSuoActivity.class);
			intent3.putExtra("activity", "RainbowReadingExhibitionActivity");
			// Request code 210 pairs with the check in onActivityResult, which picks up the
			// entered keyword.
			startActivityForResult(intent3, 210);
			break;
		case R.id.iv_serch_delete:// 点击取消按钮
			// Clearing the search drops the keyword filter and reloads from row 1 with the other
			// filters kept.
			et_serch_title.setText("");
			description = "";
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
			break;
		case R.id.btn_serch_publish:// 发布
			expandtab_view.onPressBack();
			boolean loginStatus = mySharedPreferences.getBoolean(
					"loginStatus", false);
			// Publishing needs loginStatus true in the "login" preferences; otherwise only a toast
			// is shown.
			if (!loginStatus) {
				Toast.makeText(LvyoucaifengsActivity.this,
						"请先登录", Toast.LENGTH_SHORT).show();
			} else {
				boolOut = true;
				reg = new Intent();
				reg.setClass(LvyoucaifengsActivity.this,
						ReadingExhibitionPublishActivity.class);
				// Passes the same category on, so the new post belongs to the list being shown.
				reg.putExtra("type", type);
				reg.putExtra("firstType", firstType);
				startActivity(reg);
			}
			break;
		case R.id.ll_lvyou_1:
			// Each tab sets the sub-category that matches the label shown for this firstType and
			// reloads from row 1; other filters such as shiyong and the keyword stay in effect.
			if ("旅游采风".equals(firstType)) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				secondType = "车友向导";
				getData();
			} else if ("购物萌宠".equals(firstType)) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				secondType = "租售转让";
				getData();
			} else if ("学海无边".equals(firstType)) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				secondType = "绘画展览";
				getData();
			}
			break;
		case R.id.ll_lvyou_2:
			if ("旅游采风".equals(firstType)) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				secondType = "结伴旅游";
				getData();
			} else if ("购物萌宠".equals(firstType)) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				secondType = "免费赠送";
				getData();
			} else if ("学海无边".equals(firstType)) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				secondType = "文学艺术";
				getData();
			}
			break;
		case R.id.ll_lvyou_3:
			if ("旅游采风".equals(firstType)) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				secondType = "摄影采风";
				getData();
			} else if ("购物萌宠".equals(firstType)) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				secondType = "萌宠乐园";
				getData();
			} else if ("学海无边".equals(firstType)) {
				starPosition = 1;
				currentPage = String.valueOf(starPosition);
				secondType = "青春校园";
				getData();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 获取搜索的相关信息然后根据搜索信息重新显示列表数据
		if (requestCode == 210 && resultCode == 300) {
			// The keyword is shown in the search bar and sent as the keyword filter from row 1.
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
		// Moves to the next page's first row. The new rows are appended because currentPage is no longer "1".
		starPosition += size;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	/**
	 * Stops both the refresh and the load-more indicator, since the caller may be either, and
	 * stamps the header with the time.
	 */
	private void onLoad() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.HOUR is the 12-hour field (0 to 11), and no value is zero-padded, so 15:05:09
		// shows as "3:5:9".
		int nowHours = c.get(Calendar.HOUR);
		int nowMinutes = c.get(Calendar.MINUTE);
		int nowSeconds = c.get(Calendar.SECOND);
		// The list view is null when getData fails offline during onCreate, before initView has
		// run.
		if (mlv_rainbowReadingexhibition != null) {
			mlv_rainbowReadingexhibition.stopRefresh();
			mlv_rainbowReadingexhibition.stopLoadMore();
			mlv_rainbowReadingexhibition.setRefreshTime(nowHours + ":"
					+ nowMinutes + ":" + nowSeconds);
		}
	}
}
