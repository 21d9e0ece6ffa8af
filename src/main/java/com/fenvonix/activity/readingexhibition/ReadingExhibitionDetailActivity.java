/*
 * Shows the details of one post. onCreate reads the post id from the launching intent and builds
 * the views; getData then posts that id to postDetail, copies the returned JSON into the String
 * fields and calls setData to fill the image pager, text rows and contact rows. The click handlers
 * read those same fields, so buttons that use contactPhone, memberIdKey, title or shareHtml see
 * empty strings until the detail reply arrives. addMemberInfo collects user records for the
 * signed-in member and for the poster into frendsList, which the chat button's RongIM user-info
 * provider searches. The favourite icon switches between addCollection and deleteCollection using
 * boolCollection, and the share icon sends a web-page message through the WeChat SDK.
 */
package com.fenvonix.activity.readingexhibition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.koushikdutta.ion.Ion;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvonix.activity.SeePictureActivity;
import com.fenvonix.activity.mine.SeePersonInfoActivity;
import com.fenvonix.adapter.HouseDetaiAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.rongyun.RongyunconUtil;
import com.fenvonix.service.xHttpClientUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the title-bar icons, the three contact buttons and the
 * poster row; onClick dispatches on the view id.
 */
public class ReadingExhibitionDetailActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Created and registered with AppVariable.WX_App_ID in onCreate. sendMessageToWeixin checks it
	 * for an installed WeChat client before sending.
	 */
	private IWXAPI wxApi;
	/**
	 * Opened on the "login" preferences file. Its loginStatus flag gates chat and both favourite
	 * requests, and a missing flag reads as false.
	 */
	private SharedPreferences mySharedPreferences;// 定义SP对象

	RelativeLayout rl_marriagedetail_title;
	View titleView;
	ImageView iv_back;
	TextView tv_common_title;
	ImageView iv_common_collection;
	ImageView iv_common_share;

	/**
	 * dialog is the loading spinner for the detail request and is dismissed on both success and
	 * failure. dialogShare is kept so sendMessageToWeixin can close the share chooser.
	 * dialogCancelCollection covers the remove-favourite request.
	 */
	Dialog dialog;
	Dialog dialogShare;
	Dialog dialogCollection;
	Dialog dialogCancelCollection;
	/**
	 * Chooses the request the favourite icon sends: false sends addCollection, true sends
	 * deleteCollection. It starts false each time the screen opens and changes only on server
	 * replies: T or 1001 when adding, T when removing.
	 */
	boolean boolCollection = false;
	
	HouseDetaiAdapter houseDetaiAdapter;
	ViewPager pager;
	/**
	 * setData clears and refills this same list rather than replacing it, then notifies the
	 * adapter that was given the list in initView.
	 */
	List<ImageView> imageList = new ArrayList<ImageView>();
	TextView tv_imagecount;
	View v_read_phone;
	View v_read_weixin;
	View v_read_qq;
	View v_read_other;
	View v_lx_bottom;
	View v_shiyong_bottom;
	View v_description_bottom;
	TextView tv_re_title;
	TextView tv_re_publishtime;
	TextView tv_re_linker_leixing;
	TextView tv_re_linker_qq;
	TextView tv_re_linker_weixin;
	TextView tv_re_linker_phonenumber;
	TextView tv_re_linker_other;
	TextView tv_publisher;
	
	
	LinearLayout ll_other_detail_fatieren;
	TextView tv_re_linker_shiyong;
	TextView tv_re_linker_description;
	TextView tv_re_linker_name;
	TextView tv_re_name;
	LinearLayout ll_house_detail_contactname;
	ImageButton imgBtnMic;
	ImageButton imgBtnChat;
	ImageButton imgBtnCallPhone;
	LinearLayout ll_re_linker_phonenumber;
	LinearLayout ll_re_linker_qq;
	LinearLayout ll_re_linker_weixin;
	LinearLayout ll_re_linker_other;
	TextView tv_re_linker_addresss;
	/**
	 * Holds the last record built by addMemberInfo; the chat provider searches frendsList, not
	 * this field.
	 */
	UserInfo userInfo;  //用来存放对方信息
	LinearLayout ll_re_leixing;      //类型

	int screenWidth;
	int screenHeight;

	/**
	 * ID is the post id from the intent and is sent as postId in the detail and favourite
	 * requests. The lower-case id below is the id field of the detail reply.
	 */
	String ID = "";
	String firstType = "";
	String createTime = "";
	String contactPhone = "";
	String memberNickname = "";
	String contactWenxin = ""; // 微信
	String image = "";
	String contactOther = "";  
	String shiyong = "";
	String id = "";
	String unit = "";
	String secondType = "";
	String title = "";         
	String huxing = "";
	String mianji = "";
	String floor = "";
	String price = "";
	String memberRole = ""; 
	String contactName = "";
	String description = "";
	String roleType = "";
	String idmember = "";
	String contactQq = "";
	String houseSet = ""; 
	String city = "";
	String area = "";
	String houseSource = "";
	String village = "";
	String province = "";
	String shareType = "";//分享类型
	/**
	 * Filled from the detail reply's memberId. It is the chat target, the id passed to the profile
	 * screen and the argument of the second addMemberInfo call.
	 */
	String memberIdKey = "";//发帖人的关键字
	String shareHtml = "";  //分享的内容
	String modifyTime = ""; //修改时间

	/**
	 * Grows by one entry for each successful addMemberInfo reply, with no duplicate check. The
	 * RongIM provider returns the first entry whose user id matches.
	 */
	List<UserInfo> frendsList = new ArrayList<UserInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The WeChat API object is created and registered before anything else, so it exists when
		// the share chooser is used.
		wxApi = WXAPIFactory.createWXAPI(this,AppVariable.WX_App_ID);
		wxApi.registerApp(AppVariable.WX_App_ID);
		super.onCreate(savedInstanceState);
		// 取消顶部标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested on the line above because Android rejects feature
		// requests once content has been set; the layout is set after it.
		setContentView(R.layout.rainbow_readingexhibition_detail);
		mySharedPreferences=getSharedPreferences("login",	Activity.MODE_PRIVATE);  
		Intent intent = getIntent();
		// Requires an extras bundle holding an "id" string. getExtras() returns null for an intent
		// without extras, and this line would then throw.
		ID = intent.getExtras().getString("id");
		// initView must run before getData, because setData, reached from getData's callback,
		// writes into the views that initView looks up.
		initView();
		getData();
	}
	
	/**
	 * Posts memberid with a time stamp and an MD5 token to findMember. On a T reply it appends a
	 * UserInfo, built from the returned nickname and the first usable photo, to frendsList.
	 * Failures and JSON errors are ignored, so that member is then simply absent from the list.
	 */
	public void addMemberInfo(String memberid){
		String time= System.currentTimeMillis()+"";
		// The token is the MD5 of the member id, a fixed string and the same time string that is
		// sent as the time parameter, so both must come from this one value.
		String token = MD5Service.GetMD5Code(memberid+"TOKEN_SALT_PLACEHOLDER" +time);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("memberId", memberid);
		requestParams.addBodyParameter("time", time);
		requestParams.addBodyParameter("token", token);
		String uri = AppVariable.uriString + "/findMember?_wadl";
		xHttpClientUtils.post(uri, requestParams, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException exception, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					if(jsonObject.getString("retCode").equals("T")){
						JSONObject object = jsonObject.getJSONObject("data");
						Uri imageUri = null;
						// photo may hold several comma-separated URLs, and the first one not
						// ending in .gif becomes the avatar. For "a.gif,b.png" the avatar is
						// b.png; if every URL ends in .gif, imageUri stays null.
						String[] urls = object.optString("photo").split(",");
						for(int i = 0 ; i< urls.length ;i++){
							if(!urls[i].endsWith(".gif")){
								imageUri = Uri.parse(urls[i]);
								break;
							}
						}
						// getString throws if nickname is missing; the catch then runs and nothing
						// is added.
						userInfo = new UserInfo(memberid, object.getString("nickname"), imageUri);
						frendsList.add(userInfo);
	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Connects RongIM and queues the signed-in member's user record. When a network is available
	 * it shows a loading dialog and requests the post details. With no network only a toast
	 * appears and every field stays empty.
	 */
	private void getData() {
		RongyunconUtil.RyConnect();
		//更新好友信息
		addMemberInfo(AppVariable.memberID);
		if (JudgeNet.isNetWorkConnect(ReadingExhibitionDetailActivity.this)) {
		LayoutInflater inflater = LayoutInflater.from(ReadingExhibitionDetailActivity.this);
		View v = inflater.inflate(R.layout.progress_dialog, null, false);
		TextView textView = (TextView) v.findViewById(R.id.tv_dialog);
		textView.setText(R.string.loading);
		dialog = new Dialog(ReadingExhibitionDetailActivity.this,R.style.myDialogTheme);
		dialog.setContentView(v);
		dialog.show();		
		String memberId = "";
		String time = System.currentTimeMillis() + "";
		// Uses the same token scheme as addMemberInfo, built from the memberId sent with it.
		String token = MD5Service.GetMD5Code(memberId + "TOKEN_SALT_PLACEHOLDER" + time);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("memberId", memberId);
		requestParams.addBodyParameter("time", time);
		requestParams.addBodyParameter("token", token);
		requestParams.addBodyParameter("postId", ID);
		String url = AppVariable.uriString + "/postDetail?_wadl";		
		// The detail request uses a 5-second timeout, against 30 seconds for adding a favourite.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The failure is classified by the text of the exception: "refused" and
						// "Timeout" each get their own message, and anything else gets the generic
						// one.
						String str = arg0 + "";
						dialog.dismiss();
						if (str.contains("refused")) {
							Toast.makeText(ReadingExhibitionDetailActivity.this,getResources().getString(R.string.hint_failure_1),Toast.LENGTH_SHORT).show();
						} else if (str.contains("Timeout")) {
							Toast.makeText(ReadingExhibitionDetailActivity.this,getResources().getString(R.string.hint_failure_2),Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ReadingExhibitionDetailActivity.this,getResources().getString(R.string.hint_failure_3),Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String response = info.result;
						try {
							JSONObject jsonObject = new JSONObject(
									response);
							if (jsonObject.getString("retCode").equals("T")) {
								JSONObject jsonObject1 = jsonObject.getJSONObject("data");
								
								// getString throws on any missing key. Fields copied before that
								// key keep their values, setData is skipped and the dialog is
								// still dismissed after the catch. shareHtml and modifyTime use
								// optString, so they may be absent.
								createTime = jsonObject1.getString("createTime");
								contactOther = jsonObject1.getString("contactOther");
								city = jsonObject1.getString("city");								
								id = jsonObject1.getString("id");
								title = jsonObject1.getString("title");
								secondType = jsonObject1.getString("secondType");
								area = jsonObject1.getString("area");
								description = jsonObject1.getString("description");
								roleType = jsonObject1.getString("roleType");
								province = jsonObject1.getString("province");
								firstType = jsonObject1.getString("firstType");
								contactPhone = jsonObject1.getString("contactPhone");
								contactWenxin = jsonObject1.getString("contactWenxin");
								image = jsonObject1.getString("image");
								shiyong = jsonObject1.getString("shiyong");
								contactName = jsonObject1.getString("contactName");
								memberNickname = jsonObject1.getString("memberNickname");
								Log.e("---contactName", contactName);
								contactQq = jsonObject1.getString("contactQq");									
								memberIdKey = jsonObject1.getString("memberId");
								shareHtml = jsonObject1.optString("shareHtml");
								modifyTime = jsonObject1.optString("modifyTime");
								// Adds the poster's record, so the provider in onClick can return
								// it for memberIdKey.
								addMemberInfo(memberIdKey);
								setData();

							} else {
								Toast.makeText(ReadingExhibitionDetailActivity.this,ReadingExhibitionDetailActivity.this.getResources().getString(R.string.hint_sucess_2),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Dismissed after the try, so a non-T reply and a JSON error both close
						// the loading dialog.
						dialog.dismiss();
					}

				});
		} else {
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Copies the fetched fields into the views and decides which optional rows and separator lines
	 * stay visible. It runs on each successful detail reply, using the views set up by initView.
	 */
	private void setData() {
		tv_common_title.setText(firstType);
		// image is a comma-separated list of URLs, and each token becomes one ImageView that Ion
		// loads with placeholder and error drawables. For "a.jpg,b.jpg,c.jpg" three pages are
		// built and the counter reads 1/3.
		StringTokenizer st = new StringTokenizer(image, ",");
		// Clearing first stops pages from an earlier call staying in the pager.
		imageList.clear();
		while (st.hasMoreElements()) {
			ImageView imageView = new ImageView(ReadingExhibitionDetailActivity.this);
			imageView.setLayoutParams(new Gallery.LayoutParams(screenWidth, 200));
			 Ion.with(imageView)
			 .placeholder(R.drawable.rainbow_logo_1)
			 .error(R.drawable.rainbow_logo_2)
			 .fitXY()
			 .load(st.nextToken());
			imageList.add(imageView);
		}
		// The pager was hidden in initView and is shown only now that its pages exist.
		pager.setVisibility(View.VISIBLE);
		houseDetaiAdapter.notifyDataSetChanged();
		tv_imagecount.setText("1" + "/"
				+ houseDetaiAdapter.getCount());
		// arg0 is zero-based, so selecting index 1 of three pages shows 2/3.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				tv_imagecount.setText((arg0 + 1) + "/"
						+ houseDetaiAdapter.getCount());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
              // Each scroll callback attaches a click listener to the page at position arg0 and
              // captures that index, so the picture viewer opens at the same page. The whole
              // comma-separated image string is passed, not a single URL.
              final int currentpage = arg0;			
				imageList.get(arg0).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!TextUtils.isEmpty(image)) {
									Intent intent = new Intent(ReadingExhibitionDetailActivity.this,
											SeePictureActivity.class);
									intent.putExtra("image", image);
									intent.putExtra("currentpage", currentpage);
									startActivity(intent);
								}
							}
						});
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		tv_re_title.setText(title);

		// The row shows modifyTime when it is present and falls back to createTime when it is
		// missing or blank.
		if (TextUtils.isEmpty(modifyTime)) {
			tv_re_publishtime.setText(createTime);
		} else {
			tv_re_publishtime.setText(modifyTime);
		}
		// Only these four firstType values reveal the type row with secondType; for any other
		// value the row keeps its layout-defined visibility.
		if("交友互动".equals(firstType) || "旅游采风".equals(firstType) || "求职招聘".equals(firstType) || "学海无边".equals(firstType)){
			ll_re_leixing.setVisibility(View.VISIBLE);
			v_lx_bottom.setVisibility(View.VISIBLE);
			tv_re_linker_leixing.setText(secondType);
		}
		// An empty usage or description text hides both the row and the separator line under it.
		if(!TextUtils.isEmpty(shiyong)){
			tv_re_linker_shiyong.setText(shiyong);	
		}else{
			tv_re_linker_shiyong.setVisibility(View.GONE);
			v_shiyong_bottom.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(description)){
			tv_re_linker_description.setText(description);			
		}else{
			tv_re_linker_description.setVisibility(View.GONE);
			v_description_bottom.setVisibility(View.GONE);
		}
		//地点
		if(TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area) ){
			// When province, city and area are all empty, the location reads "valid nationwide";
			// otherwise city and area are joined, so city "X" and area "Y" give "XY".
			tv_re_linker_addresss.setText("全国有效");
		}else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)){
			tv_re_linker_addresss.setText(city+area);
		}else {
			tv_re_linker_addresss.setText(city+area);
		}
		// 联系方式
		if (!TextUtils.isEmpty(contactPhone)) {
			// The separator under each contact row is hidden when no later contact field is
			// filled, so the last visible row has no trailing line. For example, with a phone
			// number and empty QQ, WeChat and other fields, the phone row shows and its separator
			// hides.
			tv_re_linker_phonenumber.setText(contactPhone);
			if (TextUtils.isEmpty(contactQq) 
					&& TextUtils.isEmpty(contactWenxin) && TextUtils.isEmpty(contactOther)) {
				v_read_phone.setVisibility(View.GONE);
			}
		} else {
			ll_re_linker_phonenumber.setVisibility(View.GONE);
			v_read_phone.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(contactQq)) {
			tv_re_linker_qq.setText(contactQq);
			// QQ checks only the fields that come after it, WeChat and other, for the same
			// separator rule.
			if (TextUtils.isEmpty(contactWenxin)   && TextUtils.isEmpty(contactOther)) {
				v_read_qq.setVisibility(View.GONE);
			}
		} else {
			ll_re_linker_qq.setVisibility(View.GONE);
			v_read_qq.setVisibility(View.GONE);
		}
		// The poster's nickname is shown regardless of which contact fields are filled.
		tv_publisher.setText(memberNickname);
		if (!TextUtils.isEmpty(contactWenxin)) {
			tv_re_linker_weixin.setText(contactWenxin);
			// Only the other field comes after WeChat, so the WeChat separator hides whenever
			// other is empty.
			if (TextUtils.isEmpty(contactOther)) {
				v_read_weixin.setVisibility(View.GONE);
			}
		} else {
			ll_re_linker_weixin.setVisibility(View.GONE);
			v_read_weixin.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(contactOther)) {
			// contactOther is shown only when it equals one of these two spellings; any other
			// value hides the row just as an empty one does. The text goes into the view looked up
			// as tv_re_linker_paymethod.
			if("A A 制".equals(contactOther) || "AA制".equals(contactOther)){
				tv_re_linker_other.setText(contactOther);
				v_read_other.setVisibility(View.VISIBLE);
			}else {
				ll_re_linker_other.setVisibility(View.GONE);
				v_read_other.setVisibility(View.GONE);
			}
		} else {
			ll_re_linker_other.setVisibility(View.GONE);
			v_read_other.setVisibility(View.GONE);
		}

	}

	/**
	 * Looks up every view, inflates the shared title bar into rl_re_title and wires the click
	 * listeners. It only reads resources and sets listeners, so it can run before any data
	 * arrives.
	 */
	private void initView() {
		rl_marriagedetail_title = (RelativeLayout) findViewById(R.id.rl_re_title);
		titleView = LayoutInflater.from(
				ReadingExhibitionDetailActivity.this).inflate(
				R.layout.common_title, null);
		tv_common_title = (TextView) titleView
				.findViewById(R.id.tv_common_title);
		// 引入字体库资源
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/ZHS_TYPEFACE.ttf");
		// The typeface loaded from assets is applied only to the title text.
		tv_common_title.setTypeface(typeface);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		iv_common_collection = (ImageView) titleView.findViewById(R.id.iv_common_collection);
		// The favourite and share icons are made visible here; onClick handles both of them.
		iv_common_collection.setVisibility(View.VISIBLE);
		iv_common_collection.setOnClickListener(this);
		
		
		iv_common_share = (ImageView) titleView.findViewById(R.id.iv_common_share);
		iv_common_share.setVisibility(View.VISIBLE);
		iv_common_share.setOnClickListener(this);

		rl_marriagedetail_title.addView(titleView);

		pager = (ViewPager) findViewById(R.id.vp_read);
		// The adapter receives imageList while it is still empty, and the pager stays GONE until
		// setData fills the list.
		houseDetaiAdapter = new HouseDetaiAdapter(this,
				imageList);
		tv_imagecount = (TextView) findViewById(R.id.tv_read_imagecount);
		pager.setAdapter(houseDetaiAdapter);
		pager.setVisibility(View.GONE);
		
		v_read_phone = findViewById(R.id.v_read_phone);
		v_read_qq = findViewById(R.id.v_read_qq);
		v_read_weixin = findViewById(R.id.v_read_weixin);
		v_read_other = findViewById(R.id.v_read_other);
		v_lx_bottom = findViewById(R.id.v_lx_bottom);		
		v_shiyong_bottom = findViewById(R.id.shiyong_bottom);
		v_description_bottom = findViewById(R.id.description_bottom);
				
		tv_re_title = (TextView) findViewById(R.id.tv_re_title);
		tv_re_publishtime = (TextView) findViewById(R.id.tv_re_publishtime);
		tv_re_linker_shiyong = (TextView) findViewById(R.id.tv_re_linker_shiyong);
		tv_re_linker_leixing = (TextView) findViewById(R.id.tv_re_linker_leixingdata);
		tv_re_linker_description = (TextView) findViewById(R.id.tv_re_linker_description);
		tv_re_linker_addresss = (TextView) findViewById(R.id.tv_re_linker_addresss);
		tv_re_linker_phonenumber = (TextView) findViewById(R.id.tv_re_linker_phonenumber);
		tv_re_linker_qq = (TextView) findViewById(R.id.tv_re_linker_qq);
		tv_re_linker_weixin = (TextView) findViewById(R.id.tv_re_linker_weixin);
		tv_publisher = (TextView) findViewById(R.id.tv_publisher);
		tv_re_linker_other = (TextView) findViewById(R.id.tv_re_linker_paymethod);
		
		ll_other_detail_fatieren = (LinearLayout) findViewById(R.id.ll_other_detail_fatieren);  //跳转到发帖人
		ll_other_detail_fatieren.setOnClickListener(this);
		
		imgBtnChat = (ImageButton) findViewById(R.id.imgBtn_chat);
		imgBtnMic = (ImageButton) findViewById(R.id.imgBtn_mic);
		imgBtnCallPhone = (ImageButton) findViewById(R.id.imgBtn_callphone);
		imgBtnChat.setOnClickListener(this);
		imgBtnMic.setOnClickListener(this);
		imgBtnCallPhone.setOnClickListener(this);
	
				
		ll_re_linker_phonenumber = (LinearLayout) findViewById(R.id.ll_re_linker_phonenumber);
		ll_re_linker_qq = (LinearLayout) findViewById(R.id.ll_re_linker_qq);
		ll_re_linker_weixin = (LinearLayout) findViewById(R.id.ll_re_linker_weixin);
		ll_re_linker_other = (LinearLayout) findViewById(R.id.ll_re_linker_other);
		ll_re_leixing = (LinearLayout) findViewById(R.id.ll_re_lx);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Text-message button: opens the SMS composer for contactPhone with a body that quotes the
		// post title. If the phone is empty, a toast appears instead.
		case R.id.imgBtn_chat:
			if (!TextUtils.isEmpty(contactPhone)) {
				String NO = contactPhone;
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
						.parse("smsto:" + NO));
				intent.putExtra("sms_body", "您好,我在【彩虹圈】里看到您发布的帖子《"
						+ title + "》,请问");
				startActivity(intent);
			} else {
				Toast.makeText(this, "帖子主人没有留下手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imgBtn_mic:
			// Chat needs the stored loginStatus flag; a missing flag counts as logged out.
			if (!mySharedPreferences.getBoolean("loginStatus", false)) {
				Toast.makeText(ReadingExhibitionDetailActivity.this, "请先登录",Toast.LENGTH_SHORT).show();
			} else {
				// Reconnects when RongIM has no instance yet, then registers a provider that looks
				// up user ids in frendsList and returns null for ids not yet fetched.
				if(RongIM.getInstance()==null){
					RongyunconUtil.RyConnect();
				}		
				// The private conversation targets memberIdKey. Its title is memberNickname, or a
				// fixed name when the nickname is empty.
				RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
					
					@Override
					public UserInfo getUserInfo(String arg0) {
						UserInfo uInfo = null;
						for(UserInfo info:frendsList){
							if(info.getUserId().equals(arg0)){
								uInfo = info;
								break;
							}
						}
						return uInfo;
					}
				}, true);
				// 进入chat界面
				RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,memberIdKey,TextUtils.isEmpty(memberNickname)?"彩虹圈":memberNickname);
			}
			break;

		case R.id.imgBtn_callphone:
			// ACTION_CALL places the call directly instead of opening the dialer, which Android
			// permits only with the CALL_PHONE permission.
			if (!TextUtils.isEmpty(contactPhone)) {
				String NO = contactPhone;
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + NO));
				startActivity(intent);
			} else {
				Toast.makeText(this, "帖子主人没有留下手机号", Toast.LENGTH_SHORT).show();
			}
			break;  
			
		case R.id.iv_back:
			finish(); // 按返回键
			break;

		case R.id.iv_common_collection:
			// boolCollection picks between the remove request and the add request.
			if(boolCollection){
				collectCardCancel();
			}else{
				collectCard();
			}		
			break;
		case R.id.iv_common_share:
			// Item 0 (timeline) passes 1 and item 1 (single friend) passes 0 to
			// sendMessageToWeixin, where any nonzero argument means timeline.
			final String[] str = new String[] { "分享到微信朋友圈", "分享给微信好友"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle("分享")
			.setNegativeButton("取消", null)
			.setItems(str, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					switch (which) {
					case 0:
						sendMessageToWeixin(1);
						break;
					case 1:
						sendMessageToWeixin(0);
						break;
					}
				}
			});
			// Kept in dialogShare so sendMessageToWeixin can close it after sending.
			dialogShare = builder.create();			
			dialogShare.show();
			break;
			case R.id.ll_other_detail_fatieren:
				// Opens the poster's profile using memberIdKey, which stays empty until the detail
				// reply arrives.
				if (TextUtils.isEmpty(memberIdKey)) {
					Toast.makeText(ReadingExhibitionDetailActivity.this,"该用户ID为空",Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(ReadingExhibitionDetailActivity.this,SeePersonInfoActivity.class);
					intent.putExtra("id", memberIdKey);
					startActivity(intent);
		        }
				break;
		
		}
	}
	
	// 收藏按钮
		@SuppressLint("NewApi")
		private void collectCard() {
			// Adding needs a network and a login. It sends the same memberId, time, token and
			// postId parameters as the other calls, uses a 30-second timeout and shows no progress
			// dialog.
			if (JudgeNet.isNetWorkConnect(ReadingExhibitionDetailActivity.this)) {
				if(!mySharedPreferences.getBoolean("loginStatus", false)){
					Toast.makeText(ReadingExhibitionDetailActivity.this,"登录后才能取消收藏...",Toast.LENGTH_SHORT).show();
				}else{
					String memberId = AppVariable.memberID;
					String time = System.currentTimeMillis() + "";
					String token = MD5Service.GetMD5Code(memberId + "TOKEN_SALT_PLACEHOLDER" + time);
					RequestParams requestParams = new RequestParams();
					requestParams.addBodyParameter("memberId", memberId);
					requestParams.addBodyParameter("time", time);
					requestParams.addBodyParameter("token", token);
					requestParams.addBodyParameter("postId", ID);
					String url = AppVariable.uriString + "/addCollection?_wadl";
					HttpUtils httpUtils = new HttpUtils(30000);
					httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									String s = arg0+"";
									if(s.contains("refused")){
										Toast.makeText(ReadingExhibitionDetailActivity.this,"服务器未响应",Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(ReadingExhibitionDetailActivity.this,"请求服务失败",Toast.LENGTH_SHORT).show();
									}
								}
		
								@Override
								public void onSuccess(ResponseInfo<String> info) {
									String data = info.result;
									try {
										JSONObject jsonObject = new JSONObject(data);
										String retCode = jsonObject.getString("retCode");
										// Reply codes: T marks the post collected. E shows a
										// system-error toast with the empty icon. 1001 also marks
										// the post collected, while any other code shows the empty
										// icon; both of these cases toast the server's retMsg.
										if(retCode.equals("T")){
											boolCollection = true;								
											iv_common_collection.setImageDrawable(getResources().getDrawable(R.drawable.icon_collection));
											Toast.makeText(ReadingExhibitionDetailActivity.this,"收藏成功,可以在个人中心查看",Toast.LENGTH_SHORT).show();
										}else if(retCode.equals("E")){
											iv_common_collection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));
											Toast.makeText(ReadingExhibitionDetailActivity.this,"系统异常",Toast.LENGTH_SHORT).show();
										}else{
											// 1001：已收藏过
											if(retCode.equals("1001")){
												boolCollection = true;
												iv_common_collection.setImageDrawable(getResources().getDrawable(R.drawable.icon_collection));
											}else{
												iv_common_collection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));
											}
											Toast.makeText(ReadingExhibitionDetailActivity.this,jsonObject.getString("retMsg"),Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			} else {
				Toast.makeText(ReadingExhibitionDetailActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
			}
		}
		
		//取消收藏
		private void collectCardCancel() {
			// Removing needs a network and a login, and shows a progress dialog that both
			// callbacks dismiss.
			if (JudgeNet.isNetWorkConnect(ReadingExhibitionDetailActivity.this)) {
				if(!mySharedPreferences.getBoolean("loginStatus", false)){
					Toast.makeText(ReadingExhibitionDetailActivity.this,"登录后才能取消收藏...",Toast.LENGTH_SHORT).show();
				}else{
						LayoutInflater inflater = LayoutInflater.from(ReadingExhibitionDetailActivity.this);
						View v = inflater.inflate(R.layout.progress_dialog, null, false);
						TextView textView = (TextView) v.findViewById(R.id.tv_dialog);
						textView.setText("正在取消收藏。。。");
						dialogCancelCollection = new Dialog(ReadingExhibitionDetailActivity.this,R.style.myDialogTheme);
						dialogCancelCollection.setContentView(v);
						dialogCancelCollection.show();
						String memberId = AppVariable.memberID;
						String time = System.currentTimeMillis() + "";
						String token = MD5Service.GetMD5Code(memberId + "TOKEN_SALT_PLACEHOLDER" + time);
						RequestParams requestParams = new RequestParams();
						requestParams.addBodyParameter("memberId", memberId);
						requestParams.addBodyParameter("time", time);
						requestParams.addBodyParameter("token", token);
						requestParams.addBodyParameter("postId", ID);
						String url = AppVariable.uriString + "/deleteCollection?_wadl";
						xHttpClientUtils.post(url, requestParams,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0, String arg1) {
										dialogCancelCollection.dismiss();
										String s = arg0+"";
										if(s.contains("refused")){
											Toast.makeText(ReadingExhibitionDetailActivity.this,"服务器未响应",Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(ReadingExhibitionDetailActivity.this,"请求服务失败",Toast.LENGTH_SHORT).show();
										}
									}
		
								@Override
								public void onSuccess(ResponseInfo<String> info) {
									String data = info.result;
									try {
										JSONObject jsonObject = new JSONObject(data);
										String retCode = jsonObject.getString("retCode");
										// Only T clears boolCollection and resets the icon; E and
										// other codes leave both unchanged.
										if(retCode.equals("T")){
											boolCollection = false;
											iv_common_collection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));
											Toast.makeText(ReadingExhibitionDetailActivity.this, "成功取消收藏", Toast.LENGTH_SHORT).show();
										}else if(retCode.equals("E")){
											Toast.makeText(ReadingExhibitionDetailActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(ReadingExhibitionDetailActivity.this,jsonObject.getString("retMsg"),Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Dismissed after the try, so a JSON error also closes the
									// dialog.
									dialogCancelCollection.dismiss();
								}
							});
				}
			} else {
				Toast.makeText(ReadingExhibitionDetailActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
			}
		}
		
		//微信分享
		private void sendMessageToWeixin(int isTimelineCb){
			// Nothing is sent when WeChat is not installed, and the chooser dialog then stays
			// open.
			if(!wxApi.isWXAppInstalled()){
				Toast.makeText(ReadingExhibitionDetailActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			}else{
				WXWebpageObject webPage = new WXWebpageObject();
				// shareHtml from the detail reply is the shared link; when it is empty, a fixed
				// page is used.
				if (!TextUtils.isEmpty(shareHtml)) {
					webPage.webpageUrl = shareHtml;
				} else {
					webPage.webpageUrl = "http://share.example/p/Android-qq.html";
				}
				WXMediaMessage msg = new WXMediaMessage(webPage);
				msg.title = title;
				msg.description = description;
				// The thumbnail is always the app logo resource, not one of the post's images.
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.rainbow_logo);
				msg.setThumbImage(thumb);
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the transaction id of the request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// A nonzero isTimelineCb shares to the timeline and zero shares to a single chat
				// session.
				req.scene = isTimelineCb != 0 ? SendMessageToWX.Req.WXSceneTimeline : 						
					SendMessageToWX.Req.WXSceneSession;
				
				wxApi.sendReq(req);
				if(dialogShare!=null && dialogShare.isShowing()){
					dialogShare.dismiss();
				}
			}
		}
}
