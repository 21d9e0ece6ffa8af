/*
 * Shows the detail page of one posted listing and the actions a viewer can take on it. onCreate
 * takes the post id from the launching Intent and calls getData, which starts a postDetail
 * request; it then calls initView to bind every view. The success callback copies the post's JSON
 * fields into the String fields and calls setData to render them. The buttons handled by onClick
 * read those same fields to send an SMS, call, open a private RongIM chat, toggle a collection
 * through boolCollection, share to WeChat or open the publisher's profile. Every request is signed
 * with an MD5 of a member id, a fixed salt and the current milliseconds, and the time is sent with
 * it. setData uses views that initView binds, so it depends on the response arriving after
 * onCreate has returned.
 */
package com.fenvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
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
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener. initView registers it on the toolbar icons, the three
 * action buttons and the publisher row, and onClick dispatches on the view id.
 */
public class HouseDetailActivity extends Activity implements View.OnClickListener {
	ViewPager pager;
	HouseDetaiAdapter houseDetaiAdapter;
	/**
	 * Starts false every time the screen opens. It becomes true only when addCollection answers
	 * "T" or "1001", and false again only when deleteCollection answers "T". It decides which
	 * endpoint the collection icon calls next.
	 */
	boolean boolCollection = false;
	/**
	 * Each progress dialog is created just before its request and dismissed in that request's
	 * callbacks. dialogShare keeps the share chooser so sendMessageToWeixin can close it after
	 * sending.
	 */
	Dialog dialog, dialogCollection, dialogCancelCollection, dialogShare;
	RelativeLayout rl_house_detail_top;
	/**
	 * Holds one ImageView per photo URL and is filled by setData. The adapter receives this same
	 * list instance, so clearing it, refilling it and calling notifyDataSetChanged updates the
	 * pager without a new adapter.
	 */
	List<ImageView> imageList = new ArrayList<ImageView>();
	ImageButton imgBtnChat, imgBtnMic, imgBtnCallPhone;
	/**
	 * Read once in onCreate, in pixels. screenWidth becomes the width of every photo view built in
	 * setData.
	 */
	int screenWidth, screenHeight;
	/**
	 * All post fields start as empty strings, so the isEmpty checks and string concatenation in
	 * setData never meet null. The postDetail success callback overwrites them. ID is the post id
	 * from the Intent and is sent as postId. memberIdKey is the publisher's member id, used for
	 * chat and for the profile screen.
	 */
	String ID = "", firstType = "", createTime = "",
			contactPhone = "", memberNickname = "", contactWenxin = "",
			image = "", contactOther = "", shiyong = "",
			id = "", unit = "", secondType = "", title = "", huxing = "",
			mianji = "", floor = "", price = "", memberRole = "",
			contactName = "", description = "", roleType = "", idmember = "",
			contactQq = "", houseSet = "", city = "",
			area = "", houseSource = "", village = "", province = "",
			shareType = "", memberIdKey = "", ting = "", wei = "", shareHtml = "",
			modifyTime = "";
	ImageView ivBack, ivCollection, ivShare;
	TextView tvTitle, tvWhole, tvFurniture, tvWashingMachine, tvRefrigerator,
			tvHeater, tvAirConditioner, tvMicrowaveOven, tvHeating, tvGas,
			tv_cableTV, tv_internet, tv_bed, tv_tV;
	TextView tv_house_detail_name, tv_house_detail_time1, tv_re_house_shiyong,
			tv_re_house_sharetype, tv_house_detail_price, tv_house_detail_util,
			tv_house_detail_huxing, tv_house_detail_mianji,
			tv_house_detail_floor, tv_house_detail_description,
			tv_house_detail_village, tv_house_detail_address,
			tv_house_detail_contactname;

	TextView tv_imagecount, tv_house_owner;

	TextView tv_publisher, tv_linker_phonenumber, tv_linker_qq, tv_linker_weixin, tv_linker_other;
	LinearLayout ll_house_detail_contactname, ll_house_detail_fatieren, ll_re_house_sharetype, ll_peitaosheshi_1, ll_peitaosheshi_2, ll_peitaosheshi_3, ll_house_licai;

	View v_house_phone, v_house_qq, v_house_weixin, v_house_other, v_re_house_sharetype_line;

	RelativeLayout rl_linker_phonenumber, rl_linker_qq, rl_linker_weixin, rl_linker_other;

	RelativeLayout rl_house_detail_price, rl_arear_name;
	View v_arear_name;

	/**
	 * Each successful addMemberInfo lookup builds a new userInfo and appends it to frendsList.
	 * Nothing checks whether an id is already in the list.
	 */
	UserInfo userInfo;
	List<UserInfo> frendsList = new ArrayList<UserInfo>();

	/**
	 * Private preferences file "login". Only its loginStatus boolean is read here. When it is
	 * absent it defaults to false, which blocks chat and both collection actions.
	 */
	private SharedPreferences mySharedPreferences;

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The WeChat API object is created and registered with the app id before anything else. It
		// is used only later, when a share option is clicked.
		wxApi = WXAPIFactory.createWXAPI(this, AppVariable.WX_App_ID);
		wxApi.registerApp(AppVariable.WX_App_ID);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_detail);
		mySharedPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);
		getScreenSize();
		android.content.Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Precondition: the activity must be started with an extras bundle that carries "id".
		// getExtras returns null when no extras were put, and this line then throws.
		ID = bundle.getString("id");
		// getData only starts the request and returns at once. initView runs right after it, and
		// the request callback later calls setData, which needs the views bound here.
		getData();
		initView();
	}

	private void getScreenSize() {
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	/**
	 * Looks up a member through findMember and builds a RongIM UserInfo from the nickname and an
	 * avatar URI. It is called for the logged-in user in getData and for the publisher once the
	 * post arrives. Network failures and any retCode other than "T" add nothing, with no message
	 * shown.
	 */
	public void addMemberInfo(final String memberid) {
		String time = System.currentTimeMillis() + "";
		// The token is MD5(memberId + salt + time). The same time string goes into the body, so
		// the request carries every input the token was built from.
		String token = MD5Service.GetMD5Code(memberid + "YOUR_TOKEN_SALT" + time);
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberid);
		params.addBodyParameter("time", time);
		params.addBodyParameter("token", token);
		String uri = AppVariable.uriString + "/findMember?_wadl";
		xHttpClientUtils.post(uri, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObjectmine = new JSONObject(arg0.result);
					if (jsonObjectmine.getString("retCode").equals("T")) {
						Uri uri = null;
						JSONObject data = jsonObjectmine.getJSONObject("data");
						// The photo field is a comma-separated list. The first entry not ending in
						// ".gif" becomes the avatar: "a.gif,b.jpg" gives b.jpg. If every entry is
						// a gif, uri stays null. A missing field gives optString "", which splits
						// into [""], and since that entry is not a gif, the uri is parsed from "".
						String[] photourl = data.optString("photo").split(",");
						// use the first photo that is not a gif as the avatar
						for (int i = 0; i < photourl.length; i++) {
							if (!(photourl[i]).endsWith(".gif")) {
								uri = Uri.parse((photourl[i]));
								break;
							}
						}
						// getString throws when "nickname" is missing. The catch below then
						// swallows the exception and no UserInfo is added.
						userInfo = new UserInfo(memberid,
								data.getString("nickname"), uri);
						frendsList.add(userInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	private void getData() {

		// Starts the RongIM connection if no instance exists yet. The private-chat button repeats
		// the same check before use.
		if (RongIM.getInstance() == null) {
			RongyunconUtil.RyConnect();
		}
		addMemberInfo(AppVariable.memberID);
		// When there is no network, no request is sent. setData never runs, so the pager stays
		// hidden and every field keeps its empty default.
		if (JudgeNet.isNetWorkConnect(HouseDetailActivity.this)) {
			View progressView = this.getLayoutInflater().inflate(
					R.layout.progress_dialog, null, false);
			TextView tv_dialog = (TextView) progressView
					.findViewById(R.id.tv_dialog);
			tv_dialog.setText(R.string.loading);
			dialog = new Dialog(HouseDetailActivity.this, R.style.myDialogTheme);
			dialog.setContentView(progressView);
			dialog.show();

			RequestParams params = new RequestParams();
			// postDetail is signed with an empty member id, so its token depends only on the salt
			// and the time.
			String memberId = "";
			String time = System.currentTimeMillis() + "";
			String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("postId", ID);
			final String url = AppVariable.uriString + "/postDetail" + "?_wadl";
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Sorts the failure by the exception's text. Text containing "refused" gives
					// hint_failure_1, then "Timeout" gives hint_failure_2, and anything else gives
					// hint_failure_3. Text containing both words counts as "refused" because that
					// test comes first.
					String str = arg0 + "";
					dialog.dismiss();
					if (str.contains("refused")) {
						Toast.makeText(
								HouseDetailActivity.this,
								getResources()
										.getString(R.string.hint_failure_1),
								Toast.LENGTH_SHORT).show();
					} else if (str.contains("Timeout")) {
						Toast.makeText(
								HouseDetailActivity.this,
								getResources()
										.getString(R.string.hint_failure_2),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								HouseDetailActivity.this,
								getResources()
										.getString(R.string.hint_failure_3),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String result = arg0.result;
					try {
						JSONObject jsonObjectmine = new JSONObject(result);
						// Only retCode "T" counts as success. Any other code shows hint_sucess_2
						// and leaves every field empty, so the page stays blank.
						if (jsonObjectmine.getString("retCode").equals("T")) {
							JSONObject dataObj = jsonObjectmine.getJSONObject("data");
							// getString is used for keys that must be present: if one is missing,
							// a JSONException skips all later assignments and setData, while
							// fields already assigned keep their new values. The keys read with
							// optString (ting, wei, memberId, shareHtml, modifyTime) fall back to
							// "" when absent.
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
							contactPhone = dataObj
									.getString("contactPhone");
							contactWenxin = dataObj.getString("contactWenxin");
							image = dataObj.getString("image");
							shiyong = dataObj.getString("shiyong");
							unit = dataObj.getString("unit");
							price = dataObj.getString("price");
							floor = dataObj.getString("floor");
							contactName = dataObj.getString("contactName");
							memberNickname = dataObj
									.getString("memberNickname");
							contactQq = dataObj.getString("contactQq");
							shareType = dataObj.getString("shareType");
							memberIdKey = dataObj.optString("memberId");
							shareHtml = dataObj.optString("shareHtml");
							modifyTime = dataObj.optString("modifyTime");
							// The publisher lookup is started before rendering. Its result arrives
							// later and does not affect setData.
							addMemberInfo(memberIdKey);
							setData();
						} else {
							Toast.makeText(
									HouseDetailActivity.this,
									getResources().getString(
											R.string.hint_sucess_2),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached after success, after a non-"T" code and after a JSON error, so the
					// loading dialog always closes once a response arrives.
					dialog.dismiss();
				}
			});
		} else {
			Toast.makeText(this, "请检查网络是否已联网", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds views and listeners only. It sets no post data: the pager starts hidden, and every
	 * amenity label starts struck through until setData marks the ones the post lists.
	 */
	private void initView() {
		ivBack = (ImageView) this.findViewById(R.id.iv_housedetail_back);
		ivCollection = (ImageView) this.findViewById(R.id.iv_housedetail_collection);
		ivShare = (ImageView) this.findViewById(R.id.iv_housedetail_share);
		tvTitle = (TextView) this.findViewById(R.id.tv_housedetail_title);
		Typeface ZHSFace = Typeface.createFromAsset(getAssets(),"fonts/ZHS_TYPEFACE.ttf");
		tvTitle.setTypeface(ZHSFace);
		ivBack.setOnClickListener(this);
		ivCollection.setOnClickListener(this);
		ivShare.setOnClickListener(this);

		rl_house_detail_top = (RelativeLayout) this.findViewById(R.id.rl_house_detail_top);
		pager = (ViewPager) this.findViewById(R.id.vp_houseimage);
		// The adapter receives imageList by reference, so later changes to the list show up. It
		// receives image as the string held when initView runs, and later reassigning the field
		// does not change the string the adapter already has.
		houseDetaiAdapter = new HouseDetaiAdapter(this, imageList, image);
		tv_imagecount = (TextView) this.findViewById(R.id.tv_imagecount);
		pager.setAdapter(houseDetaiAdapter);
		pager.setVisibility(View.GONE);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Every scroll callback attaches a click listener to the photo at the current
				// position. The listener opens SeePictureActivity with the whole image string and
				// that index. So a photo becomes clickable only after a scroll event has reached
				// it, and nothing is attached when the post has no photos.
				if (!TextUtils.isEmpty(image)) {
					final int currentpage = position;
					imageList.get(position).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											HouseDetailActivity.this,
											SeePictureActivity.class);
									intent.putExtra("image", image);
									intent.putExtra("currentpage",
											currentpage);
									startActivity(intent);
								}
							});
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Shows a 1-based counter: position 0 of three photos reads "1/3".
				tv_imagecount.setText((position + 1) + "/"
						+ houseDetaiAdapter.getCount());
			}
		});
		v_house_phone = this.findViewById(R.id.v_house_phone);
		v_house_qq = this.findViewById(R.id.v_house_qq);
		v_house_weixin = this.findViewById(R.id.v_house_weixin);
		v_house_other = this.findViewById(R.id.v_house_other);
		
		ll_house_licai = (LinearLayout) findViewById(R.id.ll_house_licai);
		imgBtnChat = (ImageButton) this.findViewById(R.id.imgBtn_chat);
		imgBtnMic = (ImageButton) this.findViewById(R.id.imgBtn_mic);
		imgBtnCallPhone = (ImageButton) this.findViewById(R.id.imgBtn_callphone);
		imgBtnChat.setOnClickListener(this);
		imgBtnMic.setOnClickListener(this);
		imgBtnCallPhone.setOnClickListener(this);
		
		tv_linker_phonenumber = (TextView) this.findViewById(R.id.tv_linker_phonenumber);
		tv_linker_qq = (TextView) this.findViewById(R.id.tv_linker_qq);
		tv_linker_weixin = (TextView) this.findViewById(R.id.tv_linker_weixin);
		tv_linker_other = (TextView) this.findViewById(R.id.tv_linker_other);
		
		tv_publisher = (TextView) this.findViewById(R.id.tv_house_detail_publisher);
		
		rl_linker_phonenumber = (RelativeLayout) this.findViewById(R.id.rl_linker_phonenumber);
		rl_linker_qq = (RelativeLayout) this.findViewById(R.id.rl_linker_qq);
		rl_linker_weixin = (RelativeLayout) this.findViewById(R.id.rl_linker_weixin);
		rl_linker_other = (RelativeLayout) this.findViewById(R.id.rl_linker_other);
		
		tv_bed = (TextView) this.findViewById(R.id.tv_bed);
		// setFlags replaces every paint flag with strike-through alone. setData later calls
		// setFlags(0) on listed amenities, which clears all flags rather than only the strike.
		tv_bed.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_tV = (TextView) this.findViewById(R.id.tv_tv);
		tv_tV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_cableTV = (TextView) this.findViewById(R.id.tv_cabletv);
		tv_cableTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_internet = (TextView) this.findViewById(R.id.tv_internet);
		tv_internet.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvFurniture = (TextView) this.findViewById(R.id.tv_furniture);
		tvFurniture.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvWashingMachine = (TextView) this
				.findViewById(R.id.tv_washingmachine);
		tvWashingMachine.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvRefrigerator = (TextView) this.findViewById(R.id.tv_refrigerator);
		tvRefrigerator.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvGas = (TextView) this.findViewById(R.id.tv_gas);
		tvGas.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvHeating = (TextView) this.findViewById(R.id.tv_heating);
		tvHeating.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvHeater = (TextView) this.findViewById(R.id.tv_heater);
		tvHeater.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvAirConditioner = (TextView) this.findViewById(R.id.tv_airconditioner);
		tvAirConditioner.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvMicrowaveOven = (TextView) this.findViewById(R.id.tv_microwaveoven);
		tvMicrowaveOven.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		Typeface HYFace = Typeface.createFromAsset(getAssets(),"fonts/HYQiHeiX1-45W.ttf");

		tv_house_detail_name = (TextView) this.findViewById(R.id.tv_house_detail_name);
		tv_house_detail_time1 = (TextView) this.findViewById(R.id.tv_house_detail_time);
		tv_re_house_shiyong = (TextView) this.findViewById(R.id.tv_re_house_shiyong);
		tv_re_house_sharetype = (TextView) this.findViewById(R.id.tv_re_house_sharetype);
		tv_house_detail_price = (TextView) this.findViewById(R.id.tv_house_detail_price);
		tv_house_detail_util = (TextView) this.findViewById(R.id.tv_house_detail_util);
		tv_house_detail_huxing = (TextView) this.findViewById(R.id.tv_house_detail_huxing);
		tv_house_detail_mianji = (TextView) this.findViewById(R.id.tv_house_detail_mianji);
		tv_house_detail_floor = (TextView) this.findViewById(R.id.tv_house_detail_floor);
		tv_house_detail_description = (TextView) this.findViewById(R.id.tv_house_detail_description);
		tv_house_detail_village = (TextView) this.findViewById(R.id.tv_house_detail_village);
		tv_house_detail_address = (TextView) this.findViewById(R.id.tv_house_detail_address);

		ll_house_detail_contactname = (LinearLayout) this.findViewById(R.id.ll_house_detail_contactname);
		

		ll_house_detail_fatieren = (LinearLayout) this.findViewById(R.id.ll_house_detail_fatieren);
		// Tapping the publisher row opens that member's profile, handled in onClick.
		ll_house_detail_fatieren.setOnClickListener(this);
		//共享分租类型，日常租赁的时候显示
		ll_re_house_sharetype = (LinearLayout) this.findViewById(R.id.ll_re_house_sharetype);
		v_re_house_sharetype_line = this.findViewById(R.id.v_re_house_sharetype_line);
		// 配套设施
		ll_peitaosheshi_1 = (LinearLayout) this.findViewById(R.id.ll_peitaosheshi_1);
		ll_peitaosheshi_2 = (LinearLayout) this.findViewById(R.id.ll_peitaosheshi_2);
		ll_peitaosheshi_3 = (LinearLayout) this.findViewById(R.id.ll_peitaosheshi_3);
		rl_house_detail_price = (RelativeLayout) this.findViewById(R.id.rl_house_detail_price);
		rl_arear_name = (RelativeLayout) this.findViewById(R.id.rl_arear_name);
		v_arear_name = this.findViewById(R.id.v_arear_name);
	}

	private void setData() {
		// An empty secondType shows the fixed "彩虹公寓" title. Otherwise the post's category text is
		// the title.
		if (TextUtils.isEmpty(secondType)) {
			tvTitle.setText("彩虹公寓");
		} else {
			tvTitle.setText(secondType);
		}
		if (secondType != null) {
			// For "理财置业" posts, the amenity rows, the ll_house_licai block, the price row and the
			// area-name row and its divider are all hidden.
			if (secondType.equals("理财置业")) {
				ll_peitaosheshi_1.setVisibility(View.GONE);
				ll_peitaosheshi_2.setVisibility(View.GONE);
				ll_peitaosheshi_3.setVisibility(View.GONE);
				ll_house_licai.setVisibility(View.GONE);
				rl_house_detail_price.setVisibility(View.GONE);
				rl_arear_name.setVisibility(View.GONE);
				v_arear_name.setVisibility(View.GONE);
			}
		}
		// StringTokenizer drops empty tokens, so "a.jpg,,b.jpg" yields two views and an empty
		// image string yields none. imageList is cleared first, so a repeated call does not stack
		// duplicates.
		StringTokenizer imagest = new StringTokenizer(image, ",");
		new xUtilsImageLoader(this);
		imageList.clear();
		while (imagest.hasMoreElements()) {
			ImageView imageView = new ImageView(this);
			// Each photo view is screenWidth pixels wide and 200 pixels high. Ion loads the URL
			// into it, showing the placeholder drawable while loading and the error drawable if
			// loading fails, and fitXY stretches the image to fill the view.
			Gallery.LayoutParams params = new Gallery.LayoutParams(screenWidth, 200);
			imageView.setLayoutParams(params);
			Ion.with(imageView).placeholder(R.drawable.rainbow_logo_1)
					.error(R.drawable.rainbow_logo_2).fitXY()
					.load(imagest.nextToken());
			imageList.add(imageView);
		}
		// The pager is refreshed and then shown. The counter is set here because no page change
		// has fired yet to fill it in.
		houseDetaiAdapter.notifyDataSetChanged();
		pager.setVisibility(View.VISIBLE);
		tv_imagecount.setText("1/" + houseDetaiAdapter.getCount());

		//当类型为日常租赁，则显示共享分租类型
		if (secondType != null && secondType.equals("日常租赁")) {
			ll_re_house_sharetype.setVisibility(View.VISIBLE);
			tv_re_house_sharetype.setText(roleType);
		} else {
			ll_re_house_sharetype.setVisibility(View.GONE);
			v_re_house_sharetype_line.setVisibility(View.GONE);
		}
		// houseSet is a comma list, and each token lights at most one label, the first branch that
		// matches. "床", "电磁炉" and "宽带" match by substring; the rest need an exact token. A matched
		// label turns blue and loses its strike-through. Unmatched tokens are ignored.
		if (houseSet != null && !TextUtils.isEmpty(houseSet)) {
			StringTokenizer houseSeting = new StringTokenizer(houseSet, ",");
			while (houseSeting.hasMoreElements()) {
				String houseseting = houseSeting.nextToken();
				if (houseseting.contains("床")) {
					tv_bed.setTextColor(getResources().getColor(R.color.blue));
					tv_bed.getPaint().setFlags(0);
				} else if (houseseting.contains("电磁炉")) {
					tv_cableTV.setTextColor(getResources().getColor(R.color.blue));
					tv_cableTV.getPaint().setFlags(0);
				} else if (houseseting.equals("电视")) {
					tv_tV.setTextColor(getResources().getColor(R.color.blue));
					tv_tV.getPaint().setFlags(0);
				} else if (houseseting.contains("宽带")) {
					tv_internet.setTextColor(getResources().getColor(R.color.blue));
					tv_internet.getPaint().setFlags(0);
				} else if (houseseting.equals("家具")) {
					tvFurniture.setTextColor(getResources().getColor(R.color.blue));
					tvFurniture.getPaint().setFlags(0);
				} else if (houseseting.equals("洗衣机")) {
					tvWashingMachine.setTextColor(getResources().getColor(R.color.blue));
					tvWashingMachine.getPaint().setFlags(0);
				} else if (houseseting.equals("冰箱")) {
					tvRefrigerator.setTextColor(getResources().getColor(R.color.blue));
					tvRefrigerator.getPaint().setFlags(0);
				} else if (houseseting.equals("煤气")) {
					tvGas.setTextColor(getResources().getColor(R.color.blue));
					tvGas.getPaint().setFlags(0);
				} else if (houseseting.equals("暖气")) {
					tvHeating.setTextColor(getResources().getColor(R.color.blue));
					tvHeating.getPaint().setFlags(0);
				} else if (houseseting.equals("热水器")) {
					tvHeater.setTextColor(getResources().getColor(R.color.blue));
					tvHeater.getPaint().setFlags(0);
				} else if (houseseting.equals("空调")) {
					tvAirConditioner.setTextColor(getResources().getColor(R.color.blue));
					tvAirConditioner.getPaint().setFlags(0);
				} else if (houseseting.equals("微波炉")) {
					tvMicrowaveOven.setTextColor(getResources().getColor(R.color.blue));
					tvMicrowaveOven.getPaint().setFlags(0);
				}
			}
		}

		tv_house_detail_name.setText(title);
		// The modification time takes precedence, and createTime shows only when modifyTime is
		// empty.
		if (TextUtils.isEmpty(modifyTime)) {
			tv_house_detail_time1.setText(createTime);
		} else {
			tv_house_detail_time1.setText(modifyTime);
		}
		tv_re_house_shiyong.setText(shiyong);
		tv_house_detail_price.setText(price);
		// The server's unit wins when present. Without one, "短租房" posts show "元/日" and all others
		// "元/月".
		if (TextUtils.isEmpty(unit)) {
			if (secondType.equals("短租房")) {
				tv_house_detail_util.setText("元/日");
			} else {
				tv_house_detail_util.setText("元/月");
			}
		} else {
			tv_house_detail_util.setText(unit);
		}
		// Builds the layout text from the non-zero counts. huxing "2", ting "1" and wei "0" give
		// "2室1厅". Integer.valueOf also strips leading zeros, so "02" gives "2室". These values are
		// expected to be whole numbers.
		String room = "";
		if (!TextUtils.isEmpty(huxing) && !huxing.equals("0")) {
			room = Integer.valueOf(huxing) + "室";
		}
		if (!TextUtils.isEmpty(ting) && !ting.equals("0")) {
			room += Integer.valueOf(ting) + "厅";
		}
		if (!TextUtils.isEmpty(wei) && !wei.equals("0")) {
			room += Integer.valueOf(wei) + "卫";
		}
		tv_house_detail_huxing.setText(room);
		// An empty or "0" area leaves the view's text unchanged instead of writing zero square
		// meters.
		if (!TextUtils.isEmpty(mianji) && !mianji.equals("0")) {
			tv_house_detail_mianji.setText(mianji + "平方米");
		}
		tv_house_detail_floor.setText(floor);
		tv_house_detail_description.setText(description);
		tv_house_detail_village.setText(village);
		// When province, city and area are all empty, the address reads "全国有效". In every other
		// case it is city followed by area, whatever province holds.
		if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area)) {
			tv_house_detail_address.setText("全国有效");
		} else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
			tv_house_detail_address.setText(city + area);
		} else {
			tv_house_detail_address.setText(city + area);
		}
		// Contact rows with an empty value are hidden together with their divider. A shown row's
		// divider is hidden when no later row has a value, so the list never ends on a divider.
		// Example: phone and QQ set, WeChat and other empty, so the phone divider shows and the QQ
		// divider hides. The divider after the last row is always hidden.
		if (TextUtils.isEmpty(contactPhone)) {
			rl_linker_phonenumber.setVisibility(View.GONE);
			v_house_phone.setVisibility(View.GONE);
		} else {
			tv_linker_phonenumber.setText(contactPhone);
			if(TextUtils.isEmpty(contactQq) && TextUtils.isEmpty(contactWenxin) && TextUtils.isEmpty(contactOther)){
				v_house_phone.setVisibility(View.GONE);
			}
		}
		tv_publisher.setText(memberNickname);
		if (TextUtils.isEmpty(contactQq)) {
			rl_linker_qq.setVisibility(View.GONE);
			v_house_qq.setVisibility(View.GONE);
		} else {
			tv_linker_qq.setText(contactQq);
			if(TextUtils.isEmpty(contactWenxin) && TextUtils.isEmpty(contactOther)){
				v_house_qq.setVisibility(View.GONE);
			}
		}
		if (TextUtils.isEmpty(contactWenxin)) {
			rl_linker_weixin.setVisibility(View.GONE);
			v_house_weixin.setVisibility(View.GONE);
		} else {
			tv_linker_weixin.setText(contactWenxin);
			if(TextUtils.isEmpty(contactOther)){
				v_house_weixin.setVisibility(View.GONE);
			}
		}
		if (TextUtils.isEmpty(contactOther)) {
			rl_linker_other.setVisibility(View.GONE);
			v_house_other.setVisibility(View.GONE);
		} else {
			tv_linker_other.setText(contactOther);
			v_house_other.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		/** 联系人对话 **/
		case R.id.imgBtn_chat:
			// Opens the SMS app addressed to contactPhone, with a body prefilled with the post
			// title. When there is no phone number, it shows a toast instead.
			if (!TextUtils.isEmpty(contactPhone)) {
				String number = contactPhone;// 电话号码
				android.content.Intent intent = new android.content.Intent(
						android.content.Intent.ACTION_SENDTO, android.net.Uri
								.parse("smsto:" + number));
				intent.putExtra("sms_body", "您好,我在【彩虹圈】里看到您发布的帖子《"
						+ title + "》,请问");
				startActivity(intent);
			} else {
				Toast.makeText(this, "帖子主人没有留下手机号", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		/** 私信 **/
		case R.id.imgBtn_mic:
			// Private chat requires the stored login flag. It chats with the publisher's
			// memberIdKey and shows memberNickname as the title, or "彩虹圈" when the nickname is
			// empty.
			if (mySharedPreferences.getBoolean("loginStatus", false)) {
				if (RongIM.getInstance() == null) {
					RongyunconUtil.RyConnect();
				}
				RongIM.getInstance().setMessageAttachedUserInfo(true);
				RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
				if (RongIM.getInstance() != null) {
					RongIM.getInstance().startPrivateChat(HouseDetailActivity.this,
									memberIdKey,
									TextUtils.isEmpty(memberNickname) ? "彩虹圈"
											: memberNickname);
				}
			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imgBtn_callphone:
			if (!TextUtils.isEmpty(contactPhone)) {
				// Dials the number shown in the phone row, which setData filled from contactPhone.
				// ACTION_CALL places the call directly, so the app needs the CALL_PHONE
				// permission.
				String number = tv_linker_phonenumber.getText().toString().trim();// 电话号码
				android.content.Intent intent = new android.content.Intent(
						android.content.Intent.ACTION_CALL, android.net.Uri
								.parse("tel:" + number));
				startActivity(intent);
			} else {
				Toast.makeText(this, "帖子主人没有留下手机号", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.iv_housedetail_back:
			HouseDetailActivity.this.finish();
			break;
		case R.id.iv_housedetail_collection: // 收藏点赞的接口
			// Toggles the collection from the local flag, not from server state. On a fresh screen
			// the first tap always tries to add.
			if (boolCollection) {
				collectCardCancel();
			} else {
				collectCard();
			}
			break;
		case R.id.iv_housedetail_share: // 分享
			// Item 0 sends with type 1, which posts to the WeChat timeline. Item 1 sends with type
			// 0, which goes to a chat session.
			String[] items = { "分享到微信朋友圈", "分享给微信好友" };
			dialogShare = new AlertDialog.Builder(this).setTitle("分享")
					.setNegativeButton("取消", null)
					.setItems(items, new DialogInterface.OnClickListener() {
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
							default:
								break;
							}
						}
					}).create();
			dialogShare.show();
			break;
		case R.id.ll_house_detail_fatieren:
			// memberIdKey stays empty until the post loads or when the post has no memberId, and
			// the profile screen is not opened in that case.
			if(TextUtils.isEmpty(memberIdKey)){
				Toast.makeText(this, "该用户ID为空", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(this, SeePersonInfoActivity.class);
				intent.putExtra("id", memberIdKey);
				startActivity(intent);
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	private void collectCard() {
		if (JudgeNet.isNetWorkConnect(HouseDetailActivity.this)) {
			if (mySharedPreferences.getBoolean("loginStatus", false)) {
				View progressView = this.getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
				TextView tv_dialog = (TextView) progressView.findViewById(R.id.tv_dialog);
				tv_dialog.setText("正在为您收藏帖子。。。");
				dialogCollection = new Dialog(HouseDetailActivity.this, R.style.myDialogTheme);
				dialogCollection.setContentView(progressView);
				dialogCollection.show();
				RequestParams params = new RequestParams();
				String memberId = AppVariable.memberID;
				String time = System.currentTimeMillis() + "";
				String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("time", time);
				params.addBodyParameter("token", token);
				params.addBodyParameter("postId", ID);
				final String url = AppVariable.uriString + "/addCollection" + "?_wadl";
				xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
					
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								dialogCollection.dismiss();
								ivCollection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));
								String strE = arg0+"";
								if(strE.contains("refused")){
									Toast.makeText(HouseDetailActivity.this, "服务器未响应", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(HouseDetailActivity.this, "请求服务失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								try {
									JSONObject jsonObject = new JSONObject(result);
									String retCode = jsonObject.getString("retCode");		
									if (retCode.equals("T")) {
										boolCollection = true;
										ivCollection.setImageDrawable(getResources().getDrawable(R.drawable.icon_collection));
										Toast.makeText(HouseDetailActivity.this, "收藏成功,可以在个人中心查看", Toast.LENGTH_SHORT).show();
									} else if (retCode.equals("E")) {
										Toast.makeText(HouseDetailActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
										ivCollection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));
									} else {
										if(retCode.equals("1001")){
											boolCollection = true;
											ivCollection.setImageDrawable(getResources().getDrawable(R.drawable.icon_collection));
										}else{
											ivCollection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));
										}
										Toast.makeText(HouseDetailActivity.this, jsonObject.getString("retMsg")+ "",	Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} 
								dialogCollection.dismiss();
							}
						});
			} else {
				Toast.makeText(this, "登录后才能收藏...", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(HouseDetailActivity.this, "请检查网络是否已联网",	Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removes the post from the collection, with the same network and login checks as collectCard.
	 * Only "T" clears boolCollection and resets the icon. "E", other codes and network failures
	 * leave the flag true and the icon unchanged, so the next tap tries to remove again.
	 */
	private void collectCardCancel() {
		if (JudgeNet.isNetWorkConnect(HouseDetailActivity.this)) {
			if (mySharedPreferences.getBoolean("loginStatus", false)) {
				View progressView = this.getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
				TextView tv_dialog = (TextView) progressView.findViewById(R.id.tv_dialog);
				tv_dialog.setText("正在取消收藏。。。");
				dialogCancelCollection = new Dialog(HouseDetailActivity.this, R.style.myDialogTheme);
				dialogCancelCollection.setContentView(progressView);
				dialogCancelCollection.show();
				RequestParams params = new RequestParams();
				String memberId = AppVariable.memberID;
				String time = System.currentTimeMillis() + "";
				String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("time", time);
				params.addBodyParameter("token", token);
				params.addBodyParameter("postId", ID);
				final String url = AppVariable.uriString + "/deleteCollection" + "?_wadl";
				xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
					 
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								dialogCancelCollection.dismiss();
								String str = arg0+"";
								if(str.contains("refused")){
									Toast.makeText(HouseDetailActivity.this, "服务器未响应", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(HouseDetailActivity.this, "请求服务失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								try {
									JSONObject jsonObject = new JSONObject(result);
									String retCode = jsonObject.getString("retCode");
									if (retCode.equals("T")) {
										boolCollection = false;
										ivCollection.setImageDrawable(getResources().getDrawable(R.drawable.icon_nocollection));
										Toast.makeText(HouseDetailActivity.this,"成功取消收藏", Toast.LENGTH_SHORT).show();
									} else if (retCode.equals("E")) {
										Toast.makeText(HouseDetailActivity.this, "系统异常", Toast.LENGTH_SHORT).show();									} else {
											Toast.makeText(HouseDetailActivity.this, jsonObject.getString("retMsg")+ "",	Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialogCancelCollection.dismiss();
							}
						});
			} else {
				Toast.makeText(this, "登录后才能取消收藏...", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(HouseDetailActivity.this, "请检查网络是否已联网",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * type 0 sends to a WeChat chat session, and any other value sends to the timeline. The shared
	 * link is shareHtml, or a fixed address when the post has none. The title and description come
	 * from the post, and the thumbnail is the rainbow_logo drawable.
	 */
	private void sendMessageToWeixin(int type) {
		 if (!wxApi.isWXAppInstalled()) {  
		        Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();  
		    } else {
		    	WXWebpageObject webpage = new WXWebpageObject();
		        if(!TextUtils.isEmpty(shareHtml)){
		        	webpage.webpageUrl =shareHtml;
		        }else{
		        	webpage.webpageUrl="http://share.example/page.html";
		        }
		        WXMediaMessage msg = new WXMediaMessage(webpage);
		        msg.title = title;  
		        msg.description = description;  
		        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.rainbow_logo);  
		        // 设置缩略图  
		        msg.setThumbImage(thumb);  
		      
		        SendMessageToWX.Req req = new SendMessageToWX.Req();  
		        // The current milliseconds serve as the transaction id of each request.
		        // Afterwards, the share chooser is dismissed if it is still showing.
		        req.transaction = String.valueOf(System.currentTimeMillis());  
		        req.message = msg;  
		        req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;  
		        wxApi.sendReq(req);  
		        if(null != dialogShare && dialogShare.isShowing()){
		        	dialogShare.dismiss();
		        }
		     }  
	}
}
