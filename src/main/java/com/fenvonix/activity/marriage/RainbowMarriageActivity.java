/*
 * Shows a paged, filterable list of posts fetched from a server for the category passed in by the
 * caller (marriage, reading, travel or job hunting). onCreate reads the caller's extras and starts
 * the first getData before initView builds the views. The three filter tabs, the search result,
 * the clear button, pull-to-refresh and load-more each change shared query fields such as
 * secondType, area, shiyong, description and starPosition, then call getData again. getData posts
 * those fields and, on success, rebuilds or extends cardInfoList, which the adapter shows. onLoad
 * stops the list's progress indicators on every outcome.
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
import com.fenvonix.activity.readingexhibition.ReadingExhibitionDetailActivity;
import com.fenvonix.adapter.MarriageListAdapter;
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
 * 
 * @Description:婚恋列表界面
 * 
 */
public class RainbowMarriageActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Container in the layout that receives the inflated search title bar.
	 */
	LinearLayout llTitle;
	View titltView;
	
	/**
	 * Three-tab dropdown whose tab index matches the order of views in mViewArray: 0 type, 1 area,
	 * 2 gender.
	 */
	ExpandTabView expandtab_view;
	// 顶部标题
	ImageView ivBack;
	ImageView iv_serch_delete;
	RelativeLayout ll_serch;
	TextView et_serch_title;
	Button btn_serch_publish;
	
	ListView lv_marriage;
	XListView mlv_marriage;
	MarriageListAdapter myAdapter;
	Dialog dialog;
	/**
	 * Texts from the caller's intent, shown as-is in tv_filter1..3.
	 */
	String filter1, filter2, filter3;
	TextView tv_filter1, tv_filter2, tv_filter3;
	String type; // 上个页面送过来的类型（婚恋，阅览，旅游，求职）
	
	private SharedPreferences mySharedPreferences;
	
	/**
	 * When true, the next getData shows the loading dialog and clears this flag, so refreshes and
	 * load-more run without the dialog.
	 */
	boolean firstBool = true;
    /**
     * Set just before opening the publish screen; onStart then resets it and reloads page one with
     * the dialog.
     */
    boolean boolOut = false;
    	
	String refreshTime = "";
	
	/**filter值*/
	FilterSingleView arearView, shiyongView, secondView;  // shiyongView：性别（男，女）
	/**
	 * Options for the gender tab, loaded from a string-array resource.
	 */
	String[] shiyongType = null;
	String[] areaType = null;
	/**
	 * Chosen in onCreate from type; stays null if type matches none of the four known values.
	 */
	String[] secondArray = null; // 分为婚恋，阅览，旅游，求职各类
	// 用做筛选的数据源
	ArrayList<View> mViewArray = new ArrayList<View>();
	ArrayList<CardInfo> cardInfoList = new ArrayList<CardInfo>();
	
	/**
	 * member, firstType, secondType, roleType, shiyong, area and description are what getData
	 * sends; empty optional ones are left out of the request.
	 */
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
	
	// 分页参数 
	String currentPage = "";
	/**
	 * String copy of size, sent as pageSize.
	 */
	String pageSize = "";
	/**
	 * Value sent as currentPage; 1 means the first page, and onLoadMore steps it by size, so with
	 * size 7 it goes 1, 8, 15.
	 */
	int starPosition = 1;
	int size = 7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rainbow_marriage);
		// The "login" preferences hold loginStatus, which the publish button checks.
		mySharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		
		pageSize = String.valueOf(size);
		currentPage = String.valueOf(starPosition);
		
		shiyongType = getResources().getStringArray(R.array.shiyong);
		// The loop fills only the first areaList.size() slots of this array.
		areaType = new String[AppVariable.areaList.size() + 1];
	       for (int i = 0; i < AppVariable.areaList.size(); i++ ) {
	    	   areaType[i] = AppVariable.areaList.get(i);
	        }
		
		Intent intent = getIntent();
		filter1 = intent.getStringExtra("filter1");
		filter2 = intent.getStringExtra("filter2");
		filter3 = intent.getStringExtra("filter3");
		type = intent.getStringExtra("type");
		firstType = intent.getStringExtra("firstType");
		
		// Picks the option list for the type tab from the category name sent by the caller.
		if (type.equals("marriage")) {
			secondArray = getResources().getStringArray(R.array.marriage_1);
		} else if (type.equals("read")) {
			secondArray = getResources().getStringArray(R.array.read_1);
		} else if (type.equals("travel")) {
			secondArray = getResources().getStringArray(R.array.lvyou_1);
		} else if (type.equals("qiuzhi")) {
			secondArray = getResources().getStringArray(R.array.qiuzhi_1);
		}
		
		// getData runs before initView, so its first network call is already in flight while the
		// views are being set up.
		getData();
		initView();
		initClick();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Only a return from the publish screen reloads here; returning from search reloads
		// through onActivityResult instead.
		if (boolOut) {
			firstBool = true;
			boolOut = false;
			if (myAdapter != null) {
				starPosition = 1;
           		currentPage = String.valueOf(starPosition);
    			getData();
			 }
		}
	}
			       
	/**
	 * Sends the current filters and page to the queryPost endpoint and fills cardInfoList from the
	 * reply; every filter, refresh and paging path ends here.
	 */
	private void getData() {
		// With no network the call is skipped, the list indicators are stopped and a toast is
		// shown.
		if (JudgeNet.isNetWorkConnect(this)) {
	        if (firstBool) {
	        	firstBool = false;
	        	View loadingV = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
	        	TextView tv_dialog = (TextView) loadingV.findViewById(R.id.tv_dialog);
				tv_dialog.setText(R.string.loading);
				dialog = new Dialog(RainbowMarriageActivity.this, R.style.myDialogTheme);// 创建自定义样式dialog
				dialog.setContentView(loadingV);
				dialog.show();// 显示加载框
	        }
	        
	        String memberId = "";
	        
	        // The token is the MD5 of memberId, a fixed string and this millisecond timestamp, so
	        // each request sends a fresh time and token pair.
	        String time = System.currentTimeMillis() + "";
	        String key = memberId + "TOKEN_SALT_PLACEHOLDER" + time;
	        String token = MD5Service.GetMD5Code(key);
	        
	        RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			Log.e("memberId", memberId);
			params.addBodyParameter("time", time);
			Log.e("time", time);
			params.addBodyParameter("token", token);
			
			params.addBodyParameter("member", member);
			Log.e("member", member);
			params.addBodyParameter("firstType", firstType);
			Log.e("firstType", firstType);
			// Optional filters are added only when non-empty, so an empty value means no filter
			// for that field.
			if (!TextUtils.isEmpty(secondType)) {
			    params.addBodyParameter("secondType", secondType);
			}
			Log.e("secondType", secondType);
			if (!TextUtils.isEmpty(roleType)) {
			    params.addBodyParameter("roleType", roleType);
			}
			Log.e("roleType", roleType);
			if (!TextUtils.isEmpty(shiyong)) {
			    params.addBodyParameter("shiyong", shiyong);
			}
			// Province and city come from the shared AppVariable values, not from this screen's
			// fields, and are always sent.
			params.addBodyParameter("province", AppVariable.province);
			Log.e("province", AppVariable.province);
			params.addBodyParameter("city", AppVariable.city);
			Log.e("city", AppVariable.city);
			if (!TextUtils.isEmpty(area)) {
			    params.addBodyParameter("area", area);
			}
			Log.e("area", area);
			if (!TextUtils.isEmpty(description)) {
				// The search text is sent under the name keyword.
				params.addBodyParameter("keyword", description);
			}
			params.addBodyParameter("currentPage", currentPage);
			params.addBodyParameter("pageSize", pageSize);
			
			Log.e("area", area);
			Log.e("roleType", roleType);
			Log.e("shiyong", shiyong);
			
			String url = AppVariable.uriString + "/queryPost?_wadl";
			Log.e("url", url);
			
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
					
					// The exception's string form is matched against substrings below to choose
					// which message to toast.
					String failReason = arg0 + "";
					Log.e("onFailure", failReason);
					Log.e("onFailure--arg0", arg0 + "");
					// onLoad runs before the paging rollback and the toast, so the list stops
					// spinning on any failure.
					onLoad();
					// 加载更多失败：退回这一页的第一行，下次加载更多仍取这一页
					if (starPosition > 1) {
						starPosition -= size;
						currentPage = String.valueOf(starPosition);
					}
					if(failReason.contains("refused")){
						Toast.makeText(RainbowMarriageActivity.this,getResources().getString(R.string.hint_failure_1), Toast.LENGTH_SHORT).show();
					}else if(failReason.contains("Not Found")){
						Toast.makeText(RainbowMarriageActivity.this,"抱歉，没有符合类型的帖子。", Toast.LENGTH_SHORT).show();
					}else if(failReason.contains("Timeout")){
						Toast.makeText(RainbowMarriageActivity.this,getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(RainbowMarriageActivity.this,getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String responseJson = arg0.result;
					Log.e("onSuccess", responseJson);
					try {
						JSONObject jsonResult = new JSONObject(responseJson);
						String retCode = jsonResult.getString("retCode");
						// Only retCode "T" is read as success; any other code shows a generic hint
						// and leaves the list unchanged.
						if (retCode.equals("T")) {
							JSONArray dataArray = jsonResult.getJSONArray("data");
							
							// Page one replaces the list and later pages append to it, so a
							// refresh or a new filter starts from an empty list.
							if(currentPage.equals("1")) {
								cardInfoList.clear();
						    }
							
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject jsonObject = dataArray.getJSONObject(i);
								CardInfo cardInfo = new CardInfo();
								// getString throws when a key is missing; the catch below then
								// skips the rest of the batch, but rows added before it stay in
								// the list.
								cardInfo.firstType = jsonObject.getString("firstType");
								cardInfo.secondType = jsonObject.getString("secondType");
								cardInfo.createTime = jsonObject.getString("createTime");
								cardInfo.shiyong = jsonObject.getString("shiyong");
								cardInfo.id = jsonObject.getString("id");
								cardInfo.title = jsonObject.getString("title"); // 标题			    
								cardInfo.area = jsonObject.getString("area"); // 地区
								cardInfo.province = jsonObject.getString("province"); // 省
								cardInfo.city = jsonObject.getString("city"); // 市
								cardInfo.description = jsonObject.getString("description"); // 描述
								// optString gives an empty string when these two keys are missing,
								// so those fields do not abort parsing.
								cardInfo.imageNameDefault = jsonObject.optString("imageNameDefault");
								cardInfo.modifyTime = jsonObject.optString("modifyTime"); // 修改时间
								cardInfoList.add(cardInfo);
							}
							
							// An empty data array on a later page still triggers
							// notifyDataSetChanged, leaving earlier rows in place.
							if (dataArray.length() <= 0) {
								Toast.makeText(RainbowMarriageActivity.this, "没有更多数据！！！", Toast.LENGTH_SHORT).show();
							}
							myAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(RainbowMarriageActivity.this,
									getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after the try/catch, so a JSON error still stops the indicators and
					// closes the dialog.
					onLoad();
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		} else {
			onLoad();
			Toast.makeText(RainbowMarriageActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds the title bar, the three filter tabs with their listeners and the list, and binds the
	 * adapter to cardInfoList.
	 */
	private void initView() {
		llTitle = (LinearLayout) findViewById(R.id.ll_marriage_title);
		/** 通用头部 */
	    titltView = LayoutInflater.from(this).inflate(R.layout.common_serch_title, null); 
	    ivBack = (ImageView) titltView.findViewById(R.id.iv_serch_back);
	    ivBack.setOnClickListener(this);
	    iv_serch_delete = (ImageView) titltView.findViewById(R.id.iv_serch_delete);
	    iv_serch_delete.setOnClickListener(this);
	    ll_serch = (RelativeLayout) titltView.findViewById(R.id.ll_serch1);
	    ll_serch.setOnClickListener(this);
	    et_serch_title = (TextView) titltView.findViewById(R.id.et_serch_title);
	    btn_serch_publish = (Button) titltView.findViewById(R.id.btn_serch_publish);
	    btn_serch_publish.setOnClickListener(this);
	    
	    llTitle.addView(titltView);
	    
	/** ExpandTabView */
	   expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
	   /** filterValue */
	   arearView = new FilterSingleView(this, areaType);  // 地区
	   shiyongView = new FilterSingleView(this, shiyongType);
	   // secondArray depends on type from onCreate.
	   secondView = new FilterSingleView(this, secondArray);
	   
	   /** init mViewArray */
	   mViewArray.add(secondView);
	   mViewArray.add(arearView);
	   mViewArray.add(shiyongView);
	   
	   /** title */
	   ArrayList<String> mTextArray = new ArrayList<String>();
	   mTextArray.add("类型");
	   mTextArray.add("区域");
	   mTextArray.add("筛选");
	   
	   /** ExpandTabView赋值 */
	   expandtab_view.setValue(mTextArray, mViewArray);
	   expandtab_view.setTitle("类型", 0);
	   expandtab_view.setTitle("区域", 1);
	   expandtab_view.setTitle("筛选", 2);
	   
       /** filterViewListener */
		arearView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(arearView, showText);
				// The area tab tests "不限" with contains while the other tabs use equals; either
				// match clears the area filter.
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
		
		shiyongView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(shiyongView, showText);
			
                // If the text matches none of these cases, shiyong keeps its previous value.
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
		
		secondView.setOnSelectListener(new FilterSingleView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onrefresh(secondView, showText);
				
				// Any of the three "all" labels clears the type filter; any other label is sent as
				// secondType verbatim.
				if (showText.equals("全部类型") || showText.equals("不限") || showText.equals("全部")) {
					secondType = "";				
				} else {
					secondType = showText;
				}
				
				starPosition = 1;
       			currentPage = String.valueOf(starPosition);
				getData();
			}
		});
		
		// The adapter holds cardInfoList itself, so getData's in-place changes show after
		// notifyDataSetChanged.
		myAdapter = new MarriageListAdapter(RainbowMarriageActivity.this, cardInfoList);
		mlv_marriage = (XListView) this.findViewById(R.id.mlv_marriage);
		// Enables load-more; this listener receives onRefresh and onLoadMore.
		mlv_marriage.setPullLoadEnable(true);
		mlv_marriage.setAdapter(myAdapter);
		mlv_marriage.setXListViewListener(this);
		
		lv_marriage = (ListView) findViewById(R.id.lv_marriage);
		// The plain ListView shares the same adapter but gets no item click or paging listener.
		lv_marriage.setAdapter(myAdapter);
		
		/**筛选内容数据*/
		tv_filter1 = (TextView) findViewById(R.id.tv_filter1);
		tv_filter1.setText(filter1);
		tv_filter2 = (TextView) findViewById(R.id.tv_filter2);
		tv_filter2.setText(filter2);
		tv_filter3 = (TextView) findViewById(R.id.tv_filter3);
		tv_filter3.setText(filter3);
	}

	private void initClick() {
		// 子项点击监听
	    mlv_marriage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	 @Override
	         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		 Intent intent = new Intent(RainbowMarriageActivity.this, ReadingExhibitionDetailActivity.class);
	    		 Bundle bundle = new Bundle();			   
		         // The click position is one above the data index, so row position 1 opens
		         // cardInfoList item 0.
		         bundle.putString("id", cardInfoList.get(position - 1).id);
		         intent.putExtras(bundle);
		         startActivity(intent);
	          }
		});
	}
	
	/**
	 * Closes the open dropdown, then updates the matching tab's title only when it differs from
	 * the chosen text.
	 */
	private void onrefresh(View view, String showText) {
		expandtab_view.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandtab_view.getTitle(position).equals(showText)) {
			expandtab_view.setTitle(showText, position);
		}
	}

	/**
	 * Matches by reference, not equals; returns -1 for a view not in mViewArray, which onrefresh
	 * skips.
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
		case R.id.ll_serch1:
			Intent intent3 = new Intent(this, SousSuoActivity.class);
			intent3.putExtra("activity", "RainbowMarriageActivity");
			// The result comes back in onActivityResult under request code 210.
			startActivityForResult(intent3, 210);
			break;
		case R.id.iv_serch_delete:  
			// Clears the keyword and reloads page one without it.
			et_serch_title.setText("");
			description = "";			
			starPosition = 1;
   			currentPage = String.valueOf(starPosition);
   			getData();
		    break;
		case R.id.btn_serch_publish: // 发布
			expandtab_view.onPressBack();
			// Without a stored loginStatus of true the user only sees a toast and the publish
			// screen is not opened.
			if (!mySharedPreferences.getBoolean("loginStatus", false)) {
				Toast.makeText(RainbowMarriageActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				boolOut = true;
				Intent intent = new Intent();
				intent.setClass(RainbowMarriageActivity.this, ReadingExhibitionPublishActivity.class);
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

		switch (requestCode) {
		case 210:
			// Only result code 300 carries a description; any other result leaves the search and
			// the list untouched.
			if (resultCode == 300) {
				description = data.getStringExtra("description");
				et_serch_title.setText(description);
				starPosition = 1;
      			currentPage = String.valueOf(starPosition);
				getData();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh always restarts at page one, so onSuccess clears the list first.
		starPosition = 1;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page by size; onFailure steps back the same amount, so a failed
		// load-more is retried from the same position.
		starPosition = starPosition + size;
		currentPage = String.valueOf(starPosition);
		getData();
	}

	// 停止刷新和加载，并显示刷新时间
	private void onLoad() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Calendar.HOUR is the 12-hour clock and the values are not zero-padded, so 3:05:09 PM
		// shows as 3:5:9.
		int nowHours = c.get(Calendar.HOUR);
		int nowMinutes = c.get(Calendar.MINUTE);
		int nowSeconds = c.get(Calendar.SECOND);
		
		// Both indicators are stopped on every outcome, whether success, failure or no network.
		// onLoad can run from the first getData, before initView has assigned the list.
		if (mlv_marriage != null) {
			mlv_marriage.stopRefresh();
			mlv_marriage.stopLoadMore();
			mlv_marriage.setRefreshTime(nowHours + ":" + nowMinutes + ":" + nowSeconds);
		}
	}
}
