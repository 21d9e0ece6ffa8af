/*
 * Hosts the main screen: a bottom bar of five tabs that swaps fragments inside fl_main, plus
 * start-up work for location, the community SDK and the chat token. onCreate starts location
 * updates, builds the bar through initView, shows tab 1 with setFRG, then calls getInfo, which
 * fetches a chat token when none is held. onClick recolours the bar and calls setFRG only when
 * fgPosition changes. setFRG hides every created fragment and shows or lazily adds the chosen one
 * in a single transaction. Location results and the token go into shared static fields on
 * AppVariable, and touch events are relayed to listeners that fragments register.
 */
package com.fenvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.fragment.ConversationListStaticFragment;
import com.fenvonix.fragment.HomepageFragment;
import com.fenvonix.fragment.MineFragment;
import com.fenvonix.fragment.YouyouFragment;
import com.fenvonix.other.DrawableToFile;
import com.fenvonix.other.FirstEvent;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.rongyun.RongyunconUtil;
import com.fenvonix.service.xHttpClientUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.fragments.CommunityMainFragment;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener,TencentLocationListener {
	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	HomepageFragment frgHomepage;
	ConversationListStaticFragment frgMsg;
	MineFragment frgMine;
	YouyouFragment youyouFragMent;

	LinearLayout ll_main;
	ImageView iv_main_bottom_homepage, iv_publish, iv_mine,iv_friends,iv_message;
	RelativeLayout rl_main_bottom_homepage, rl_publish, rl_mine, rl_main_bottom_friends,rl_message;
	TextView tv_homepage, tv_publish, tv_mine, tv_friends,tv_message;
	/**
	 * Each pair holds one tab icon: the bitmap without the trailing 1 marks the selected tab and
	 * the one ending in 1 marks an unselected tab, as initView and onClick apply them.
	 */
	Bitmap addBitmap,addBitmap1;
	Bitmap homeBitmap,homeBitmap1;
	Bitmap mineBitmap,mineBitmap1;
	Bitmap messageBitmap,messageBitmap1;
	Bitmap friendsBitmap,friendsBitmap1;
	FrameLayout fl_main;
	private RelativeLayout rl_main;
	private SharedPreferences mySharedPreferences;
	private SharedPreferences.Editor editor;
	TencentLocationManager mLocationManager;  
	TencentLocation mLocation;
	/**
	 * Stays true until the first successful fix and guards the one-time toast and "located" event
	 * in onLocationChanged.
	 */
	boolean isFirstLocate = true;
	
	CommunityMainFragment mFeedsFragment;

	CommunitySDK mCommSDK;
	//fragment判断
	int fgPosition = 1;
	UserInfo userInfo;
	/**
	 * Chat user profiles filled by addMemberInfo responses and searched by the user info provider
	 * set in onClick; the shown code only ever appends to it.
	 */
	List<UserInfo> frendsList = new ArrayList<UserInfo>();
	TencentLocationRequest request;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

        DrawableToFile.drawableToFileWay(this);
		Context ct = getApplicationContext();
		//友盟核心类
		mCommSDK = CommunityFactory.getCommSDK(ct);
		mCommSDK.initSDK(ct);
		// Asks for repeated fixes every 5000 ms and allows cached results. onLocationChanged
		// removes updates after the first good fix, so the interval only matters while fixes keep
		// failing.
		mLocationManager = TencentLocationManager.getInstance(this);  
		request = TencentLocationRequest.create();  
        request.setRequestLevel(4);  
        request.setInterval(5000);  
        request.setAllowCache(true);
        mLocationManager.requestLocationUpdates(request, this);
		// initView assigns fragmentManager, which setFRG needs, so this order is required. getInfo
		// then assigns mySharedPreferences, which onClick reads for its login checks.
		initView();
		setFRG(1);
		getInfo();

		Log.e("main===","this is  oncreatt");
	    }	

	@Override
	protected void onStart() {
		Log.e("main===","this is  onstart");
		super.onStart();
	}
	/**
	 * Loads the "login" preferences, then requests a chat token only when none is held, the
	 * network is up and a member ID is known. The request is signed with an MD5 of memberID, a
	 * fixed string and the current time, and all three go in the body. On retCode "T" the token
	 * from data.result is stored in AppVariable.token and RyConnect is called. A failure or
	 * malformed JSON leaves the token empty.
	 */
	private void getInfo() {
		mySharedPreferences = getSharedPreferences( "login", Activity.MODE_PRIVATE); 
		editor = mySharedPreferences.edit();
		if (TextUtils.isEmpty(AppVariable.token)&&JudgeNet.isNetWorkConnect(MainActivity.this)&&!TextUtils.isEmpty(AppVariable.memberID)) {
		// This single time string is both hashed and sent, so the two must come from the same
		// value.
		String time = "" + System.currentTimeMillis();
		String token = MD5Service.GetMD5Code(AppVariable.memberID
				+ "rainbow!@#" + time);
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", AppVariable.memberID);
		params.addBodyParameter("time", time);
		params.addBodyParameter("token", token);
		String uri = AppVariable.uriString + "/geeToken";
		xHttpClientUtils.post(uri, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getString("retCode").equals("T")) {
						// If the token field is absent, optString yields an empty string, so
						// AppVariable.token still counts as empty for the check above.
						String RToken = jsonObject.getJSONObject("data").getJSONObject("result").optString("token");
						AppVariable.token = RToken;
						RongyunconUtil.RyConnect();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});}
	}

	/**
	 * Binds the bar's views and decodes the ten icon bitmaps; the null checks skip decoding any
	 * that already exist. It then paints the home tab as selected, matching the initial fgPosition
	 * of 1 and the setFRG(1) call in onCreate.
	 */
	private void initView() {
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		rl_main.setVisibility(View.VISIBLE);
	    fragmentManager = getSupportFragmentManager();
		tv_homepage = (TextView) findViewById(R.id.tv_homepage);
		tv_homepage.setTextColor(getResources().getColor(R.color.blue));
		tv_publish = (TextView) findViewById(R.id.tv_quanquan);
		tv_mine = (TextView) findViewById(R.id.tv_mine);
		tv_friends = (TextView) findViewById(R.id.tv_friends);
		tv_message = (TextView) findViewById(R.id.tv_message);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		fl_main.setOnClickListener(this);
		if (null == homeBitmap) {
			homeBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_home);
		}
		if (null == homeBitmap1) {
			homeBitmap1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_home_1);
		}
		if (null == messageBitmap) {
			messageBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_message);
			}
		if (null == messageBitmap1) {
			messageBitmap1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_message_1);
		}
		if (null == addBitmap) {
			addBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_publish);
		}
		if (null == addBitmap1) {
			addBitmap1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_publish_1);
		}
		if (null == friendsBitmap) {
			friendsBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_friends);
		}
		if (null == friendsBitmap1) {
			friendsBitmap1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_friends_1);
		}
		if (null == mineBitmap) {
			mineBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_mine);
		}
		if (null == mineBitmap1) {
			mineBitmap1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.btn_mine_1);
		}
		
		iv_main_bottom_homepage = (ImageView) findViewById(R.id.iv_main_bottom_homepage);
		iv_publish = (ImageView) findViewById(R.id.iv_quanquan);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		iv_friends = (ImageView) findViewById(R.id.iv_main_bottom_friends);
		iv_message = (ImageView) findViewById(R.id.iv_message);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		rl_main_bottom_homepage = (RelativeLayout) findViewById(R.id.rl_main_bottom_homepage);
		rl_main_bottom_homepage.setOnClickListener(this);

		rl_publish = (RelativeLayout) findViewById(R.id.rl_quanquan);
		rl_publish.setOnClickListener(this);

		rl_mine = (RelativeLayout) findViewById(R.id.rl_mine);
		rl_mine.setOnClickListener(this);
		
		rl_message = (RelativeLayout) findViewById(R.id.rl_message);
		rl_message.setOnClickListener(this);
		
		rl_main_bottom_friends = (RelativeLayout) findViewById(R.id.rl_main_bottom_friends);
		rl_main_bottom_friends.setOnClickListener(this);
		
		tv_homepage.setTextColor(getResources().getColor(R.color.blue));
		tv_publish.setTextColor(getResources().getColor(R.color.white));
		tv_mine.setTextColor(getResources().getColor(R.color.white));
		tv_mine.setTextColor(getResources().getColor(R.color.white));
		tv_mine.setTextColor(getResources().getColor(R.color.white));
		iv_main_bottom_homepage.setImageBitmap(homeBitmap);
		iv_publish.setImageBitmap(addBitmap1);
		iv_mine.setImageBitmap(mineBitmap1);
		iv_message.setImageBitmap(messageBitmap1);
		iv_friends.setImageBitmap(friendsBitmap1);

	}
	/**
	 * Fetches a member's nickname and photos from findMember and appends a UserInfo for them to
	 * frendsList. The signing matches getInfo. The result arrives in the callback rather than as a
	 * return value, and it also overwrites the userInfo field.
	 */
	public void addMemberInfo(final String memberid) {
		String time = "" + System.currentTimeMillis();
		String token = MD5Service.GetMD5Code(memberid
				+ "rainbow!@#" + time);
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberid);
		params.addBodyParameter("time", time);
		params.addBodyParameter("token", token);
		String uri = AppVariable.uriString + "/findMember?_wadl";
		xHttpClientUtils.post(uri, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Uri uri = null;
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getString("retCode").equals("T")) {
						JSONObject data = jsonObject.getJSONObject("data");
						// The photo field holds a comma-separated list. The first entry not ending
						// in .gif becomes the avatar, so "a.gif,b.jpg" gives b.jpg. If every entry
						// is a gif, uri stays null.
						String photourl[] = data.optString("photo").split(",");
						for (int i = 0; i < photourl.length; i++) {
							if (photourl[i].endsWith((".gif"))) {
								continue;
							} else {
								uri = Uri.parse(photourl[i]);
								break;
							}
						}
						// A missing nickname makes getString throw; the catch below swallows it
						// and nothing is added.
						userInfo = new UserInfo(memberid, data.getString("nickname"), uri);
						frendsList.add(userInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_main_bottom_homepage:
			tv_homepage.setTextColor(getResources().getColor(R.color.white));
			tv_publish.setTextColor(getResources().getColor(R.color.white));
			tv_mine.setTextColor(getResources().getColor(R.color.white));
			tv_message.setTextColor(getResources().getColor(R.color.white));
			tv_friends.setTextColor(getResources().getColor(R.color.white));
			iv_main_bottom_homepage.setImageBitmap(homeBitmap1);
			iv_publish.setImageBitmap(addBitmap1);
			iv_mine.setImageBitmap(mineBitmap1);
			iv_friends.setImageBitmap(friendsBitmap1);
			iv_message.setImageBitmap(messageBitmap1);
			tv_homepage.setTextColor(getResources().getColor(R.color.blue));
			iv_main_bottom_homepage.setImageBitmap(homeBitmap);
			if (fgPosition != 1) {
				fgPosition = 1;
				setFRG(1);
			}
			break;
		case R.id.rl_message:
			if (!mySharedPreferences.getBoolean("loginStatus", false)) {
				Toast.makeText(MainActivity.this, "请先登录!", Toast.LENGTH_SHORT).show();
			} else {
				tv_homepage.setTextColor(getResources().getColor(R.color.white));
				tv_publish.setTextColor(getResources().getColor(R.color.white));
				tv_mine.setTextColor(getResources().getColor(R.color.white));
				tv_message.setTextColor(getResources().getColor(R.color.white));
				tv_friends.setTextColor(getResources().getColor(R.color.white));
				iv_main_bottom_homepage.setImageBitmap(homeBitmap1);
				iv_publish.setImageBitmap(addBitmap1);
				iv_mine.setImageBitmap(mineBitmap1);
				iv_friends.setImageBitmap(friendsBitmap1);
				iv_message.setImageBitmap(messageBitmap1);
				tv_message.setTextColor(getResources().getColor(R.color.blue));
				iv_message.setImageBitmap(messageBitmap);

				// Reconnects chat only when RongyunconUtil reports no current connection.
				if (!RongyunconUtil.isConnected) {
				    RongyunconUtil.RyConnect();
				}
				// 设置用户信息提供者。
				RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
					@Override
					public UserInfo getUserInfo(String userId) {
						// addMemberInfo only starts a request, and its entry reaches frendsList
						// when the response arrives. This scan therefore sees entries from earlier
						// responses and returns null for an ID not yet cached.
						addMemberInfo(userId);
						if (frendsList.size() >= 0) {
							for (UserInfo uInfo : frendsList) {
								if (uInfo.getUserId().equals(userId)) {
									Log.d("uuuu", uInfo.getUserId());
									return uInfo;
								}
							}
							Log.d("MineFragment", userId);
							return null;
						}
						return null;
					}
				}, true);				
				// 设置消息体内是否携带用户信息。
				RongIM.getInstance().setMessageAttachedUserInfo(true);		
				if (fgPosition != 2) {
					fgPosition = 2;
					setFRG(2);
				}	
			}	
			break;
		case R.id.rl_quanquan:
			if(!mySharedPreferences.getBoolean("loginStatus", false)){
				Toast.makeText(MainActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(CommonUtils.isLogin(this)){
				CommunitySDK sdk = CommunityFactory.getCommSDK(this);
				// Pushes the current AppVariable.photo to the community SDK as the user's portrait
				// before the feed is shown; no callback is passed.
				sdk.updateUserProtrait(AppVariable.photo, null);
				tv_homepage.setTextColor(getResources().getColor(R.color.white));
				tv_publish.setTextColor(getResources().getColor(R.color.white));
				tv_mine.setTextColor(getResources().getColor(R.color.white));
				tv_message.setTextColor(getResources().getColor(R.color.white));
				tv_friends.setTextColor(getResources().getColor(R.color.white));
				iv_main_bottom_homepage.setImageBitmap(homeBitmap1);
				iv_publish.setImageBitmap(addBitmap1);
				iv_mine.setImageBitmap(mineBitmap1);
				iv_friends.setImageBitmap(friendsBitmap1);
				iv_message.setImageBitmap(messageBitmap1);
				tv_publish.setTextColor(getResources().getColor(R.color.blue));
				iv_publish.setImageBitmap(addBitmap);
				if (fgPosition != 3) {
					fgPosition = 3;
					setFRG(3);
				}
			}
			else{
				Toast.makeText(MainActivity.this, "请先登录哦", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_main_bottom_friends:
			tv_homepage.setTextColor(getResources().getColor(R.color.white));
			tv_publish.setTextColor(getResources().getColor(R.color.white));
			tv_mine.setTextColor(getResources().getColor(R.color.white));
			tv_message.setTextColor(getResources().getColor(R.color.white));
			tv_friends.setTextColor(getResources().getColor(R.color.white));
			iv_main_bottom_homepage.setImageBitmap(homeBitmap1);
			iv_publish.setImageBitmap(addBitmap1);
			iv_mine.setImageBitmap(mineBitmap1);
			iv_friends.setImageBitmap(friendsBitmap1);
			iv_message.setImageBitmap(messageBitmap1);
			tv_friends.setTextColor(getResources().getColor(R.color.blue));
			iv_friends.setImageBitmap(friendsBitmap);
			if (fgPosition != 4) {
				fgPosition = 4;
				setFRG(4);
			}
			break;

		case R.id.rl_mine:
			tv_homepage.setTextColor(getResources().getColor(R.color.white));
			tv_publish.setTextColor(getResources().getColor(R.color.white));
			tv_mine.setTextColor(getResources().getColor(R.color.white));
			tv_message.setTextColor(getResources().getColor(R.color.white));
			tv_friends.setTextColor(getResources().getColor(R.color.white));
			iv_main_bottom_homepage.setImageBitmap(homeBitmap1);
			iv_publish.setImageBitmap(addBitmap1);
			iv_mine.setImageBitmap(mineBitmap1);
			iv_friends.setImageBitmap(friendsBitmap1);
			iv_message.setImageBitmap(messageBitmap1);
			tv_mine.setTextColor(getResources().getColor(R.color.blue));
			iv_mine.setImageBitmap(mineBitmap);
			if (fgPosition != 5) {
				fgPosition = 5;
				setFRG(5);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one transaction that hides every existing fragment, then adds the chosen one to
	 * fl_main the first time and shows it. The dex values are 1 home, 2 conversation list, 3
	 * community feed with its back button hidden, 4 YouyouFragment and 5 MineFragment; any other
	 * value commits a transaction that only hides. Fragments are kept rather than replaced, so
	 * each keeps its state across tab switches.
	 */
	private void setFRG(int dex) {

		transaction = fragmentManager.beginTransaction();
		// Hiding runs first, so within this transaction the later show of the chosen fragment wins
		// even though hide also targets it.
		hide(transaction);
		switch (dex) {
		case 1:
			if (null == frgHomepage) {
				frgHomepage = new HomepageFragment();
				transaction.add(R.id.fl_main, frgHomepage);
			}
			transaction.show(frgHomepage);
			break;
		case 2:
			if (null == frgMsg) {
				frgMsg = new ConversationListStaticFragment();
				transaction.add(R.id.fl_main, frgMsg);
			}
			transaction.show(frgMsg);
			break;
		case 3:
			if (null == mFeedsFragment) {
				mFeedsFragment = new CommunityMainFragment();
				mFeedsFragment.setBackButtonVisibility(View.GONE);
				transaction.add(R.id.fl_main, mFeedsFragment);
			}
			transaction.show(mFeedsFragment);
			break;
		case 4:
			if (null == youyouFragMent) {
				youyouFragMent = new YouyouFragment();
				transaction.add(R.id.fl_main, youyouFragMent);
			}
			transaction.show(youyouFragMent);
			break;
		case 5:
			if (null == frgMine) {
				frgMine = new MineFragment();

				transaction.add(R.id.fl_main, frgMine);
			}
			transaction.show(frgMine);
			break;
		

		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Hides only the fragments already created; a null one was never added to the manager, so it
	 * is skipped.
	 */
	private void hide(FragmentTransaction trans) {
		if (frgHomepage != null) {
			trans.hide(frgHomepage);
		}
		if (mFeedsFragment != null) {
			trans.hide(mFeedsFragment);
		}
		if (frgMsg != null) {
			trans.hide(frgMsg);
		}
		if (youyouFragMent!=null) {
			trans.hide(youyouFragMent);
		}
		if (frgMine != null) {
			trans.hide(frgMine);
		}

	}

	/**
	 * Forwards specific result pairs to the fragment that handles them. Request 100 or 102 with
	 * result 101 or 103 goes to frgMine, and request 301 with result 300 goes to frgHomepage. Any
	 * other result is handled only by the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100||requestCode == 102) {
			if (resultCode == 101||resultCode == 103) {
				frgMine.onActivityResult(requestCode, resultCode, data);
			}
		}
		if (requestCode==301&&resultCode==300) {
			frgHomepage.onActivityResult(requestCode, resultCode, data); 
			}
	}
	/**
	 * Relays every touch event to each registered listener before normal dispatch. The listeners'
	 * return values are ignored, so they can observe events but cannot consume them.
	 */
	@Override  
    public boolean dispatchTouchEvent(MotionEvent ev){  
    // 遍历调用 所有注册了 的手势监听  
    	for (MyOnTouchListener listener : onTouchListeners) {  
	    	listener.onTouch(ev);  
	    }           
		return super.dispatchTouchEvent(ev);          	
    }  
	//创建一个集合，设置手势时间监听  
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);  
	  
	/**
	 * Callback through which fragments receive the raw touch events reaching this activity.
	 */
	public interface MyOnTouchListener {  
	  public boolean onTouch(MotionEvent ev);  
	}  
	  
	/** 
	* 提供给Fragment 通过getActivity()方法来注册自己的触摸事件的方法 
	* @param myOnTouchListener 
	*/  
	public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {  
	  // Adding the same listener twice makes it fire twice per event; each unregister call removes
	  // only its first occurrence.
	  onTouchListeners.add(myOnTouchListener);  
	}  
	  
	/** 
	* @param myOnTouchListener 
	*/  
	public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {  
	  onTouchListeners.remove(myOnTouchListener);  
	}
	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
			if (error == 0) {
			// Narrowing to float keeps about seven significant digits, so a longitude such as
			// 116.397128 is held only to roughly the fifth decimal place.
			AppVariable.mapLat = (float) location.getLatitude();
			AppVariable.mapLng = (float) location.getLongitude();
			AppVariable.province=location.getProvince();
			AppVariable.city=location.getCity();
			AppVariable.area=location.getDistrict();	
			AppVariable.mapProvince=location.getProvince();
			AppVariable.mapCity=location.getCity();
			AppVariable.mapDistrict=location.getDistrict();
			if(isFirstLocate){
				Toast.makeText(MainActivity.this,"已定位到"+AppVariable.mapCity, Toast.LENGTH_LONG).show();
				EventBus.getDefault().post(new FirstEvent("located"));
				isFirstLocate = false;
			}
			mLocationManager.removeUpdates(this);
			} 
	}
	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing updates again covers the case where no successful fix ever arrived, which would
		// otherwise leave updates running.
		mLocationManager.removeUpdates(this);
	}
	
	

}
