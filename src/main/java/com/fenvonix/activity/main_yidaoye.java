/*
 * Shows either a four-page first-run guide or a static splash image, logs in silently with stored
 * credentials, and loads the current city's area list before opening MainActivity. onCreate
 * registers a connectivity receiver, builds the pager and its dot indicator, then getdata picks
 * the view from the "first" preference, copies the stored location into AppVariable and calls
 * login. Every connectivity broadcast with an active network calls getArea, whose outcome either
 * reveals the guide's enter button on a first run or goes straight to MainActivity. All steps
 * share the "login" SharedPreferences and its editor, and linkNum counts getArea retries.
 */
package com.fenvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.rainbow.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenvonix.adapter.MyPageAdapterYindao;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.sheng;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.service.HttpClientUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class main_yidaoye extends Activity {
	
	Button btn_yindao_intent;
	ImageView iv_main_yondao;
	MyPageAdapterYindao myAdapter;
	ViewPager vp_main_yindao;
	ImageView iv_main_yindao;
	LayoutInflater inflater;
	List<View> viewList = new ArrayList<View>();
	View pagerView;
	LinearLayout ll_yindao_point;
	/**
	 * One indicator dot per pager page; sized from the adapter's count, so initIndicator and
	 * onPageSelected index it from 0 to count-1.
	 */
	ImageView bottomDex[];
	int position;
	RelativeLayout rl_yindao_intent;
	private SharedPreferences mySharedPreferences;
	private SharedPreferences.Editor editor;
	public List<String> areaList = new ArrayList<String>();
	public List<sheng> areaList1 = new ArrayList<sheng>();
	
	/**
	 * Shared retry counter for getArea. Retries happen while it is at most 3, so a request failing
	 * every time runs four times in all (1→2→3→4) before it resets to 1 and gives up.
	 */
	int linkNum=1;//请求连接的次数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		mySharedPreferences = this.getSharedPreferences("login",  MODE_PRIVATE); 
		editor = mySharedPreferences.edit();
		
		// CONNECTIVITY_ACTION is a sticky broadcast, so the receiver also fires soon after
		// registering; that first delivery, not onCreate, starts the initial getArea. onReceive
		// runs on the main thread, so it can't run before initView has set up the views it
		// touches.
		receiver = new NetWorkInfoStatusService();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);

		
		setContentView(R.layout.main_yidaoye_layout);
		initView();
		initListener();
		getdata();
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		rl_yindao_intent =(RelativeLayout)findViewById(R.id.rl_yindao_intent);
		rl_yindao_intent.setVisibility(View.GONE);
		
		btn_yindao_intent =(Button)findViewById(R.id.btn_yindao_intent);
		btn_yindao_intent.setVisibility(View.GONE);
		
		btn_yindao_intent.setClickable(true);
		btn_yindao_intent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing "first" makes later launches take the splash-image path in getdata and
				// jump straight to MainActivity from getArea.
				editor.putBoolean("first", false);
				editor.commit();
				// Blocks a second tap from starting MainActivity again before finish takes effect.
				btn_yindao_intent.setClickable(false);
				Intent intent = new Intent(main_yidaoye.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		inflater = LayoutInflater.from(this);
		
		// Builds four pages, each inflated from the same item layout and given its own guide
		// drawable by the switch.
		for (int i = 0; i <4; i++){
			pagerView = inflater.inflate(R.layout.main_yidaoye_layout_item, null);
			iv_main_yondao = (ImageView)pagerView.findViewById(R.id.iv_main_yondao);
			
			switch (i) {
			case 0:
				iv_main_yondao.setBackground(getResources().getDrawable(R.drawable.icon_guide_1));
				break;
			case 1:
				iv_main_yondao.setBackground(getResources().getDrawable(R.drawable.icon_guide_2));
				break;
			case 2:
				iv_main_yondao.setBackground(getResources().getDrawable(R.drawable.icon_guide_3));
				break;
			case 3:
				iv_main_yondao.setBackground(getResources().getDrawable(R.drawable.icon_guide_4));
				break;
	
			default:
				break;
			}
				
			viewList.add(pagerView);
		}
		
		iv_main_yindao = (ImageView)findViewById(R.id.iv_main_yindao);
		
		vp_main_yindao = (ViewPager)findViewById(R.id.vp_main_yindao);
		myAdapter = new MyPageAdapterYindao(this, viewList);
		vp_main_yindao.setAdapter(myAdapter);
		
		
		ll_yindao_point = (LinearLayout)findViewById(R.id.ll_yindao_point);
		// Allocated before initIndicator, which fills every slot.
		bottomDex = new ImageView[myAdapter.getCount()];
		
        initIndicator(); 
	}
	
	
	 private void initIndicator(){ 
	        ImageView imgView; 
	        ViewGroup.LayoutParams vParams; 
	        for(int i = 0 ; i < myAdapter.getCount();i++){ 
	            imgView =  new ImageView(this); 
	             // Dots are 20×20 pixels with 20 pixels of horizontal padding; dot 0 starts
	             // focused to match the pager's initial page 0.
	             vParams = new ViewGroup.LayoutParams(20,20); 
	            imgView.setLayoutParams(vParams); 
	            imgView.setPadding(20, 0, 20, 0); 
	            if (i == 0) 
	                imgView.setBackgroundResource(R.drawable.page_indicator_focused); 
	            else 
	                imgView.setBackgroundResource(R.drawable.page_indicator); 
	            bottomDex[i] = imgView; 
	            ll_yindao_point.addView(bottomDex[i]);
	        } 
	    } 

	
	
	private void initListener() {
		vp_main_yindao.setOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.e("当前页面", arg0+"");
				// arg0 is the leftmost visible page, so the enter area shows only while page index
				// count-1 is displayed; dragging back from it toward the previous page makes arg0
				// one less and hides it again.
				if (arg0 == myAdapter.getCount()-1) {
					rl_yindao_intent.setVisibility(View.VISIBLE);
				}else {
					rl_yindao_intent.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
				// Exactly one dot, the selected page's, gets the focused drawable; all others are
				// reset.
				for (int i = 0; i < bottomDex.length; i++) {
					if (i == arg0){
						bottomDex[i].setBackgroundResource(R.drawable.page_indicator_focused);
					}else{
						bottomDex[i].setBackgroundResource(R.drawable.page_indicator);
					}
				}
				Log.e("rl_yindao_intent.getVisibility()",rl_yindao_intent.getVisibility()+"");
			}
			
		});
	}
	
	
	/**
	 * 获取用户登陆信息，省市县信息，用户登陆信息
	 */
	private void getdata() {
		
		//第一次进入先显示引导
		if (mySharedPreferences.getBoolean("first", true)) {
			iv_main_yindao.setVisibility(View.GONE);
    		vp_main_yindao.setVisibility(View.VISIBLE);
    		ll_yindao_point.setVisibility(View.VISIBLE);
		}else {
			iv_main_yindao.setVisibility(View.VISIBLE);
    		vp_main_yindao.setVisibility(View.GONE);
    		ll_yindao_point.setVisibility(View.GONE);
		}
		
		
		// Fills the AppVariable location fields from stored values, falling back to fixed default
		// names and ids when nothing has been saved; getArea later sends cityId as "shiId".
		AppVariable.province = mySharedPreferences.getString("province", "上海市");
		AppVariable.city= mySharedPreferences.getString("city", "上海市");
		AppVariable.area= mySharedPreferences.getString("arear", "黄浦区");
		AppVariable.provinceId= mySharedPreferences.getString("provinceId", "792");
		AppVariable.cityId= mySharedPreferences.getString("cityId", "a792");
		AppVariable.areaId= mySharedPreferences.getString("arearId", "193");
		
		// Missing credentials are sent as empty strings; login runs whether or not the guide is
		// shown.
		login(mySharedPreferences.getString("username", ""),mySharedPreferences.getString("userPassWord", ""));
	}
	
	/**
	 * 获取当前城市的区域列表
	 */
	private void getArea() {
		if (JudgeNet.isNetWorkConnect(this)) {
			String memberId ="";
			String str = System.currentTimeMillis() + "";
			// memberId is empty here, so the hashed input is the salt plus the millisecond
			// timestamp, the same form login uses; that timestamp is also sent as "time".
			String str1 = memberId+"YOUR_TOKEN_SALT" + str;
			String token = MD5Service.GetMD5Code(str1);
			
			RequestParams params = new RequestParams();
			params.put("memberId", memberId);
			params.put("time", str);
			params.put("token", token);
			params.put("shiId", AppVariable.cityId);
			
			String url = AppVariable.uriString + "/area?_wadl";
			HttpClientUtils.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					Log.e("onSuccess", arg2);
					try {
						JSONObject jsonObject = new JSONObject(arg2);
						String code = jsonObject.getString("retCode");

						// Cleared before the code is checked, so any non-"T" reply leaves both
						// lists empty.
						areaList.clear();
						areaList1.clear();
						if (code.equals("T")) {
							JSONArray data_array = jsonObject.getJSONArray("data");
							for (int j = 0; j < data_array.length(); j++) {
								JSONObject job = data_array.getJSONObject(j);
								sheng bean = new sheng();
								bean.setId(job.getString("id"));
								bean.setName(job.getString("name"));

								areaList.add(job.getString("name"));
								areaList1.add(bean);
							}

							AppVariable.areaList.clear();
							AppVariable.areaList.addAll(areaList);
							// Inserting at index 0 puts a catch-all entry first, so the real areas
							// in AppVariable.areaList start at index 1; areaList_1 gets its own
							// catch-all entry the same way.
							AppVariable.areaList.add(0, "不限");
							
							AppVariable.areaList_1.clear();
							AppVariable.areaList_1.addAll(areaList);
							AppVariable.areaList_1.add(0, "本市不限");
							
							// First run: reveal the enter button and let the user leave through
							// its click handler; otherwise go straight to MainActivity.
							if (mySharedPreferences.getBoolean("first", true)) {
								btn_yindao_intent.setVisibility(View.VISIBLE);
							}else {
								editor.putBoolean("first", false);
								editor.commit();
								Intent intent = new Intent(main_yidaoye.this, MainActivity.class);
								startActivity(intent);
								finish();
							}

						} else if (code.equals("E")) {
							// "E" retries through the shared counter; after the fourth attempt it
							// takes the same first-run or go-to-main choice as success.
							if (linkNum <= 3) {
								linkNum++;
								getArea();
							} else {
								linkNum = 1;
								if (mySharedPreferences.getBoolean("first", true)) {
									btn_yindao_intent.setVisibility(View.VISIBLE);
								}else {
									editor.putBoolean("first", false);
									editor.commit();
									Intent intent = new Intent(main_yidaoye.this, MainActivity.class);
									startActivity(intent);
									finish();
								}
							}

						} else {
							// Any other code also retries, but writes "first" as false on each
							// retry, so a later pass through this method takes the non-first-run
							// branches.
							if (linkNum <= 3) {
								editor.putBoolean("first", false);
								editor.commit();
								
								linkNum++;
								getArea();
							} else {
								linkNum = 1;
								
								if (mySharedPreferences.getBoolean("first", true)) {
									btn_yindao_intent.setVisibility(View.VISIBLE);
									editor.putBoolean("first", false);
									editor.commit();
								}else {
									Intent intent = new Intent(main_yidaoye.this, MainActivity.class);
									startActivity(intent);
									finish();
								}
							}
						}
					} catch (JSONException e) {
						// A malformed reply is only printed; no retry or navigation follows.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					Log.e("onFailure", arg3 + "");

					// Transport failures use the same counter and the same final first-run or
					// go-to-main choice.
					if (linkNum <= 3) {
						linkNum++;
						getArea();
					} else {
						linkNum = 1;
						if (mySharedPreferences.getBoolean("first", true)) {
							btn_yindao_intent.setVisibility(View.VISIBLE);
						}else {
							editor.putBoolean("first", false);
							editor.commit();
							Intent intent = new Intent(main_yidaoye.this, MainActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
			});
		} else {
			// Without a network nothing is requested; the receiver calls getArea again once a
			// connectivity broadcast reports an active network.
			Toast.makeText(this, "请检查网络是否已联网", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	
	/**
	 * 登录的网络请求
	 */
	private void login(final String userName,String passWord) {
		if (JudgeNet.isNetWorkConnect(this)) {
			String memberId = "";
			String str = System.currentTimeMillis() + "";
			// Same token scheme as getArea: MD5 of salt plus timestamp, with the timestamp sent as
			// "time".
			String str1 = "YOUR_TOKEN_SALT" + str;
			String token = MD5Service.GetMD5Code(str1);

			RequestParams params = new RequestParams();
			params.put("memberId", memberId);
			params.put("time", str);
			params.put("token", token);
			params.put("phone", userName);
			params.put("psd", passWord);
			params.put("nickname", "");

			String url = AppVariable.uriString + "/loginMember?_wadl";
			

			HttpClientUtils.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject jsonObject = new JSONObject(arg2);
						String code = jsonObject.getString("retCode");
						if (code.equals("T")) {
							JSONObject dataJson = jsonObject.getJSONObject("data");
							
							editor.putString("memberID",dataJson.getString("id"));
							// The password saved here is the one the server returns, which
							// replaces what was sent and is what the next launch passes to login.
							editor.putString("userPassWord", dataJson.getString("password"));
							editor.putBoolean("loginStatus",true);
							
							editor.putString("username", userName);
							editor.commit();
							
							AppVariable.memberID = dataJson.getString("id");
							AppVariable.psd = dataJson.getString("password");
							
							editor.putBoolean("loginStatus",true);
							editor.commit();
							
						} else {
							// Any non-"T" code, a failed request or no network all record
							// loginStatus false; a JSONException writes nothing, so the earlier
							// value stays.
							editor.putBoolean("loginStatus",false);
							editor.commit();
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					editor.putBoolean("loginStatus",false);
					editor.commit();

				}
			});
		} else {
			editor.putBoolean("loginStatus",false);
			editor.commit();
			
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}
	

	private NetWorkInfoStatusService receiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);

	}

	private class NetWorkInfoStatusService extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent arg1) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo netWorkInfo = connectivityManager
					.getActiveNetworkInfo();
			// Any active network, mobile or Wi-Fi, triggers a fresh getArea, so each reconnect
			// while this activity is alive repeats the area request and its navigation choice.
			if (netWorkInfo != null) {// 判断网络是否已连接
				getArea();
			} else {
				Toast.makeText(main_yidaoye.this, "请检查网络是否已连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
