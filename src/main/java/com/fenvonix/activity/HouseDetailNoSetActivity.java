/*
 * Shows the details of one listing post whose id arrives as the "id" intent extra, and lets the
 * user collect it, share it to WeChat, call or text the poster, chat with the poster through
 * RongIM, or open the poster's profile. onCreate measures the screen and starts the requests in
 * getData, then initView binds the widgets. When the post-detail response arrives, its callback
 * copies the JSON fields into this activity's String fields and calls setData, which fills the
 * views from them. addMemberInfo results build frendsList, which the RongIM user-info provider set
 * in onClick searches when a chat opens. boolCollection decides whether the star button collects
 * or uncollects.
 */
package com.fenvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.koushikdutta.ion.Ion;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.activity.mine.SeePersonInfoActivity;
import com.fenvonix.adapter.HouseDetaiAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.xUtilsImageLoader;
import com.fenvonix.rongyun.MyConversationBehaviorListener;
import com.fenvonix.rongyun.RongyunconUtil;
import com.fenvonix.service.xHttpClientUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源信息详情界面
 */
public class HouseDetailNoSetActivity extends Activity implements
		OnClickListener {
	TextView tvTitle;// 标题名称
	ImageView ivBack;// 返回
	ImageView ivCollection;// 收藏
	ImageView ivShare;// 分享
	/**
	 * Starts false on every launch and changes only when an addCollection or deleteCollection
	 * response succeeds, so the first tap always tries to collect.
	 */
	boolean boolCollection = false;// 是否收藏

	RelativeLayout rl_house_detail_top;
	ViewPager pager;
	HouseDetaiAdapter houseDetaiAdapter;
	/**
	 * Handed by reference to HouseDetaiAdapter in initView; setData clears and refills this same
	 * list and then calls notifyDataSetChanged, so the pager pages are these ImageViews.
	 */
	List<ImageView> imageList = new ArrayList<ImageView>();
	/**
	 * Both are filled once by getScreenSize before any view is built; setData uses screenWidth as
	 * the width of each pager image.
	 */
	int screenHeight;
	int screenWidth;
	LinearLayout ll_house_licai;
	ImageButton imgBtnChat;
	ImageButton imgBtnMic;
	ImageButton imgBtnCallPhone;

	TextView tv_linker_phonenumber;
	TextView tv_linker_qq;
	TextView tv_linker_other;
	TextView tv_linker_weixin;
	RelativeLayout rl_linker_phonenumber;
	RelativeLayout rl_linker_qq;
	RelativeLayout rl_linker_other;
	RelativeLayout rl_linker_weixin;

	View v_house_phone;
	View v_house_qq;
	View v_house_other;
	View v_house_weixin;

	LinearLayout ll_house_detail_contactname;
	LinearLayout ll_house_detail_fatieren;
	TextView tv_house_detail_name;// 帖子名称
	TextView tv_house_detail_time1;// 发布日期
	TextView tv_re_house_shiyong;// 使用类型
	TextView tv_re_house_sharetype;// 合租，独居，家庭
	TextView tv_house_detail_price;// 价钱
	TextView tv_house_detail_util;// 单位
	TextView tv_house_detail_huxing;// 户型
	TextView tv_house_detail_mianji;// 面积
	TextView tv_house_detail_floor;// 楼层
	TextView tv_house_detail_description;// 简要说明

	TextView tv_house_detail_village;// 小区
	TextView tv_house_detail_address;// 地址
	TextView tv_house_owner;
	TextView tv_publisher;// 发帖人昵称
	TextView tv_bed;// 床
	TextView tv_cableTV; // 电磁炉
	TextView tv_tV;// 电视
	TextView tv_internet;// 宽带
	TextView tvFurniture;// 家俱
	TextView tvWashingMachine;// 洗衣机
	TextView tvRefrigerator;// 冰箱
	TextView tvGas;// 煤气
	TextView tvHeating;// 暖气
	TextView tvHeater;// 热水器
	TextView tvAirConditioner;// 空调
	TextView tvMicrowaveOven;// 微波炉
	TextView tvWhole;// 全选

	TextView tv_imagecount;// 显示第几张图片和总共几张

	LinearLayout ll_re_house_sharetype;// 使用类型的父容器
	View v_re_house_sharetype_line;// 使用类型的下分隔线

	LinearLayout ll_peitaosheshi_1;
	LinearLayout ll_peitaosheshi_2;
	LinearLayout ll_peitaosheshi_3;

	RelativeLayout rl_house_detail_price;// 价格
	RelativeLayout rl_arear_name;// 服务区域
	View v_arear_name;// 服务区域下分隔线

	/**
	 * The "login" preferences; its "loginStatus" flag, default false, gates collecting,
	 * uncollecting and RongIM chat.
	 */
	private SharedPreferences mySharedPreferences; // 记录用户登录信息

	Dialog dialog; // 等待Dialog
	Dialog dialogCollection; // 收藏Dialog
	Dialog dialogCancelCollection; // 取消收藏Dialog
	Dialog dialogShare;// 分享Dialog

	private IWXAPI wxApi;// 微信接口

	/**
	 * Post id from the launching intent; sent as "postId" to the detail, addCollection and
	 * deleteCollection services.
	 */
	String ID = ""; // ID
	// 帖子数据
	String firstType = ""; // 帖子第一分类
	String createTime = ""; // 发布时间
	String contactPhone = ""; // 联系方式
	String memberNickname = "";

	String contactWenxin = ""; // 微信
	/**
	 * Comma-separated image URLs. setData splits it into one pager image per URL, and the full
	 * string is passed on to SeePictureActivity.
	 */
	String image = "";// 帖子的图片
	String contactOther = ""; // 其它联系方式
	String shiyong = "";// 使用类型
	String id = "";
	String unit = ""; // 单位
	String secondType = ""; // 第二分类
	String title = ""; // 标题
	String huxing = "";// 户型
	String mianji = ""; // 面积
	String floor = ""; // 楼层
	String price = ""; // 价格
	String memberRole = "";
	String contactName = ""; // 联系人
	String description = ""; // 描述
	String roleType = "";
	String idmember = "";
	String contactQq = ""; // QQ
	/**
	 * Comma-separated facility names. setData matches each name against the facility labels and
	 * highlights the labels that match.
	 */
	String houseSet = "";// 房间设施,以逗号分隔
	String city = "";// 精确城市
	String area = ""; // 帖子具体地址:区域
	String houseSource = "";
	String village = ""; // 帖子具体地址:小区
	String province = ""; // 帖子具体地址:省会
	String shareType = "";// 合租，独居，家庭
	/**
	 * The poster's member id. It is the target of the RongIM private chat, the id passed to
	 * SeePersonInfoActivity, and is looked up through addMemberInfo.
	 */
	String memberIdKey = "";// 帖子主人ID
	String ting = ""; // 几厅
	String wei = ""; // 几卫
	/**
	 * When non-empty, this is the page URL sent to WeChat in sendMessageToWeixin; otherwise a
	 * fixed fallback address is used.
	 */
	String shareHtml = "";// 分享用的HTML

	// 修改时间
	String modifyTime = "";
	UserInfo userInfo;
	/**
	 * Collects a UserInfo for the current member and for the poster as their findMember responses
	 * arrive. An id can appear twice, for example when the user views their own post, and the
	 * provider then returns the first match.
	 */
	List<UserInfo> frendsList = new ArrayList<UserInfo>();

	/**
	 * The WeChat API is created and registered before anything else so the share dialog can use
	 * wxApi later. requestWindowFeature has to run before setContentView, or Android throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 注册微信sdk
		wxApi = WXAPIFactory.createWXAPI(this, AppVariable.WX_App_ID);
		wxApi.registerApp(AppVariable.WX_App_ID);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.house_detailnoset);
		mySharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);

		getScreenSize();

		Intent intent = getIntent();
		// The launching intent must carry extras. If there are none, getExtras() returns null and
		// this line throws before any request starts.
		ID = intent.getExtras().getString("id");
		// 获得帖子信息
		getData();
		initView();

	}

	/**
	 * 获取手机屏幕的宽高
	 */
	private void getScreenSize() {
		// 屏幕宽度
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	/**
	 * Posts to findMember and, when retCode is "T", adds a RongIM UserInfo built from the member's
	 * nickname and first non-GIF photo to frendsList. A failed request or a JSON error adds
	 * nothing, so chat then shows that member without a name or avatar.
	 */
	public void addMemberInfo(String memberid){
		String currentTime = "" + System.currentTimeMillis();
		// The token is the MD5 of the member id, the fixed salt text and the same millisecond time
		// sent as "time", so both values must come from this one currentTime.
		String strToken = memberid + "YOUR_TOKEN_SALT" + currentTime;
		String token = MD5Service.GetMD5Code(strToken);
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberid);
		params.addBodyParameter("time", currentTime);
		params.addBodyParameter("token", token);
		String urlString = AppVariable.uriString + "/findMember?_wadl";
		xHttpClientUtils.post(urlString, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String roCode = jsonObject.getString("retCode");
					if (roCode.equals("T")) {
						JSONObject dataObj = jsonObject.getJSONObject("data");
						String photourl = dataObj.optString("photo");
						// Splitting "a.gif,b.jpg" gives two entries. The loop skips a.gif and
						// takes b.jpg. If every entry ends in ".gif", uri stays null and the
						// UserInfo has no avatar.
						String[] photoArray = photourl.split(",");
						Uri uri = null;
						// 取第一张非GIF的头像
						for (int i = 0; i < photoArray.length; i++) {
							if(!photoArray[i].endsWith(".gif")){
								uri = Uri.parse(photoArray[i]);
								break;
							}
						} 
						// getString throws when "nickname" is missing, which skips the add and
						// lands in the catch below.
						userInfo = new UserInfo(memberid, dataObj.getString("nickname"), uri);
						frendsList.add(userInfo);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored, so the member only lacks a UserInfo entry.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 获得帖子的数据
	 */
	private void getData() {
		//连接上融云服务器
		RongyunconUtil.RyConnect();
		//添加本人信息
		addMemberInfo(AppVariable.memberID);
		

		// 获取帖子详情时memberId传空
		if (JudgeNet.isNetWorkConnect(this)) {
			// 设置等待Dialog
			LayoutInflater inflater = getLayoutInflater();
			// The loading dialog is shown only when online, and every path through the detail
			// callbacks dismisses it.
			View layout = inflater.inflate(R.layout.progress_dialog, null, false);
			TextView tv_dialog = (TextView) layout.findViewById(R.id.tv_dialog);
			tv_dialog.setText(R.string.loading);
			dialog = new Dialog(HouseDetailNoSetActivity.this,R.style.myDialogTheme);
			dialog.setContentView(layout);
			dialog.show();

			// The post-detail request is sent with an empty memberId, so its token is the MD5 of
			// just the salt and the time.
			String memberId = "";

			String currentTime = "" + System.currentTimeMillis();
			String strToken = memberId + "YOUR_TOKEN_SALT" + currentTime;
			String token = MD5Service.GetMD5Code(strToken);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", currentTime);
			params.addBodyParameter("token", token);
			params.addBodyParameter("postId", ID);

			// The same service-URL pattern as findMember: the base address plus
			// "/postDetail?_wadl", sent as a form POST.
			String urlString = AppVariable.uriString + "/postDetail?_wadl";
			xHttpClientUtils.post(urlString, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String response = responseInfo.result;

					// 解析JSON数据
					try {
						JSONObject jsonObject = new JSONObject(response);
						String roCode = jsonObject.getString("retCode");
						if (roCode.equals("T")) {
							JSONObject dataObj = jsonObject.getJSONObject("data");

							// Every getString call throws JSONException when its key is missing.
							// That stops the assignments partway and skips setData, so the page
							// keeps its hidden pager and blank views. Only the optString fields
							// (ting, wei, memberId, shareHtml, modifyTime) fall back to ""
							// instead.
							createTime = dataObj.getString("createTime");
							houseSet = dataObj.getString("houseSet");
							contactOther = dataObj.getString("contactOther");
							city = dataObj.getString("city");
							id = dataObj.getString("id");
							mianji = dataObj.getString("mianji");
							title = dataObj.getString("title");
							secondType = dataObj.getString("secondType");
							area = dataObj.getString("area");
							houseSource = dataObj.getString("houseSource");
							village = dataObj.getString("village");
							description = dataObj.getString("description");
							roleType = dataObj.getString("roleType");
							province = dataObj.getString("province");
							huxing = dataObj.getString("huxing");
							ting = dataObj.optString("ting");
							wei = dataObj.optString("wei");
							firstType = dataObj.getString("firstType");
							contactPhone = dataObj.getString("contactPhone");
							contactWenxin = dataObj.getString("contactWenxin");
							image = dataObj.getString("image");
							shiyong = dataObj.getString("shiyong");
							unit = dataObj.getString("unit");
							price = dataObj.getString("price");
							floor = dataObj.getString("floor");
							contactName = dataObj.getString("contactName");
							memberNickname = dataObj.getString("memberNickname");
							contactQq = dataObj.getString("contactQq");
							shareType = dataObj.getString("shareType");
							memberIdKey = dataObj.optString("memberId");
							// Fetches the poster's nickname and avatar now so that a chat started
							// later can show them through the provider.
							addMemberInfo(memberIdKey);
							shareHtml = dataObj.optString("shareHtml");
							// 修改时间
							modifyTime = dataObj.optString("modifyTime");

							// 赋予帖子数据
							setData();
						} else {
							// A retCode other than "T" shows a message and leaves every field
							// unchanged.
							Toast.makeText(HouseDetailNoSetActivity.this,
									getResources().getString(R.string.hint_sucess_2),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This sits after the try block, so the dialog closes whether parsing
					// succeeded or threw.
					dialog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// The error is sorted by substring of its text, and the match is
					// case-sensitive: "refused" gets one message, "Timeout" another, and anything
					// else a generic one.
					String errorMsg = error + "";
					dialog.dismiss();
					if (errorMsg.contains("refused")) {
						Toast.makeText(HouseDetailNoSetActivity.this,
								getResources().getString(R.string.hint_failure_1),
								Toast.LENGTH_SHORT).show();

					} else if (errorMsg.contains("Timeout")) {
						Toast.makeText(HouseDetailNoSetActivity.this,
								getResources().getString(R.string.hint_failure_2),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(HouseDetailNoSetActivity.this,
								getResources().getString(R.string.hint_failure_3),
								Toast.LENGTH_SHORT).show();
					}
				}

			});

		} else {
			// When offline, nothing is requested and no dialog is shown. The page stays empty and
			// only findMember has been attempted.
			Toast.makeText(HouseDetailNoSetActivity.this, "请检查网络是否已联网", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// 得到标题控件和返回、收藏、分享控件
		ivBack = (ImageView) findViewById(R.id.iv_housedetail_back);
		ivCollection = (ImageView) findViewById(R.id.iv_housedetail_collection);
		ivShare = (ImageView) findViewById(R.id.iv_housedetail_share);
		tvTitle = (TextView) findViewById(R.id.tv_housedetail_title);
		// The custom font is loaded from the app assets. A missing asset file makes
		// createFromAsset fail and stops initView.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/ZHS_TYPEFACE.ttf");
		tvTitle.setTypeface(face);
		// 设置监听
		ivBack.setOnClickListener(this);
		ivCollection.setOnClickListener(this);
		ivShare.setOnClickListener(this);

		rl_house_detail_top = (RelativeLayout) findViewById(R.id.rl_house_detail_top);
		// 大图片显示
		pager = (ViewPager) findViewById(R.id.vp_houseimage);
		// The adapter gets the image value as it stands at this moment. Later changes reach the
		// pager only through imageList and notifyDataSetChanged in setData.
		houseDetaiAdapter = new HouseDetaiAdapter(HouseDetailNoSetActivity.this,
				imageList, image);
		// 得到图片数量的控件
		tv_imagecount = (TextView) findViewById(R.id.tv_imagecount);
		pager.setAdapter(houseDetaiAdapter);
		// The pager stays hidden until setData has built the image views.
		pager.setVisibility(View.GONE); // 设置不可见
		// 监听函数
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 显示索引的页面数的图像
				tv_imagecount.setText((position + 1) + "/"
						+ houseDetaiAdapter.getCount());
			}

			// Each scroll callback sets a click listener on the page at the given position,
			// replacing any earlier one, so a page becomes tappable once it has been scrolled to.
			// Nothing is attached when image is empty.
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// 点击图片,进入查看大图界面
				if (!TextUtils.isEmpty(image)) {
					// The position is copied into a final local so the listener can pass it to
					// SeePictureActivity as "currentpage".
					final int currentpage = position;
					imageList.get(position).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳入查看大图界面
									Intent intent = new Intent(
											HouseDetailNoSetActivity.this,
											SeePictureActivity.class);// 跳入查看大图界面
									intent.putExtra("image", image);
									intent.putExtra("currentpage", currentpage);
									startActivity(intent);
								}
							});
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 联系方式，分割线
		v_house_phone = findViewById(R.id.v_house_phone);
		v_house_qq = findViewById(R.id.v_house_qq);
		v_house_weixin = findViewById(R.id.v_house_weixin);
		v_house_other = findViewById(R.id.v_house_other);

		ll_house_licai = (LinearLayout) findViewById(R.id.ll_house_licai);

		// 在线聊天功能控件
		imgBtnChat = (ImageButton) findViewById(R.id.imgBtn_chat);
		imgBtnMic = (ImageButton) findViewById(R.id.imgBtn_mic);
		imgBtnCallPhone = (ImageButton) findViewById(R.id.imgBtn_callphone);
		// 设置监听
		imgBtnChat.setOnClickListener(this);
		imgBtnMic.setOnClickListener(this);
		imgBtnCallPhone.setOnClickListener(this);

		tv_linker_phonenumber = (TextView) findViewById(R.id.tv_linker_phonenumber);
		tv_linker_qq = (TextView) findViewById(R.id.tv_linker_qq);
		tv_linker_weixin = (TextView) findViewById(R.id.tv_linker_weixin);
		tv_linker_other = (TextView) findViewById(R.id.tv_linker_other);
		tv_publisher = (TextView) findViewById(R.id.tv_house_detail_publisher);

		// 联系方式出现隐藏
		rl_linker_phonenumber = (RelativeLayout) findViewById(R.id.rl_linker_phonenumber);
		rl_linker_qq = (RelativeLayout) findViewById(R.id.rl_linker_qq);
		rl_linker_weixin = (RelativeLayout) findViewById(R.id.rl_linker_weixin);
		rl_linker_other = (RelativeLayout) findViewById(R.id.rl_linker_other);

		Typeface.createFromAsset(getAssets(),
				"fonts/HYQiHeiX1-45W.ttf");
		// 房源名称控件
		tv_house_detail_name = (TextView) findViewById(R.id.tv_house_detail_name);
		// 发布日期显示
		tv_house_detail_time1 = (TextView) findViewById(R.id.tv_house_detail_time);
		// 使用类型
		tv_re_house_shiyong = (TextView) findViewById(R.id.tv_re_house_shiyong);
		// 使用的人 ，合租、独居、家庭
		tv_re_house_sharetype = (TextView) findViewById(R.id.tv_re_house_sharetype);
		// 出租、转让房金额
		tv_house_detail_price = (TextView) findViewById(R.id.tv_house_detail_price);
		tv_house_detail_util = (TextView) findViewById(R.id.tv_house_detail_util);

		tv_house_detail_huxing = (TextView) findViewById(R.id.tv_house_detail_huxing);
		tv_house_detail_mianji = (TextView) findViewById(R.id.tv_house_detail_mianji);
		tv_house_detail_floor = (TextView) findViewById(R.id.tv_house_detail_floor);
		tv_house_detail_description = (TextView) findViewById(R.id.tv_house_detail_description);

		tv_house_detail_village = (TextView) findViewById(R.id.tv_house_detail_village);
		tv_house_detail_address = (TextView) findViewById(R.id.tv_house_detail_address);

		ll_house_detail_contactname = (LinearLayout) findViewById(R.id.ll_house_detail_contactname);
		ll_house_detail_fatieren = (LinearLayout) findViewById(R.id.ll_house_detail_fatieren); // 发布人
		// Tapping the publisher row opens that member's profile through onClick.
		ll_house_detail_fatieren.setOnClickListener(this);

		// 使用类型，父容器
		ll_re_house_sharetype = (LinearLayout) findViewById(R.id.ll_re_house_sharetype);
		v_re_house_sharetype_line = findViewById(R.id.v_re_house_sharetype_line);
		// 设施类型的三个容器
		ll_peitaosheshi_1 = (LinearLayout) findViewById(R.id.ll_peitaosheshi_1);

		ll_peitaosheshi_2 = (LinearLayout) findViewById(R.id.ll_peitaosheshi_2);

		ll_peitaosheshi_3 = (LinearLayout) findViewById(R.id.ll_peitaosheshi_3);

		// 价格
		rl_house_detail_price = (RelativeLayout) findViewById(R.id.rl_house_detail_price);
		// 服务区域
		rl_arear_name = (RelativeLayout) findViewById(R.id.rl_arear_name);
		v_arear_name = findViewById(R.id.v_arear_name);
	}

	/**
	 * 设置资源
	 */
	private void setData() {
		// 如果分类为空，设该标题为彩虹公寓
		if (TextUtils.isEmpty(secondType)) {
			// An empty secondType falls back to the fixed app title; otherwise the category name
			// itself becomes the header text.
			tvTitle.setText("彩虹公寓");
		} else {
			tvTitle.setText(secondType);
		}
		// 理财时屏蔽设施,服务区域,价格
		if (secondType != null && secondType.equals("理财置业")) {
			// 屏蔽设施类型
			ll_peitaosheshi_1.setVisibility(View.GONE);
			// For the "理财置业" category, the facility rows, the licai block, the price row and the
			// service-area row are all hidden, along with its divider.
			ll_peitaosheshi_2.setVisibility(View.GONE);
			ll_peitaosheshi_3.setVisibility(View.GONE);
			ll_house_licai.setVisibility(View.GONE);
			// 屏蔽价格和服务区域
			rl_house_detail_price.setVisibility(View.GONE);
			rl_arear_name.setVisibility(View.GONE);
			v_arear_name.setVisibility(View.GONE);
		}

		// ----------------------------------------处理图片数据--------------

		StringTokenizer st = new StringTokenizer(image, ",");
		new xUtilsImageLoader(HouseDetailNoSetActivity.this);
		// 1.先清空原有,添加新图片
		imageList.clear();
		// StringTokenizer skips empty tokens, so "a.jpg,,b.jpg" gives two images and an empty
		// string gives none.
		while (st.hasMoreElements()) {
			ImageView iv = new ImageView(HouseDetailNoSetActivity.this);
			// Each image is as wide as the screen and 200 pixels tall, as measured by
			// getScreenSize.
			iv.setLayoutParams(new Gallery.LayoutParams(screenWidth, 200));
			// Ion shows the first logo while loading and the second if the load fails, stretching
			// the picture to fill the view.
			Ion.with(iv).placeholder(R.drawable.rainbow_logo_1)
					.error(R.drawable.rainbow_logo_2).fitXY()
					.load(st.nextToken());

			imageList.add(iv);
		}
		// 2.通知改变数据
		houseDetaiAdapter.notifyDataSetChanged();
		// 显示图片容器
		pager.setVisibility(View.VISIBLE);
		// The counter is reset to the first page. The total is whatever HouseDetaiAdapter reports
		// after the refill.
		tv_imagecount.setText("1/" + houseDetaiAdapter.getCount());
		// Only the "日常租赁" category shows the share-type row, filled from roleType. Every other
		// category hides the row and its divider.
		if (secondType != null && secondType.equals("日常租赁")) {
			// 使用类型的
			ll_re_house_sharetype.setVisibility(View.VISIBLE);
			tv_re_house_sharetype.setText(roleType);
		} else {
			ll_re_house_sharetype.setVisibility(View.GONE);
			v_re_house_sharetype_line.setVisibility(View.GONE);
		}
		// 设置HouseSet

		if (houseSet != null && !TextUtils.isEmpty(houseSet)) {
			// Each facility name is checked against the labels in order, and continue stops at the
			// first match. 床, 电磁炉 and 宽带 match by contains, so "双人床" lights the bed label. The
			// others need an exact match, so "电视机" lights nothing.
			StringTokenizer st2 = new StringTokenizer(houseSet, ",");
			while (st2.hasMoreElements()) {
				String str = st2.nextToken();

				if (str.contains("床")) {
					tv_bed.setTextColor(getResources().getColor(R.color.blue));
					// setFlags(0) clears every Paint flag on the label, which removes any
					// strike-through or underline the label had drawn.
					tv_bed.getPaint().setFlags(0);
					continue;
				}
				if (str.contains("电磁炉")) {
					tv_cableTV.setTextColor(getResources()
							.getColor(R.color.blue));
					tv_cableTV.getPaint().setFlags(0);
					continue;
				}
				if (str.equals("电视")) {
					tv_tV.setTextColor(getResources().getColor(R.color.blue));
					tv_tV.getPaint().setFlags(0);
					continue;
				}
				if (str.contains("宽带")) {
					tv_internet.setTextColor(getResources()
							.getColor(R.color.blue));
					tv_internet.getPaint().setFlags(0);
					continue;
				}
				if (str.equals("家具")) {
					tvFurniture.setTextColor(getResources()
							.getColor(R.color.blue));
					tvFurniture.getPaint().setFlags(0);
					continue;
				}
				if (str.equals("洗衣机")) {
					tvWashingMachine.setTextColor(getResources().getColor(
							R.color.blue));
					tvWashingMachine.getPaint().setFlags(0);
					continue;
				}
				if (str.equals("冰箱")) {
					tvRefrigerator.setTextColor(getResources().getColor(
							R.color.blue));
					tvRefrigerator.getPaint().setFlags(0);
					continue;
				}
				if (str.equals("煤气")) {
					tvGas.setTextColor(getResources().getColor(R.color.blue));
					tvGas.getPaint().setFlags(0);
					continue;
				}
				if (str.equals("暖气")) {
					tvHeating
							.setTextColor(getResources().getColor(R.color.blue));
					tvHeating.getPaint().setFlags(0);
					continue;
				}
				if (str.equals("热水器")) {
					tvHeater.setTextColor(getResources().getColor(R.color.blue));
					tvHeater.getPaint().setFlags(0);
					continue;
				}
				if (str.equals("空调")) {
					tvAirConditioner.setTextColor(getResources().getColor(
							R.color.blue));
					tvAirConditioner.getPaint()
							.setFlags(0);
					continue;
				}
				if (str.equals("微波炉")) {
					tvMicrowaveOven.setTextColor(getResources().getColor(
							R.color.blue));
					tvMicrowaveOven.getPaint()
							.setFlags(0);
				}
			}
		}

		tv_house_detail_name.setText(title);
		// A non-empty modifyTime replaces createTime as the date shown.
		if (TextUtils.isEmpty(modifyTime)) {
			tv_house_detail_time1.setText(createTime);
		} else {
			tv_house_detail_time1.setText(modifyTime);
		}

		tv_re_house_shiyong.setText(shiyong);
		tv_house_detail_price.setText(price);

		if (TextUtils.isEmpty(unit)) {
			// When unit is empty, "短租房" posts are priced per day and every other category per
			// month. A non-empty unit is shown as sent.
			if (secondType.equals("短租房")) {
				tv_house_detail_util.setText("元/日");
			} else {
				tv_house_detail_util.setText("元/月");
			}
		} else {
			tv_house_detail_util.setText(unit);
		}

		String hx = "";
		// Each part is added only when it is non-empty and not "0". For example, huxing "2", ting
		// "1" and wei "0" give "2室1厅". The values must be integer text; Integer.valueOf also drops
		// leading zeros, so "02" shows as 2.
		if (!TextUtils.isEmpty(huxing) && !huxing.equals("0")) {
			hx = Integer.valueOf(huxing) + "室";
		}
		if (!TextUtils.isEmpty(ting) && !ting.equals("0")) {
			hx += Integer.valueOf(ting) + "厅";
		}
		if (!TextUtils.isEmpty(wei) && !wei.equals("0")) {
			hx += Integer.valueOf(wei) + "卫";
		}
		tv_house_detail_huxing.setText(hx);
		// An empty or "0" area leaves the area label as the layout defines it.
		if (!TextUtils.isEmpty(mianji) && !mianji.equals("0")) {
			tv_house_detail_mianji.setText(mianji + "平方米");
		}
		tv_house_detail_floor.setText(floor);
		tv_house_detail_description.setText(description);
		tv_house_detail_village.setText(village);
		// 省会 城市 地区全空 ，进行判断
		if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)
				&& TextUtils.isEmpty(area)) {
			// "全国有效" is shown only when province, city and area are all empty.
			tv_house_detail_address.setText("全国有效");
		} else {
			// 当省会不为空后,下面要读精确的城市
			if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
				// Both branches show city followed by area, so province only matters for the
				// all-empty test above.
				tv_house_detail_address.setText(city + area);
			} else {
				tv_house_detail_address.setText(city + area);
			}
		}

		// Contact rows are hidden when empty. A row's divider is also hidden when no later contact
		// exists, so no divider trails the last visible row. For example, with a phone and QQ but
		// no WeChat or other contact, the phone divider stays and the QQ divider goes.
		if (TextUtils.isEmpty(contactPhone)) {
			rl_linker_phonenumber.setVisibility(View.GONE);
			v_house_phone.setVisibility(View.GONE);
		} else {
			tv_linker_phonenumber.setText(contactPhone);
			if (TextUtils.isEmpty(contactQq) && TextUtils.isEmpty(contactWenxin)
					&& TextUtils.isEmpty(contactOther)) {
				v_house_phone.setVisibility(View.GONE);
			}
		}
		if (TextUtils.isEmpty(contactQq)) {
			rl_linker_qq.setVisibility(View.GONE);
			v_house_qq.setVisibility(View.GONE);
		} else {
			tv_linker_qq.setText(contactQq);
			if (TextUtils.isEmpty(contactWenxin)
					&& TextUtils.isEmpty(contactOther)) {
				v_house_qq.setVisibility(View.GONE);
			}
		}

		tv_publisher.setText(memberNickname);

		if (TextUtils.isEmpty(contactWenxin)) {
			rl_linker_weixin.setVisibility(View.GONE);
			v_house_weixin.setVisibility(View.GONE);
		} else {
			tv_linker_weixin.setText(contactWenxin);
			if (TextUtils.isEmpty(contactOther)) {
				v_house_weixin.setVisibility(View.GONE);
			}

		}

		if (TextUtils.isEmpty(contactOther)) {
			rl_linker_other.setVisibility(View.GONE);
			v_house_other.setVisibility(View.GONE);
		} else {
			tv_linker_other.setText(contactOther);
			// The "other" contact is the last row, so its divider is always hidden.
			v_house_other.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All clickable views share this handler, and it dispatches on view id.
		case R.id.iv_housedetail_back:
			// 后退
			finish();
			break;
		case R.id.iv_housedetail_collection:
			// boolCollection reflects only what this screen's own collection responses reported,
			// so the action chosen here follows the last successful response.
			if (boolCollection) {
				// 取消收藏
				collectCardCancel();
			} else {
				// 收藏
				collectCard();
			}
			break;
		case R.id.iv_housedetail_share:
			// 分享
			String[] menu = { "分享到微信朋友圈", "分享给微信好友" };
			// Menu index 0 shares to the Moments timeline with flag 1, and index 1 shares to a
			// friend chat with flag 0. The dialog is kept in dialogShare so onBackPressed and
			// sendMessageToWeixin can close it.
			dialogShare = new AlertDialog.Builder(this).setTitle("分享")
					.setNegativeButton("取消", null)
					.setItems(menu, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// 分享到微信朋友圈
								sendMessageToWeixin(1);
								break;
							case 1:
								// 分享到微信好友
								sendMessageToWeixin(0);
								break;
							default:
								break;
							}
						}
					}).create();
			dialogShare.show();
			break;
		case R.id.imgBtn_callphone:
			// 判断是否有手机号
			if (!TextUtils.isEmpty(contactPhone)) {
				// The number dialled is the label text, which setData set from contactPhone.
				// ACTION_CALL dials directly and needs the CALL_PHONE permission.
				String number = tv_linker_phonenumber.getText().toString()
						.trim();
				Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ number));
				startActivity(it);
			} else {
				Toast.makeText(HouseDetailNoSetActivity.this, "帖子主人没有留下手机号",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imgBtn_chat:
			// 判断是否有手机号
			if (!TextUtils.isEmpty(contactPhone)) {
				// This opens the SMS app with the body prefilled with the post title rather than
				// sending anything itself.
				String number = contactPhone;
				Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
						+ number));
				it.putExtra("sms_body", "您好,我在【彩虹圈】里看到您发布的帖子《" + title
						+ "》,请问");
				startActivity(it);
			} else {
				Toast.makeText(HouseDetailNoSetActivity.this, "帖子主人没有留下手机号",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Chat needs a logged-in user; without one, break leaves the switch before any RongIM
		// setup.
		case R.id.imgBtn_mic:
             //如果没有登录,提示
			 if(!mySharedPreferences.getBoolean("loginStatus", false)) {
			 Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			 break;
			 }
			//融云没有对象,需要对象
			if (RongIM.getInstance() == null) {
				// RongIM is reconnected if it has no instance. The next lines still call
				// getInstance(), so they depend on this connect having produced one.
				RongyunconUtil.RyConnect();
			}
			// RongIM resolves chat participants through this provider, which searches frendsList
			// by user id and returns null for ids that addMemberInfo has not loaded.
			RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
				
				@Override
				public UserInfo getUserInfo(String userId) {
					for (Iterator<UserInfo> iterator = frendsList.iterator(); iterator
							.hasNext();) {
						UserInfo uInfo = iterator.next();
						if (uInfo.getUserId().equals(userId)) {
							return uInfo;
						}
					}
					return null;	
				}
			}, true);

			 //设置聊天页面，附带发信者的信息
			 RongIM.getInstance().setMessageAttachedUserInfo(true);
				 //建监听器，用于对会话行为做监听
			 RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
			 // Opens a private conversation with the poster. The conversation title is the
			 // poster's nickname, or the app name when the nickname is empty.
			 RongIM.getInstance().startConversation(this, ConversationType.PRIVATE, memberIdKey,
					 TextUtils.isEmpty(memberNickname)? "彩虹圈": memberNickname);
			break;
		case R.id.ll_house_detail_fatieren:
			// An empty memberIdKey means either that the detail response lacked memberId or that
			// it has not arrived yet, so the profile is not opened.
			if(TextUtils.isEmpty(memberIdKey)){
				Toast.makeText(this, "该用户ID为空", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(this, SeePersonInfoActivity.class);
			intent.putExtra("id", memberIdKey);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * Adds this post to the logged-in member's collection. It requires a network connection and
	 * loginStatus, shows its own progress dialog, and updates boolCollection and the star icon
	 * from the returned retCode.
	 */
	@SuppressLint("NewApi")
	private void collectCard() {
		if (JudgeNet.isNetWorkConnect(this)) {
			if (!mySharedPreferences.getBoolean("loginStatus", false)) { // 未登录
				Toast.makeText(this, "登录后才能收藏...", Toast.LENGTH_SHORT).show();
			} else {
				// 设置等待Dialog
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.progress_dialog, null,
						false);
				TextView tv_dialog = (TextView) layout
						.findViewById(R.id.tv_dialog);
				tv_dialog.setText("正在为您收藏帖子。。。");
				dialogCollection = new Dialog(HouseDetailNoSetActivity.this,R.style.myDialogTheme);
				dialogCollection.setContentView(layout);
				dialogCollection.show();

				// 用户Id 和 校验参数
				String memberId = AppVariable.memberID;
				String currentTime = "" + System.currentTimeMillis();
				// The token is built from the current member's id, unlike the empty id used for
				// post detail.
				String strToken = memberId + "YOUR_TOKEN_SALT" + currentTime;
				String token = MD5Service.GetMD5Code(strToken);
				RequestParams params = new RequestParams();
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("time", currentTime);
				params.addBodyParameter("token", token);
				params.addBodyParameter("postId", ID);

				// url拼接
				String urlString = AppVariable.uriString + "/addCollection?_wadl";
				xHttpClientUtils.post(urlString, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String response = responseInfo.result;

								// 解析JSON数据
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									String roCode = jsonObject
											.getString("retCode");
									// "T" and "1001" both set boolCollection and show the
									// collected star. The latter counts as already collected and
									// shows the server's retMsg.
									if (roCode.equals("T")) {
										boolCollection = true;
										// 显示已收藏图标
										ivCollection
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.icon_collection));
										Toast.makeText(HouseDetailNoSetActivity.this,
												"收藏成功,可以在个人中心查看",
												Toast.LENGTH_SHORT).show();
									} else if (roCode.equals("E")) {
										// "E" and any unknown code leave boolCollection false and
										// show the empty star.
										Toast.makeText(HouseDetailNoSetActivity.this,
												"系统异常", Toast.LENGTH_SHORT)
												.show();
										ivCollection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));
									} else if (roCode.equals("1001")) {
										// 视为已收藏
										boolCollection = true;
										ivCollection.setImageDrawable(
												getResources().getDrawable(R.drawable.icon_collection));
										Toast.makeText(HouseDetailNoSetActivity.this,
												"" + jsonObject.getString("retMsg"),
												Toast.LENGTH_SHORT).show();
										
									} else {
										// getString("retMsg") throws when the key is missing,
										// which skips the toast, but the dialog below still
										// closes.
										ivCollection
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.icon_nocollection));
										Toast.makeText(HouseDetailNoSetActivity.this,
												"" + jsonObject.getString("retMsg"),
												Toast.LENGTH_SHORT).show();

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialogCollection.dismiss();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A failed request resets the icon to not-collected and leaves
								// boolCollection unchanged.
								dialogCollection.dismiss();
								ivCollection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));

								String errorMsg = error + "";
								if (errorMsg.contains("refused")) {
									Toast.makeText(HouseDetailNoSetActivity.this,
											"服务器未响应", Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(HouseDetailNoSetActivity.this,
											"请求服务失败", Toast.LENGTH_SHORT).show();
								}

							}
						});
			}
		} else {
			Toast.makeText(this, "请检查网络是否已联网", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 取消收藏
	 */
	private void collectCardCancel() {
		// Mirrors collectCard against deleteCollection. Only a "T" reply clears boolCollection and
		// the star, so an error keeps the screen showing the post as collected.
		if (JudgeNet.isNetWorkConnect(this)) {
			if (!mySharedPreferences.getBoolean("loginStatus", false)) { // 未登录
				Toast.makeText(this, "登录后才能取消收藏...", Toast.LENGTH_SHORT).show();
			} else {
				// 设置等待Dialog
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.progress_dialog, null,
						false);
				TextView tv_dialog = (TextView) layout
						.findViewById(R.id.tv_dialog);
				tv_dialog.setText("正在取消收藏。。。");
				dialogCancelCollection = new Dialog(HouseDetailNoSetActivity.this,R.style.myDialogTheme);
				dialogCancelCollection.setContentView(layout);
				dialogCancelCollection.show();

				// 用户Id 和 校验参数
				String memberId = AppVariable.memberID;
				String currentTime = "" + System.currentTimeMillis();
				String strToken = memberId + "YOUR_TOKEN_SALT" + currentTime;
				String token = MD5Service.GetMD5Code(strToken);
				RequestParams params = new RequestParams();
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("time", currentTime);
				params.addBodyParameter("token", token);
				params.addBodyParameter("postId", ID);

				// url拼接
				String urlString = AppVariable.uriString + "/deleteCollection?_wadl";
				xHttpClientUtils.post(urlString, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String response = responseInfo.result;

								// 解析JSON数据
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									String roCode = jsonObject
											.getString("retCode");
									if (roCode.equals("T")) {
										boolCollection = false;
										// 星星变成没有收藏状态
										ivCollection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));
										Toast.makeText(HouseDetailNoSetActivity.this,
												"成功取消收藏", Toast.LENGTH_SHORT)
												.show();
									} else if (roCode.equals("E")) {
										// "E" and unknown codes only show a message; the flag and
										// the icon stay as they were.
										Toast.makeText(HouseDetailNoSetActivity.this,
												"系统异常", Toast.LENGTH_SHORT)
												.show();
									} else {
										Toast.makeText(HouseDetailNoSetActivity.this,
												"" + jsonObject.getString("retMsg"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialogCancelCollection.dismiss();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Unlike collectCard, a failed request here leaves the icon
								// untouched.
								dialogCancelCollection.dismiss();
								String errorMsg = error + "";
								if (errorMsg.contains("refused")) {
									Toast.makeText(HouseDetailNoSetActivity.this,
											"服务器未响应", Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(HouseDetailNoSetActivity.this,
											"请求服务失败", Toast.LENGTH_SHORT).show();
								}

							}
						});
			}
		} else {
			Toast.makeText(this, "请检查网络是否已联网", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 微信分享
	 * 
	 * @param flag 0 分享给好友，其它 分享到朋友圈
	 */
	private void sendMessageToWeixin(final int flag) {
		// Without WeChat installed, nothing is sent and the share dialog stays open.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(HouseDetailNoSetActivity.this, "您还未安装微信客户端",
					Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			// A non-empty shareHtml from the detail response is used as the shared page; otherwise
			// a fixed fallback page is shared.
			if (!TextUtils.isEmpty(shareHtml)) {
				webpage.webpageUrl = shareHtml;
			} else {
				webpage.webpageUrl = "http://share.example/p/house.html";
			}
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			// The thumbnail is always the app logo, not a post image.
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.rainbow_logo);
			msg.setThumbImage(thumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction tag that identifies this
			// request.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Flag 0 targets a friend chat, and any other value targets the Moments timeline.
			req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);

			// 关闭dialog
			if (dialogShare != null && dialogShare.isShowing()) {
				// The share dialog closes only after the request is handed to WeChat.
				dialogShare.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// 关闭分享中的Dialog
		if (dialogShare != null && dialogShare.isShowing()) {
			// The first back press closes an open share dialog, and only a later one finishes the
			// activity.
			dialogShare.dismiss();
		} else {
			finish();
		}
	}
}
