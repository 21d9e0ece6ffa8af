/*
 * Collects a rental listing (text fields, spinner choices, an area picked from a list, floor and
 * room-type wheel pickers, facility toggles and up to eight photos) and posts it as one multipart
 * request to the fabuPost endpoint. onCreate seeds the area choices and builds the views.
 * initClick wires the spinners and photo grid, and onClick routes every button, including those
 * inside popups, through one switch that edits shared String, int and boolean fields. submit()
 * then reads those fields, validates them according to the chosen rental type, blanks the fields
 * that type hides, and uploads. Photos live in the static Bimp.tempSelectBitmap list, which the
 * camera result appends to and onDestroy recycles and clears.
 */
package com.fenvonix.activity.publish;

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
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.photodemo2.AlbumActivity;
import com.example.photodemo2.util.AlbumHelper;
import com.example.photodemo2.util.Bimp;
import com.example.photodemo2.util.ImageBucket;
import com.example.photodemo2.util.ImageItem;
import com.example.rainbow.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.adapter.ChoosePopAdapter;
import com.fenvonix.adapter.MySpinerAdapterArray;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.sheng;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.Proving;
import com.fenvonix.other.ReWriteGridView;
import com.fenvonix.service.xHttpClientUtils;
import com.fenvonix.wheel.widget.TosAdapterView;
import com.fenvonix.wheel.widget.TosGallery;
import com.fenvonix.wheel.widget.Utils;
import com.fenvonix.wheel.widget.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the form views and for views inflated into its
 * popups, so one switch in onClick must cover ids from several layouts.
 */
@SuppressLint("InflateParams")
public class HouseWholeDetailActivity extends Activity implements OnClickListener {
	/**
	 * Submit button; submit() disables it and greys it while a post is in flight, and both request
	 * callbacks re-enable it.
	 */
	Button btn_house_publish_whole_bottom;
	EditText et_house_title, et_house_description, et_house_village,
			et_house_rent, et_house_mianji, et_house_other, et_house_contactName,
			et_house_contactPhone, et_house_weixin;
	/**
	 * Divider views; showAndHide sets them visible or gone together with the form sections they
	 * separate.
	 */
	View view, v_house_1, v_house_2, v_house_3, v_house_4, v_house_5, v_house_6,
			v_house_9, v_house_7, v_house_10, v_house_8, v_house_11, v_house_12,
			v_house_13, v_house_14;
	TextView tvChoose, tvSource1, tvSource2, tv_common_notice, tvRoomType,
			tvFloor, tvWhole, tvBed, tvFurniture, tvHeating, tvGas, tvInternet,
			tvCableTV, tvTV, tvRefrigerator, tvAirConditioner, tvHeater,
			tvWashingMachine, tvMicrowaveOven, tv_house_publish_whole_unit;
	RelativeLayout parent;
	/**
	 * Form sections whose visibility depends on the rental type chosen in the first spinner.
	 */
	LinearLayout ll_house_whole_image, ll_house_publish_whole_arear,
			ll_house_publish_whole_roomtype, ll_house_publish_whole_floor,
			ll_house_publish_whole_device, ll_house_publish_whole_flatshare,
			ll_house_publish_whole_shiyong, ll_choose_listview;
	/**
	 * Anchor view for every popup shown with showAtLocation: the photo chooser, the confirm prompt
	 * and both wheel pickers.
	 */
	private LinearLayout ll_house_publish_whole_popupwindow;
	Button bt1, bt2, bt3;
	LinearLayout ll_popup;
	RelativeLayout rl_house_publish_whole_apartments,
			rl_house_publish_whole_rent, rl_house_publish_whole_mesurearear;
	ImageView iv_back;
	Spinner spChoosetype, spChoosePartstype, sp_house_publish_whole_shiyong,
			sp_publish_whole_city;
	Dialog chooseCityDialog, dialogArea;
	MySpinerAdapterArray chooseTypeAdapter, choosePartsTypeAdapter,
			chooseCityAdapter, shiyongAdapter;
	ChoosePopAdapter chooseAdapter;

	/**
	 * Index values for showAndHide; because showAndHide switches on index + 1, passing WHOLE (1)
	 * selects its case 2 layout.
	 */
	public static int WHOLE = 1, SHARE = 2, LONG = 3, SHORT = 4, QIUZU = 5; // 出租整套、出租合租、商旅长租、商旅短租，求租
	public static int HUXING = 1, FLOOR = 2; // 户型，楼层

	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;

	/**
	 * Replaced in initView by string-array resources; spinner positions index directly into these
	 * arrays.
	 */
	String[] type = new String[10];
	String[] partType = new String[10];
	String[] shiyongType = new String[10];
	public static List<ImageBucket> contentList;

	/**
	 * One flag per facility label, true while that label is painted blue; bWhole means everything
	 * was selected through the "whole" label, and submit then sends a fixed list instead of the
	 * label texts.
	 */
	boolean bWhole = false, bBed = false, bFurniture = false, bHeating = false,
			bGas = false, bInternet = false, bCableTV = false, bTV = false,
			bRefrigerator = false, bAirConditioner = false, bHeater = false,
			bWashingMachine = false, bMicrowaveOven = false;
	private TextView tv_common_title;
	private GridAdapter myAdapter;
	ReWriteGridView gv_house_whole_image;
	private PopupWindow pop = null;
	private LayoutInflater inflater;

	/**
	 * Area names shown by chooseAreaDialog; a size below 2 makes the city field fetch fresh names
	 * instead of showing the dialog.
	 */
	private List<String> chooseList = new ArrayList<String>();
	/**
	 * Values posted by submit; the defaults stand until a spinner callback or click replaces them,
	 * and submit blanks several of them depending on typePosition.
	 */
	String title = "", description = "", firstType = "", secondType = "日常租赁",
			roleType = "基友合租", shiyong = "不限", price = "", unit = "",
			contactName = "", contactPhone = "", contactQq = "",
			contactWenxin = "", contactOther = "", province = "", city = "",
			area = "", village = "", huxing = "", ting = "", wei = "",
			mianji = "", floor = "", houseSet = "", houseSource = "个人",
			shareType = "";
	private RelativeLayout rlTitle;
	private View titleView;
	private PopupWindow popChoose;
	private PopupWindow popChooseFloor, popChooseRoomType;
	private ListView lvChoose;
	private ImageView ivChooseBack;
	TextView tv_publish_whole_city;
	String[] CityData;
	private ArrayList<ImageItem> dataList;
	private AlbumHelper helper;
	ArrayList<ImageItem> selectBitmap;
	/**
	 * Prefs file "login", read in submit for the login flag and as a fallback source of the member
	 * id.
	 */
	private SharedPreferences mySharedPreferences;
	Dialog dialog;
	/**
	 * Screen size in pixels, used to size the prompt and picker popups to 80 percent of the width.
	 */
	private int screenWidth, screenHeight;
	// 选择菜单
	private View vChoose, vChooseFloor, vChooseRoomType;
	private LinearLayout ll_choosefloor_size,ll_chooseroomtype_size;
	private Button btn_choosefloor_ensure, btn_choosefloor_cancel;
	private Button btn_chooseroomtype_ensure, btn_chooseroomtype_cancel;
	private WheelView wv_choosefloor_1, wv_choosefloor_2;
	private WheelView wv_chooseroomtype_1, wv_chooseroomtype_2, wv_chooseroomtype_3;
	/**
	 * Rebuilt on each floor picker opening: floorList1 holds -3, -2, -1 and then 1 to 99 with no
	 * zero, while floorList2 holds totals 1 to 99.
	 */
	private List<String> floorList1 = new ArrayList<String>();
	private List<String> floorList2 = new ArrayList<String>();// 正数
	private NumberAdapter floorAdapter1, floorAdapter2;
	/**
	 * Wheel positions copied by formatData; the ensure buttons turn these indices into the floor
	 * and room-type strings.
	 */
	int floorPosition1, floorPosition2;
	int roomtypePosition1,roomtypePosition2,roomtypePosition3;
	/**
	 * Rooms run 1 to 99, so position p means p + 1 rooms; roomTypeList2 runs 0 to 99 and backs
	 * both the hall and bathroom wheels, where position equals value.
	 */
	List<String> roomTypeList1 = new ArrayList<String>();//户型1数据
	List<String> roomTypeList2 = new ArrayList<String>();//户型2数据
	NumberAdapter roomTypeAdapter1,roomTypeAdapter2;//适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_publish_whole_detail);

		// Created here but not read by any method shown; photos are tracked in
		// Bimp.tempSelectBitmap.
		selectBitmap = new ArrayList<ImageItem>();
		mySharedPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);
		// Seeds the area choices with the cached AppVariable.areaList_1 and puts the nationwide
		// option first. With at least one cached area the list holds 2 or more items and the city
		// field opens the dialog directly; with an empty cache it holds 1 item, so the first tap
		// fetches from the server.
		chooseList.clear();
		chooseList.addAll(AppVariable.areaList_1);
		chooseList.add(0, "全国有效");
		// Fixed category value sent with every post from this screen.
		firstType = "彩虹公寓";

		initScreenSize();
		// initView must run before initClick, which attaches listeners to the spinners and grid
		// that initView looks up.
		initView();
		initClick();
	}

	/**
	 * Fetches area names for AppVariable.cityId from the area endpoint, rebuilds chooseList and
	 * opens the area dialog when retCode is "T". A progress dialog covers the request, and each
	 * callback path dismisses it.
	 */
	private void getData() {
		// Cleared before the request, so while it is pending or after it fails the list has fewer
		// than 2 items, and the next tap on the city field fetches again.
		chooseList.clear();
		chooseCityAdapter = new MySpinerAdapterArray(HouseWholeDetailActivity.this, chooseList);
		if (JudgeNet.isNetWorkConnect(HouseWholeDetailActivity.this)) {
			View v = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
			TextView tv = (TextView) v.findViewById(R.id.tv_dialog);
			tv.setText("正在加载数据...");
			dialogArea = new Dialog(HouseWholeDetailActivity.this, R.style.myDialogTheme);
			dialogArea.setContentView(v);
			dialogArea.show();
			String memberId = "";
			// The token is the MD5 of the member id, a fixed string and this timestamp, and the
			// same time value is sent alongside it.
			String time = System.currentTimeMillis() + "";
			String str = memberId + "SALT_PLACEHOLDER" + time;
			String token = MD5Service.GetMD5Code(str);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("shiId", AppVariable.cityId);
			tv_publish_whole_city.setHint("正在获取地区信息。。。");
			String uri = AppVariable.uriString + "/area?_wadl";
			xHttpClientUtils.post(uri, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					tv_publish_whole_city.setHint("获取地址失败，点击再次获取地址信息...");
					String errMsg = error + "";
					dialogArea.dismiss();
					if (errMsg.contains("refused"))
						Toast.makeText(HouseWholeDetailActivity.this, getResources().getString(R.string.hint_failure_1), Toast.LENGTH_SHORT).show();
					else if (errMsg.contains("Timeout"))
						Toast.makeText(HouseWholeDetailActivity.this, getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(HouseWholeDetailActivity.this, getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String s = arg0.result;
					try {
						JSONObject json = new JSONObject(s);
						// "T" fills the list and "E" shows a system-error toast; any other code
						// only dismisses the progress dialog at the end.
						String retCode = json.getString("retCode");
						if (retCode.equals("T")) {
							JSONArray data = json.getJSONArray("data");
							// Two fixed options go first, so index 0 is nationwide, index 1 is the
							// whole city, and server names follow in reply order; chooseAreaDialog
							// relies on these labels to decide which location fields to fill.
							chooseList.add("全国有效");
							chooseList.add("本市不限");
							for (int i = 0; i < data.length(); i++) {
								JSONObject object = data.getJSONObject(i);
								sheng s1 = new sheng();
								s1.setId(object.getString("id"));
								s1.setName(object.getString("name"));
								chooseList.add(object.getString("name"));
							}
							tv_publish_whole_city.setHint("请选择区域");
							chooseAreaDialog(chooseList);
							chooseCityAdapter.notifyDataSetChanged();
						} else if (retCode.equals("E")) {
							tv_publish_whole_city.setHint("获取地址失败，点击再次获取地址信息...");
							Toast.makeText(HouseWholeDetailActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialogArea.dismiss();
				}
			});
		} else {
			Toast.makeText(HouseWholeDetailActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (myAdapter != null)
			myAdapter.update();
	}

	@SuppressLint("NewApi")
	private void initView() {
		rlTitle = (RelativeLayout) findViewById(R.id.rl_house_publish_whole_title);
		// 设置标题栏
		inflater = LayoutInflater.from(this);
		// The shared title layout is inflated separately and added into rlTitle; its back icon and
		// notice link both route to onClick.
		titleView = inflater.inflate(R.layout.common_title, null);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_common_title = (TextView) titleView.findViewById(R.id.tv_common_title);
		tv_common_title.setText(getResources().getString(R.string.apartments));
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ZHS_TYPEFACE.ttf");
		tv_common_title.setTypeface(typeFace);
		tv_common_notice = (TextView) titleView.findViewById(R.id.tv_common_notice);
		tv_common_notice.setTypeface(typeFace);
		tv_common_notice.setOnClickListener(this);
		tv_common_notice.setVisibility(View.VISIBLE);
		rlTitle.addView(titleView);

		ll_house_whole_image = (LinearLayout) findViewById(R.id.ll_house_whole_image);
		ll_house_publish_whole_arear = (LinearLayout) findViewById(R.id.ll_house_publish_whole_arear);
		rl_house_publish_whole_apartments = (RelativeLayout) findViewById(R.id.rl_house_publish_whole_apartments);
		rl_house_publish_whole_rent = (RelativeLayout) findViewById(R.id.rl_house_publish_whole_rent);
		ll_house_publish_whole_roomtype = (LinearLayout) findViewById(R.id.ll_house_publish_whole_roomtype);
		rl_house_publish_whole_mesurearear = (RelativeLayout) findViewById(R.id.rl_house_publish_whole_mesurearear);
		ll_house_publish_whole_floor = (LinearLayout) findViewById(R.id.ll_house_publish_whole_floor);
		ll_house_publish_whole_device = (LinearLayout) findViewById(R.id.ll_house_publish_whole_device);
		ll_house_publish_whole_flatshare = (LinearLayout) findViewById(R.id.ll_house_publish_whole_flatshare);
		ll_house_publish_whole_popupwindow = (LinearLayout) findViewById(R.id.ll_house_publish_whole_popupwindow);
		ll_house_publish_whole_shiyong = (LinearLayout) findViewById(R.id.ll_house_publish_whole_shiyong);

		v_house_1 = findViewById(R.id.v_house_1);
		v_house_2 = findViewById(R.id.v_house_2);
		v_house_3 = findViewById(R.id.v_house_3);
		v_house_4 = findViewById(R.id.v_house_4);
		v_house_5 = findViewById(R.id.v_house_5);
		v_house_6 = findViewById(R.id.v_house_6);
		v_house_7 = findViewById(R.id.v_house_7);
		v_house_8 = findViewById(R.id.v_house_8);
		v_house_9 = findViewById(R.id.v_house_9);
		v_house_10 = findViewById(R.id.v_house_10);
		v_house_11 = findViewById(R.id.v_house_11);
		v_house_12 = findViewById(R.id.v_house_12);
		v_house_14 = findViewById(R.id.v_house_14);

		// The grid draws from Bimp.tempSelectBitmap through GridAdapter, with one extra "add" cell
		// while fewer than 8 photos are held.
		gv_house_whole_image = (ReWriteGridView) findViewById(R.id.gv_house_whole_image);
		myAdapter = new GridAdapter(HouseWholeDetailActivity.this);
		gv_house_whole_image.setAdapter(myAdapter);

		spChoosetype = (Spinner) findViewById(R.id.sp_house_publish_whole_choosetype);
		type = getResources().getStringArray(R.array.house);
		chooseTypeAdapter = new MySpinerAdapterArray(this, type);
		spChoosetype.setAdapter(chooseTypeAdapter);

		spChoosePartstype = (Spinner) findViewById(R.id.sp_house_publish_whole_choosepartstype);
		partType = getResources().getStringArray(R.array.roleType);
		choosePartsTypeAdapter = new MySpinerAdapterArray(this, partType);
		spChoosePartstype.setAdapter(choosePartsTypeAdapter);

		sp_house_publish_whole_shiyong = (Spinner) findViewById(R.id.sp_house_publish_whole_shiyong);
		shiyongType = getResources().getStringArray(R.array.shiyong);
		shiyongAdapter = new MySpinerAdapterArray(this, shiyongType);
		sp_house_publish_whole_shiyong.setAdapter(shiyongAdapter);

		tvSource1 = (TextView) findViewById(R.id.tv_house_publish_whole_source1);
		tvSource1.setOnClickListener(this);
		// The "personal" source starts highlighted to match the default houseSource value; the two
		// source labels are toggled as a pair in onClick.
		tvSource1.setBackground(getResources().getDrawable(R.drawable.biankuang_blue_beijing_white));
		tvSource1.setTextColor(getResources().getColor(R.color.blue));
		tvSource2 = (TextView) findViewById(R.id.tv_house_publish_whole_source2);
		tvSource2.setOnClickListener(this);
		tvSource2.setBackground(getResources().getDrawable(R.drawable.biankuang_gray_beijing_white));
		tvSource2.setTextColor(getResources().getColor(R.color.gray_normal));

		// WHOLE is 1, so this applies case 2 of showAndHide (device and flat-share sections
		// hidden) until the spinner's first selection callback calls showAndHide with the real
		// position.
		showAndHide(WHOLE);
		tv_house_publish_whole_unit = (TextView) findViewById(R.id.tv_house_publish_whole_unit);
		// Default monthly unit; the type spinner switches it to per-day only for the short-stay
		// type name.
		tv_house_publish_whole_unit.setText("元/月");
		tvRoomType = (TextView) findViewById(R.id.tv_house_publish_whole_roomtype);
		tvRoomType.setOnClickListener(this);
		tvFloor = (TextView) findViewById(R.id.tv_house_publish_whole_floor);
		tvFloor.setOnClickListener(this);

		tvWhole = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_whole);
		tvBed = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_bed);
		tvFurniture = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_furniture);
		tvWhole.setOnClickListener(this);
		tvBed.setOnClickListener(this);
		tvFurniture.setOnClickListener(this);

		tvHeating = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_heating);
		tvGas = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_gas);
		tvInternet = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_internet);
		tvHeating.setOnClickListener(this);
		tvGas.setOnClickListener(this);
		tvInternet.setOnClickListener(this);

		tvCableTV = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_cabletv);
		tvTV = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_tv);
		tvRefrigerator = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_refrigerator);
		tvCableTV.setOnClickListener(this);
		tvTV.setOnClickListener(this);
		tvRefrigerator.setOnClickListener(this);

		tvAirConditioner = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_airconditioner);
		tvHeater = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_heater);
		tvWashingMachine = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_washingmachine);
		tvAirConditioner.setOnClickListener(this);
		tvHeater.setOnClickListener(this);
		tvWashingMachine.setOnClickListener(this);

		tvMicrowaveOven = (TextView) findViewById(R.id.tv_house_publish_whole_fashinlities_microwaveoven);
		tvMicrowaveOven.setOnClickListener(this);

		et_house_title = (EditText) findViewById(R.id.et_house_title);
		et_house_description = (EditText) findViewById(R.id.et_house_description);
		et_house_village = (EditText) findViewById(R.id.et_house_village);
		et_house_rent = (EditText) findViewById(R.id.et_house_rent);
		et_house_mianji = (EditText) findViewById(R.id.et_house_mianji);
		et_house_contactPhone = (EditText) findViewById(R.id.et_house_contactPhone);

		// 添加照片部分
		pop = new PopupWindow(HouseWholeDetailActivity.this);

		view = getLayoutInflater().inflate(R.layout.publish_choosephoto_pop, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background lets the focusable, outside-touchable popup close on a tap outside
		// it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		parent = (RelativeLayout) view.findViewById(R.id.parent);
		bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the dimmed area outside the buttons dismisses the sheet, and the slide-in
		// animation is cleared so it can restart next time.
		parent.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Starts the camera through photo(); the captured image is added later in
		// onActivityResult.
		bt1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Opens the album picker; chosen photos show up through onStart's grid refresh when this
		// activity returns.
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent naIntent = new Intent(HouseWholeDetailActivity.this, AlbumActivity.class);
				startActivity(naIntent);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		btn_house_publish_whole_bottom = (Button) findViewById(R.id.btn_house_publish_whole_bottom);
		btn_house_publish_whole_bottom.setOnClickListener(this);

		tv_publish_whole_city = (TextView) findViewById(R.id.tv_publish_whole_city);
		tv_publish_whole_city.setHint("请选择区域");
		// Fewer than 2 entries means only the seed option or nothing is held, so the names are
		// fetched first; otherwise the cached list is shown.
		tv_publish_whole_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (chooseList.size() < 2) {
					getData();
				} else {
					chooseAreaDialog(chooseList);
				}
			}
		});
	}

	/**
	 * Copies the list into CityData and shows a single-choice dialog. The dialog is built on the
	 * first call only and reused afterwards. A choice writes the visible text plus the province,
	 * city and area fields that submit posts.
	 */
	private void chooseAreaDialog(List<String> chooseList) {
		tv_publish_whole_city.setHint("请选择区域");
		CityData = new String[chooseList.size()];
		for (int i = 0; i < chooseList.size(); i++) {
			CityData[i] = chooseList.get(i);
		}
		if (chooseCityDialog == null) {
			chooseCityDialog = new AlertDialog.Builder(this)
					.setTitle("请选择区域")
					.setNegativeButton("取消", null)
					.setItems(CityData, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							tv_publish_whole_city.setText(CityData[i]);
							// Three cases: the nationwide label clears all three fields; any label
							// containing "不限" keeps only the current city; any other name sets
							// city and province from AppVariable and uses the name itself as the
							// area.
							if (CityData[i].equals("全国有效")) {
								province = "";
								city = "";
								area = "";
							} else if (CityData[i].contains("不限")) {
								city = AppVariable.city;
								province = "";
								area = "";
							} else {
								city = AppVariable.city;
								province = AppVariable.province;
								area = CityData[i];
							}
						}
					}).create();
		}
		if (chooseCityDialog != null) {
			chooseCityDialog.show();
		}
	}

	/**
	 * Raw display size in pixels, taken once; the popups later derive their widths from
	 * screenWidth.
	 */
	private void initScreenSize() {
		WindowManager windowManager = getWindowManager();
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
	}

	/**
	 * Attaches selection listeners to the three spinners and the photo grid; the listeners keep
	 * the posted fields and typePosition in step with the UI.
	 */
	private void initClick() {
		spChoosetype.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// typePosition decides which fields submit validates and which it blanks, so it
				// has to change together with secondType.
				secondType = type[arg2];
				typePosition = arg2;
				// The unit label is posted as-is, so the short-stay type is sent with a per-day
				// unit and every other type with a per-month unit.
				if (type[arg2].equals("商旅短租"))
					tv_house_publish_whole_unit.setText("元/日");
				else
					tv_house_publish_whole_unit.setText("元/月");
				// Spinner positions start at 0 and showAndHide adds 1, so position 0 selects case
				// 1, the full layout.
				showAndHide(arg2);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				secondType = type[0];
				typePosition = 0;
				showAndHide(0);
			}
		});

		spChoosePartstype.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				roleType = partType[arg2];
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				roleType = partType[0];
			}
		});

		sp_house_publish_whole_shiyong.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Only positions 0 to 2 are mapped (no limit, male, female); any other position
				// leaves the previous value in place.
				switch (arg2) {
				case 0:
					shiyong = "不限";
					break;
				case 1:
					shiyong = "男";
					break;
				case 2:
					shiyong = "女";
					break;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				shiyong = shiyongType[0];
			}
		});

		gv_house_whole_image.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell at index size() is the trailing "add" cell and opens the photo-source
				// sheet. Any other cell removes that photo at once. With 8 photos held there is no
				// add cell, so every tap removes.
				if (position == Bimp.tempSelectBitmap.size()) {
					Animation animation = AnimationUtils.loadAnimation(HouseWholeDetailActivity.this, R.anim.activity_translate_in);
					ll_popup.startAnimation(animation);
					pop.showAtLocation(ll_house_publish_whole_popupwindow, Gravity.BOTTOM, 0, 0);
				} else {
					Bimp.tempSelectBitmap.remove(position);
					myAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Launches the system camera only when external storage is mounted, since onActivityResult
	 * writes the captured JPEG there.
	 */
	public void photo() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Toast.makeText(HouseWholeDetailActivity.this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets section and divider visibility for a 0-based rental type index; indices outside 0 to 3
	 * change nothing.
	 */
	protected void showAndHide(int index) {
		switch (index + 1) {
		// Full layout: every section and divider is visible.
		case 1:
			ll_house_whole_image.setVisibility(View.VISIBLE);
			ll_house_publish_whole_arear.setVisibility(View.VISIBLE);
			rl_house_publish_whole_apartments.setVisibility(View.VISIBLE);
			rl_house_publish_whole_rent.setVisibility(View.VISIBLE);
			ll_house_publish_whole_roomtype.setVisibility(View.VISIBLE);
			rl_house_publish_whole_mesurearear.setVisibility(View.VISIBLE);
			ll_house_publish_whole_floor.setVisibility(View.VISIBLE);
			ll_house_publish_whole_device.setVisibility(View.VISIBLE);
			ll_house_publish_whole_flatshare.setVisibility(View.VISIBLE);
			ll_house_publish_whole_shiyong.setVisibility(View.VISIBLE);

			v_house_3.setVisibility(View.VISIBLE);
			v_house_4.setVisibility(View.VISIBLE);
			v_house_5.setVisibility(View.VISIBLE);
			v_house_7.setVisibility(View.VISIBLE);
			v_house_8.setVisibility(View.VISIBLE);
			v_house_9.setVisibility(View.VISIBLE);
			v_house_10.setVisibility(View.VISIBLE);
			v_house_6.setVisibility(View.VISIBLE);

			v_house_2.setVisibility(View.VISIBLE);

			break;
		// Hides the device and flat-share sections and their dividers; submit likewise blanks
		// houseSet and roleType for typePosition 1.
		case 2:
			ll_house_whole_image.setVisibility(View.VISIBLE);
			ll_house_publish_whole_arear.setVisibility(View.VISIBLE);
			rl_house_publish_whole_apartments.setVisibility(View.VISIBLE);
			rl_house_publish_whole_rent.setVisibility(View.VISIBLE);
			ll_house_publish_whole_roomtype.setVisibility(View.VISIBLE);
			rl_house_publish_whole_mesurearear.setVisibility(View.VISIBLE);
			ll_house_publish_whole_floor.setVisibility(View.VISIBLE);
			ll_house_publish_whole_device.setVisibility(View.GONE);
			ll_house_publish_whole_flatshare.setVisibility(View.GONE);
			ll_house_publish_whole_shiyong.setVisibility(View.VISIBLE);

			v_house_3.setVisibility(View.VISIBLE);
			v_house_4.setVisibility(View.VISIBLE);
			v_house_5.setVisibility(View.VISIBLE);
			v_house_7.setVisibility(View.VISIBLE);
			v_house_8.setVisibility(View.VISIBLE);
			v_house_9.setVisibility(View.VISIBLE);
			v_house_10.setVisibility(View.GONE);
			v_house_6.setVisibility(View.GONE);

			v_house_2.setVisibility(View.VISIBLE);
			break;
		// Also hides the apartment, measured-area and floor rows; submit skips the area and floor
		// checks for typePosition 2 and clears area and floor.
		case 3:
			ll_house_whole_image.setVisibility(View.VISIBLE);
			ll_house_publish_whole_arear.setVisibility(View.VISIBLE);
			rl_house_publish_whole_apartments.setVisibility(View.GONE);
			rl_house_publish_whole_rent.setVisibility(View.VISIBLE);
			ll_house_publish_whole_roomtype.setVisibility(View.VISIBLE);
			rl_house_publish_whole_mesurearear.setVisibility(View.GONE);
			ll_house_publish_whole_floor.setVisibility(View.GONE);
			ll_house_publish_whole_device.setVisibility(View.GONE);
			ll_house_publish_whole_flatshare.setVisibility(View.GONE);
			ll_house_publish_whole_shiyong.setVisibility(View.VISIBLE);

			v_house_3.setVisibility(View.VISIBLE);
			v_house_4.setVisibility(View.GONE);
			v_house_5.setVisibility(View.VISIBLE);
			v_house_7.setVisibility(View.VISIBLE);
			v_house_8.setVisibility(View.GONE);
			v_house_9.setVisibility(View.GONE);
			v_house_10.setVisibility(View.GONE);
			v_house_6.setVisibility(View.GONE);

			v_house_2.setVisibility(View.VISIBLE);
			break;
		// Also hides the rent and room-type rows; submit skips the price and room-type checks for
		// typePosition 3 and blanks those fields.
		case 4:
			ll_house_whole_image.setVisibility(View.VISIBLE);
			ll_house_publish_whole_arear.setVisibility(View.VISIBLE);
			rl_house_publish_whole_apartments.setVisibility(View.GONE);
			rl_house_publish_whole_rent.setVisibility(View.GONE);
			ll_house_publish_whole_roomtype.setVisibility(View.GONE);
			rl_house_publish_whole_mesurearear.setVisibility(View.GONE);
			ll_house_publish_whole_floor.setVisibility(View.GONE);
			ll_house_publish_whole_device.setVisibility(View.GONE);
			ll_house_publish_whole_flatshare.setVisibility(View.GONE);
			ll_house_publish_whole_shiyong.setVisibility(View.VISIBLE);

			v_house_3.setVisibility(View.VISIBLE);
			v_house_4.setVisibility(View.GONE);
			v_house_5.setVisibility(View.GONE);
			v_house_7.setVisibility(View.GONE);
			v_house_8.setVisibility(View.GONE);
			v_house_9.setVisibility(View.GONE);
			v_house_10.setVisibility(View.GONE);
			v_house_6.setVisibility(View.GONE);

			v_house_2.setVisibility(View.VISIBLE);
			break;
		}
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_choosefloor_cancel :
			popChooseFloor.dismiss();
			break;
		// Maps a floorList1 index back to a floor number around the missing zero. Index 0 gives -3
		// and index 2 gives -1, while index 3 gives 1 and index 12 gives 10. The total is
		// position2 + 1, so index 5 gives 6 floors.
		case R.id.btn_choosefloor_ensure :
			if(floorPosition1<3){
				floor = "第"+(floorPosition1-3)+"层,共"+(floorPosition2+1)+"层";
			}else{
				floor = "第"+(floorPosition1-2)+"层,共"+(floorPosition2+1)+"层";
			}
			// Rejects a floor above the total. Index 12 with total index 5 gives 9 > 5, which
			// shows the toast, keeps the popup open and empties floor. Basement indices 0 to 2
			// make the left side negative, so they always pass.
			if(floorPosition1-3 > floorPosition2){
				Toast.makeText(HouseWholeDetailActivity.this, "总楼层不能小于所在楼层", Toast.LENGTH_SHORT).show();
				floor = "";
			}else{
				popChooseFloor.dismiss();
				tvFloor.setText(floor);
			}
			break;
		
		case R.id.btn_chooseroomtype_cancel :
			popChooseRoomType.dismiss();
			break;
		// Builds the label and the three posted values. Positions 2, 1 and 0 give the label
		// "3室1厅", with huxing "3", ting "1" and wei "0"; a zero hall or bathroom count is left out
		// of the label but still posted as "0".
		case R.id.btn_chooseroomtype_ensure :
			String room1 = roomtypePosition1+1+"室";
			if(roomtypePosition2!=0){
				room1 += roomtypePosition2+"厅";
			}
			if(roomtypePosition3!=0){
				room1 += roomtypePosition3+"卫";
			}
			huxing = (roomtypePosition1+1)+"";
			ting = roomtypePosition2+"";
			wei = roomtypePosition3+"";
			Log.e("roomtypePosition1", roomtypePosition1+"");
			Log.e("huxing", huxing);
			tvRoomType.setText(room1);
			popChooseRoomType.dismiss();
			break;
		// The back icon opens the leave-confirmation prompt unless it is already showing.
		case R.id.iv_back:
			if (mpoPopupWindow != null) {
				if (!mpoPopupWindow.isShowing()) {
					initPopupwindow();
				}
			} else {
				initPopupwindow();
			}
			break;
		case R.id.tv_common_notice:
			 Intent intent = new Intent(HouseWholeDetailActivity.this, PublishNoticeContextActivity.class);
			 startActivity(intent);
			break;
		case R.id.btn_house_publish_whole_bottom:
			submit();
			break;
		case R.id.tv_house_publish_whole_roomtype:
			initChooseRoomTypePopupwindow("选择户型");
			break;
		case R.id.tv_house_publish_whole_floor:
			initChooseFloorPopupwindow("选择楼层");
			break;
		// Toggles all thirteen facility flags and labels together, in either direction, based on
		// the current bWhole value.
		case R.id.tv_house_publish_whole_fashinlities_whole:
			if (!bWhole) {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.blue));
				tvBed.setBackgroundColor(getResources().getColor(R.color.blue));
				tvFurniture.setBackgroundColor(getResources().getColor(R.color.blue));
				tvHeating.setBackgroundColor(getResources().getColor(R.color.blue));
				tvGas.setBackgroundColor(getResources().getColor(R.color.blue));
				tvInternet.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvCableTV.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvTV.setBackgroundColor(getResources().getColor(R.color.blue));
				tvRefrigerator.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvAirConditioner.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvHeater.setBackgroundColor(getResources()
						.getColor(R.color.blue));
				tvWashingMachine.setBackgroundColor(getResources().getColor(
						R.color.blue));
				tvMicrowaveOven.setBackgroundColor(getResources().getColor(
						R.color.blue));

				bWhole = true;
				bBed = true;
				bFurniture = true;
				bHeating = true;
				bGas = true;
				bInternet = true;
				bCableTV = true;
				bTV = true;
				bRefrigerator = true;
				bAirConditioner = true;
				bHeater = true;
				bWashingMachine = true;
				bMicrowaveOven = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvBed.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvFurniture.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvHeating.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvGas.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvInternet.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvCableTV.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvTV.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvRefrigerator.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvAirConditioner.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvHeater.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvWashingMachine.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvMicrowaveOven.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				bWhole = false;
				bBed = false;
				bFurniture = false;
				bHeating = false;
				bGas = false;
				bInternet = false;
				bCableTV = false;
				bTV = false;
				bRefrigerator = false;
				bAirConditioner = false;
				bHeater = false;
				bWashingMachine = false;
				bMicrowaveOven = false;
			}
			break;
		// Every single-facility toggle clears bWhole first. Deselecting also greys the whole
		// label, but selecting never turns it blue, even after all items have been picked one by
		// one.
		case R.id.tv_house_publish_whole_fashinlities_bed:
			bWhole = false;
			if (!bBed) {
				tvBed.setBackgroundColor(getResources().getColor(R.color.blue));
				bBed = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvBed.setBackgroundColor(getResources().getColor(R.color.gray2));
				bBed = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_furniture:
			bWhole = false;
			if (!bFurniture) {
				tvFurniture.setBackgroundColor(getResources().getColor(
						R.color.blue));
				bFurniture = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvFurniture.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				bFurniture = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_heating:
			bWhole = false;
			if (!bHeating) {
				tvHeating.setBackgroundColor(getResources().getColor(
						R.color.blue));
				bHeating = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvHeating.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				bHeating = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_gas:
			bWhole = false;
			if (!bGas) {
				tvGas.setBackgroundColor(getResources().getColor(R.color.blue));
				bGas = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvGas.setBackgroundColor(getResources().getColor(R.color.gray2));
				bGas = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_internet:
			bWhole = false;
			if (!bInternet) {
				tvInternet.setBackgroundColor(getResources().getColor(
						R.color.blue));
				bInternet = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvInternet.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				bInternet = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_cabletv:
			bWhole = false;
			if (!bCableTV) {
				tvCableTV.setBackgroundColor(getResources().getColor(
						R.color.blue));
				bCableTV = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvCableTV.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				bCableTV = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_tv:
			bWhole = false;
			if (!bTV) {
				tvTV.setBackgroundColor(getResources().getColor(R.color.blue));
				bTV = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvTV.setBackgroundColor(getResources().getColor(R.color.gray2));
				bTV = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_refrigerator:
			bWhole = false;
			if (!bRefrigerator) {
				tvRefrigerator.setBackgroundColor(getResources().getColor(
						R.color.blue));
				bRefrigerator = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvRefrigerator.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				bRefrigerator = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_airconditioner:
			bWhole = false;
			if (!bAirConditioner) {
				tvAirConditioner.setBackgroundColor(getResources().getColor(
						R.color.blue));
				bAirConditioner = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvAirConditioner.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				bAirConditioner = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_heater:
			bWhole = false;
			if (!bHeater) {
				tvHeater.setBackgroundColor(getResources()
						.getColor(R.color.blue));
				bHeater = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvHeater.setBackgroundColor(getResources().getColor(R.color.gray2));
				bHeater = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_washingmachine:
			bWhole = false;
			if (!bWashingMachine) {
				tvWashingMachine.setBackgroundColor(getResources().getColor(
						R.color.blue));
				bWashingMachine = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvWashingMachine.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				bWashingMachine = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_microwaveoven:
			bWhole = false;
			if (!bMicrowaveOven) {
				tvMicrowaveOven.setBackgroundColor(getResources().getColor(
						R.color.blue));
				bMicrowaveOven = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				tvMicrowaveOven.setBackgroundColor(getResources().getColor(
						R.color.gray2));
				bMicrowaveOven = false;
			}
			break;
		// The two source labels act as a radio pair: the clicked one turns blue, the other grey,
		// and houseSource takes that label's value.
		case R.id.tv_house_publish_whole_source1:
			tvSource1.setBackground(getResources().getDrawable(R.drawable.biankuang_blue_beijing_white));
			tvSource2.setBackground(getResources().getDrawable(R.drawable.biankuang_gray_beijing_white));
			tvSource1.setTextColor(getResources().getColor(R.color.blue));
			tvSource2.setTextColor(getResources().getColor(R.color.gray_normal));
			houseSource = "个人";
			break;
		case R.id.tv_house_publish_whole_source2:
			tvSource2.setBackground(getResources().getDrawable(R.drawable.biankuang_blue_beijing_white));
			tvSource1.setBackground(getResources().getDrawable(R.drawable.biankuang_gray_beijing_white));
			tvSource1.setTextColor(getResources().getColor(R.color.gray_normal));
			tvSource2.setTextColor(getResources().getColor(R.color.blue));
			houseSource = "中介";
			break;
		// Confirm button of the leave prompt: closes the form without posting.
		case R.id.tv_prompt_ensure:
			finish();
			break;
		case R.id.tv_prompt_cancel:
			if (mpoPopupWindow != null) {
				mpoPopupWindow.dismiss();
			}
			break;
		
		}
	}

	/** 物理返回键 */
	public void onBackPressed() {
		// Checks the picker popups in a fixed order and acts on the first that exists: if it is
		// showing, it is dismissed; if not, the leave prompt is shown. Once the floor picker has
		// been created, the later branches are never reached.
		if (popChoose != null) {
			if (popChoose.isShowing()) {
				popChoose.dismiss();
			} else {
				initPopupwindow();
			}
		} else if (popChooseFloor != null) {
			if (popChooseFloor.isShowing()) {
				popChooseFloor.dismiss();
			} else {
				initPopupwindow();
			}
		} else if (popChooseRoomType != null) {
			if (popChooseRoomType.isShowing()) {
				popChooseRoomType.dismiss();
			} else {
				initPopupwindow();
			}
		} else if (mpoPopupWindow != null) {
			if (!mpoPopupWindow.isShowing()) {
				initPopupwindow();
			}
		} else {
			initPopupwindow();
		}
	}

	/**
	 * Leave-confirmation prompt, inflated lazily by initPopupwindow and reused; its two buttons
	 * are handled in onClick.
	 */
	private View popView;
	public PopupWindow mpoPopupWindow;
	private RelativeLayout tv_prompt_size;
	private TextView tv_prompt_cancel, tv_prompt_ensure;

	/**
	 * Inflates the prompt view and creates its window only on first use, then shows it centred
	 * over the form.
	 */
	private void initPopupwindow() {
		if (popView == null) {
			popView = LayoutInflater.from(this).inflate(R.layout.yes_or_no, null);
			tv_prompt_size = (RelativeLayout) popView.findViewById(R.id.tv_prompt_size);
			LayoutParams params = (android.widget.RelativeLayout.LayoutParams) tv_prompt_size.getLayoutParams();
			// The prompt box takes 80 percent of the screen width, so a 1080-pixel screen gives
			// 864.
			params.width = (int) (screenWidth * 0.8);
			tv_prompt_size.setLayoutParams(params);
			tv_prompt_cancel = (TextView) popView.findViewById(R.id.tv_prompt_cancel);
			tv_prompt_cancel.setOnClickListener(this);
			tv_prompt_ensure = (TextView) popView.findViewById(R.id.tv_prompt_ensure);
			tv_prompt_ensure.setOnClickListener(this);
		}
		if (mpoPopupWindow == null) {
			mpoPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Not focusable, so key events such as Back still reach the activity while the prompt
			// is up.
			mpoPopupWindow.setFocusable(false);
			mpoPopupWindow.setOutsideTouchable(true);
		}
		mpoPopupWindow.showAtLocation(ll_house_publish_whole_popupwindow, Gravity.CENTER, 0, 0);
	}

	// 编辑楼层
	private void initChooseFloorPopupwindow(String content) {
		// Both lists are cleared and refilled on every opening, so the adapters built on the first
		// opening still hold the same list objects.
		floorList1.clear();
		floorList2.clear();
		for (int i = 1; i < 100; i++) {
			floorList2.add(i + "");
		}
		for (int i = -3; i < 100; i++) {
			if(i != 0)
				floorList1.add(i + "");
		}
		// The view, wheels, adapters and button listeners are built once; later openings reuse
		// them.
		if (vChooseFloor == null) {
			vChooseFloor = LayoutInflater.from(this).inflate(R.layout.choose_floor, null);
			ll_choosefloor_size = (LinearLayout)vChooseFloor.findViewById(R.id.ll_choosefloor_size);
			LayoutParams params = (android.widget.RelativeLayout.LayoutParams) ll_choosefloor_size.getLayoutParams();
			params.width = (int) (0.8*screenWidth);
			ll_choosefloor_size.setLayoutParams(params);
			wv_choosefloor_1 = (WheelView)vChooseFloor.findViewById(R.id.wv_choosefloor_1);
			wv_choosefloor_2 = (WheelView)vChooseFloor.findViewById(R.id.wv_choosefloor_2);
			wv_choosefloor_1.setScrollCycle(true);// 可循环滚动
			wv_choosefloor_2.setScrollCycle(true);// 可循环滚动
			floorAdapter1 = new NumberAdapter(floorList1);
			floorAdapter2 = new NumberAdapter(floorList2);
			wv_choosefloor_1.setAdapter(floorAdapter1);
			wv_choosefloor_2.setAdapter(floorAdapter2);
			wv_choosefloor_1.setOnItemSelectedListener(mListener);
			wv_choosefloor_2.setOnItemSelectedListener(mListener);
			
			btn_choosefloor_cancel = (Button)vChooseFloor.findViewById(R.id.btn_choosefloor_cancel);
			btn_choosefloor_ensure = (Button)vChooseFloor.findViewById(R.id.btn_choosefloor_ensure);
			btn_choosefloor_ensure.setOnClickListener(this);
			btn_choosefloor_cancel.setOnClickListener(this);
		}
		if (popChooseFloor == null) {
			popChooseFloor = new PopupWindow(vChooseFloor, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popChooseFloor.setFocusable(false);
			popChooseFloor.setOutsideTouchable(true);
		}
		// 默认选中第1层
		wv_choosefloor_1.setSelection(3);
		// The selection set just above is index 3 of floorList1, which is floor 1, because -3, -2
		// and -1 come first.
		popChooseFloor.showAtLocation(ll_house_publish_whole_popupwindow, Gravity.CENTER, 0, 0);
	}
	// 编辑户型
		private void initChooseRoomTypePopupwindow(String content) {
			// Refills the 1 to 99 room list and the 0 to 99 count list, then shows the three-wheel
			// picker, creating its view and window on first use.
			roomTypeList1.clear();
			roomTypeList2.clear();
			for (int i = 1; i < 100; i++) {
				roomTypeList1.add(i + "");
			}
			for (int i = 0; i < 100; i++) {
				roomTypeList2.add(i + "");
			}
			if (vChooseRoomType == null) {
				vChooseRoomType = LayoutInflater.from(this).inflate(R.layout.choose_roomtype, null);
				ll_chooseroomtype_size = (LinearLayout)vChooseRoomType.findViewById(R.id.ll_chooseroomtype_size);
				LayoutParams params = (android.widget.RelativeLayout.LayoutParams) ll_chooseroomtype_size.getLayoutParams();
				params.width = (int) (0.8*screenWidth);
				ll_chooseroomtype_size.setLayoutParams(params);
				wv_chooseroomtype_1 = (WheelView)vChooseRoomType.findViewById(R.id.wv_chooseroomtype_1);
				wv_chooseroomtype_2 = (WheelView)vChooseRoomType.findViewById(R.id.wv_chooseroomtype_2);
				wv_chooseroomtype_3 = (WheelView)vChooseRoomType.findViewById(R.id.wv_chooseroomtype_3);
				wv_chooseroomtype_1.setScrollCycle(true);// 可循环滚动
				wv_chooseroomtype_2.setScrollCycle(true);// 可循环滚动
				wv_chooseroomtype_3.setScrollCycle(true);// 可循环滚动
				roomTypeAdapter1 = new NumberAdapter(roomTypeList1);
				roomTypeAdapter2 = new NumberAdapter(roomTypeList2);
				wv_chooseroomtype_1.setAdapter(roomTypeAdapter1);
				wv_chooseroomtype_2.setAdapter(roomTypeAdapter2);
				// Hall and bathroom wheels share one adapter, and therefore one list, since both
				// count from 0.
				wv_chooseroomtype_3.setAdapter(roomTypeAdapter2);
				wv_chooseroomtype_1.setOnItemSelectedListener(mListener);
				wv_chooseroomtype_2.setOnItemSelectedListener(mListener);
				wv_chooseroomtype_3.setOnItemSelectedListener(mListener);
				
				btn_chooseroomtype_cancel = (Button)vChooseRoomType.findViewById(R.id.btn_chooseroomtype_cancel);
				btn_chooseroomtype_ensure = (Button)vChooseRoomType.findViewById(R.id.btn_chooseroomtype_ensure);
				btn_chooseroomtype_ensure.setOnClickListener(this);
				btn_chooseroomtype_cancel.setOnClickListener(this);
			}
			if (popChooseRoomType == null) {
				popChooseRoomType = new PopupWindow(vChooseRoomType, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				popChooseRoomType.setFocusable(false);
				popChooseRoomType.setOutsideTouchable(true);
			}
			popChooseRoomType.showAtLocation(ll_house_publish_whole_popupwindow, Gravity.CENTER, 0, 0);
		}
	/**
	 * Any wheel change in either picker rereads all positions through formatData, so the ensure
	 * buttons always see the latest values.
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			formatData();
		}

		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};
	
	
	
	/**
	 * Each picker is read only if it has been built; positions for an unopened picker keep their
	 * previous values, starting at 0.
	 */
	private void formatData(){
		if(wv_chooseroomtype_1 !=null){
			roomtypePosition1 = wv_chooseroomtype_1.getSelectedItemPosition();
			roomtypePosition2 = wv_chooseroomtype_2.getSelectedItemPosition();
			roomtypePosition3 = wv_chooseroomtype_3.getSelectedItemPosition();
		}
		if(wv_choosefloor_1 !=null){
			floorPosition1 = wv_choosefloor_1.getSelectedItemPosition();
			floorPosition2 = wv_choosefloor_2.getSelectedItemPosition();
		}
		
	}
	
	/**
	 * Rasterises a drawable at its intrinsic size, using ARGB_8888 when it may be translucent and
	 * RGB_565 when it is opaque. It needs positive intrinsic dimensions, since Bitmap.createBitmap
	 * rejects zero or negative sizes.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(
				width,
				height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Feeds the photo grid from Bimp.tempSelectBitmap, adding a trailing "add" cell while fewer
	 * than 8 photos are held.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;
		Context context;

		public GridAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(HouseWholeDetailActivity.this);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		/**
		 * Notifies through the activity's myAdapter field, so it refreshes the grid that initView
		 * attached.
		 */
		public void update() {
			myAdapter.notifyDataSetChanged();
		}

		/**
		 * With 3 photos there are 4 cells, the last one being the add cell; at exactly 8 photos
		 * there are 8 cells and no add cell.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() == 8) {
				return 8;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {

			return arg0;
		}

		public long getItemId(int arg0) {

			return arg0;
		}

		/**
		 * Recycles cells through a ViewHolder tag. The cell at index size() shows the add icon,
		 * and every other cell shows the held bitmap.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 8) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	/*
	 * 拍照成功后返回该方法
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent shows a toast and nothing is added; note that the camera branch reads its
		// image from this intent's extras.
		if (data == null) {
			Toast.makeText(HouseWholeDetailActivity.this, "返回数据为空", Toast.LENGTH_SHORT).show();
		} else {
			switch (requestCode) {
			case TAKE_PICTURE:
				// A capture is kept only if fewer than 9 photos are held and the camera reported
				// RESULT_OK.
				if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
					// Without an output URI the camera returns a small bitmap in the "data" extra,
					// and that bitmap is what gets saved and shown.
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					myAdapter.notifyDataSetChanged();
					File file = new File(Environment.getExternalStorageDirectory().getPath());
					if (!file.exists()) {
						file.mkdir();
					}
					// The file is named by the current millisecond time in the external storage
					// root; submit later uploads it from this path.
					String fileName = (System.currentTimeMillis()) + "";
					String stringFileName = Environment.getExternalStorageDirectory().getPath();
					stringFileName += File.separator + fileName + ".jpg";
					FileOutputStream out;
					try {
						out = new FileOutputStream(stringFileName);
						bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(HouseWholeDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
						// On a write failure the photo is not added to the list, so no path to a
						// missing file is ever uploaded.
						return;
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(HouseWholeDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
						return;
					}
					// The path is recorded because submit uploads files by imagePath rather than
					// the in-memory bitmaps.
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(stringFileName);
					Bimp.tempSelectBitmap.add(takePhoto);
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Recycles every held bitmap, then empties the static list so photos do not carry over to
		// the next time this form opens.
		for (int i = Bimp.tempSelectBitmap.size() - 1; i >= 0; i--) {
			if (Bimp.tempSelectBitmap.get(i).getBitmap() != null && !Bimp.tempSelectBitmap.get(i).getBitmap().isRecycled()) {
				Bimp.tempSelectBitmap.get(i).getBitmap().recycle();
				Bimp.tempSelectBitmap.get(i).setBitmap(null);
			}
		}
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	/**
	 * 0-based position of the rental type spinner, set in initClick; submit branches on the values
	 * 1, 2 and 3.
	 */
	int typePosition = 0;

	/**
	 * Checks network, login and member id, composes houseSet, validates the fields for the current
	 * type, blanks the fields that type hides, checks the phone, then posts everything with one
	 * file per photo. Each failed check shows a toast and posts nothing.
	 */
	private void submit() {
		if (JudgeNet.isNetWorkConnect(HouseWholeDetailActivity.this)) {
			if (mySharedPreferences.getBoolean("loginStatus", false)) {
				// A missing in-memory member id is restored from prefs; if prefs have none either,
				// the user is asked to log in again.
				if (TextUtils.isEmpty(AppVariable.memberID)) {
					AppVariable.memberID = mySharedPreferences.getString("memberID", null);
					if (TextUtils.isEmpty(AppVariable.memberID)) {
						Toast.makeText(HouseWholeDetailActivity.this, "请退出后重新登录", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				houseSet = "";
				// With bWhole set, a fixed twelve-item list is sent. Otherwise each selected
				// label's text is appended with a trailing comma, so bed and TV give "<bed
				// label>,<TV label>,".
				if (bWhole)
					houseSet = "床铺,家具,暖气,煤气,宽带网,电磁炉,电视,冰箱,空调,热水器,洗衣机,微波炉,";
				else {
					if (bBed)
						houseSet += tvBed.getText().toString() + ",";
					if (bFurniture)
						houseSet += tvFurniture.getText().toString() + ",";
					if (bHeating)
						houseSet += tvHeating.getText().toString() + ",";
					if (bGas)
						houseSet += tvGas.getText().toString() + ",";
					if (bInternet)
						houseSet += tvInternet.getText().toString() + ",";
					if (bCableTV)
						houseSet += tvCableTV.getText().toString() + ",";
					if (bTV)
						houseSet += tvTV.getText().toString() + ",";
					if (bRefrigerator)
						houseSet += tvRefrigerator.getText().toString() + ",";
					if (bAirConditioner)
						houseSet += tvAirConditioner.getText().toString() + ",";
					if (bHeater)
						houseSet += tvHeater.getText().toString() + ",";
					if (bWashingMachine)
						houseSet += tvWashingMachine.getText().toString() + ",";
					if (bMicrowaveOven)
						houseSet += tvMicrowaveOven.getText().toString() + ",";
				}

				title = et_house_title.getText().toString();
				description = et_house_description.getText().toString();
				village = et_house_village.getText().toString();
				price = et_house_rent.getText().toString();
				mianji = et_house_mianji.getText().toString();

				// At least one photo is required before any text checks run.
				if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
					if (TextUtils.isEmpty(title)) {
						Toast.makeText(HouseWholeDetailActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(description)) {
						Toast.makeText(HouseWholeDetailActivity.this, "描述不能为空", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(secondType)) {
						Toast.makeText(HouseWholeDetailActivity.this, "请选择租赁方式", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(tv_publish_whole_city.getText().toString())) {
						Toast.makeText(HouseWholeDetailActivity.this, "请选择区域", Toast.LENGTH_SHORT).show();
					} else {

						// Price and room type are required for every type except position 3, whose
						// layout hides both rows.
						if (typePosition != 3) {
							if (TextUtils.isEmpty(price)) {
								Toast.makeText(HouseWholeDetailActivity.this, "租金不能为空", Toast.LENGTH_SHORT).show();
								return;
							} else if (TextUtils.isEmpty(huxing)) {
								Toast.makeText(HouseWholeDetailActivity.this, "户型不能为空", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// Area and floor are required only for positions 0 and 1, matching the
						// rows showAndHide keeps visible.
						if (typePosition != 2 && typePosition != 3) {
							if (TextUtils.isEmpty(mianji)) {
								Toast.makeText(HouseWholeDetailActivity.this, "面积不能为空", Toast.LENGTH_SHORT).show();
								return;
							} else if (TextUtils.isEmpty(floor)) {
								Toast.makeText(HouseWholeDetailActivity.this, "楼层不能为空", Toast.LENGTH_SHORT).show();
								return;
							}
						}

						// Blanks the fields whose rows the current type hides, so stale values
						// from an earlier selection are not posted. Position 2 also clears the
						// location area chosen in the dialog.
						if (typePosition == 3) {
							houseSet = "";
							roleType = "";
							mianji = "";
							floor = "";
							village = "";
							ting = "";
							wei = "";
							huxing = "";
							price = "";
						} else if (typePosition == 1) {
							houseSet = "";
							roleType = "";
						} else if (typePosition == 2) {
							roleType = "";
							area = "";
							floor = "";
							houseSet = "";
						}
						contactPhone = et_house_contactPhone.getText().toString().trim();
						// An empty phone is accepted; a non-empty one must pass
						// Proving.provePhoneNum.
						if (TextUtils.isEmpty(contactPhone) || (!TextUtils.isEmpty(contactPhone) && Proving.provePhoneNum(contactPhone))) {
							View v = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
							TextView tv = (TextView) v.findViewById(R.id.tv_dialog);
							tv.setText("正在发布...");
							dialog = new Dialog(HouseWholeDetailActivity.this, R.style.myDialogTheme);
							dialog.setContentView(v);
							dialog.show();
							// Locks the button until a callback re-enables it, which blocks double
							// submission while the upload runs.
							btn_house_publish_whole_bottom.setClickable(false);
							btn_house_publish_whole_bottom.setText("正在发布...");
							btn_house_publish_whole_bottom.setBackgroundColor(getResources().getColor(R.color.gray_light));
							String memberId = AppVariable.memberID;
							String time = System.currentTimeMillis() + "";
							// The token is built the same way as in getData but uses the logged-in
							// member id.
							String str = memberId + "SALT_PLACEHOLDER" + time;
							String token = MD5Service.GetMD5Code(str);
							RequestParams params = new RequestParams();
							params.addBodyParameter("memberId", memberId);
							params.addBodyParameter("time", time);
							params.addBodyParameter("token", token);
							params.addBodyParameter("title", title);
							params.addBodyParameter("description", description);
							params.addBodyParameter("firstType", firstType);
							params.addBodyParameter("secondType", secondType);
							params.addBodyParameter("roleType", roleType);
							params.addBodyParameter("shiyong", shiyong);
							params.addBodyParameter("price", price);
							// The unit comes from the visible label, so it always matches the
							// per-day or per-month choice made by the type spinner.
							params.addBodyParameter("unit", (tv_house_publish_whole_unit.getText().toString() + "").trim());
							params.addBodyParameter("contactPhone", contactPhone);
							params.addBodyParameter("province", province);
							params.addBodyParameter("city", city);
							params.addBodyParameter("area", area);
							params.addBodyParameter("village", village);
							// huxing only ever holds digits from the room picker or "", and the
							// empty case is skipped, so Integer.valueOf gets a parseable string
							// here.
							if (!TextUtils.isEmpty(huxing))
								params.addBodyParameter("huxing", Integer.valueOf(huxing) + "");
							params.addBodyParameter("ting", ting);
							params.addBodyParameter("wei", wei);
							params.addBodyParameter("mianji", mianji);
							params.addBodyParameter("floor", floor);
							params.addBodyParameter("houseSet", houseSet);
							params.addBodyParameter("houseSource", houseSource);
							params.addBodyParameter("shareType", shareType);

							if (Bimp.tempSelectBitmap.size() > 0 && Bimp.tempSelectBitmap != null) {
								for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
									// Photos are sent as photo0, photo1 and so on, in grid order,
									// each read from the path saved when it was captured or
									// picked.
									params.addBodyParameter("photo" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath));
								}
							} else {
								params.addBodyParameter("photo", new File("/sdcard/rainbow111111.jpg"));
							}
							String uri = AppVariable.uriString + "/fabuPost?_wadl";
							xHttpClientUtils.post(uri, params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error, String msg) {
									// Restores the button before reporting, so the user can retry
									// after a failure.
									btn_house_publish_whole_bottom.setClickable(true);
									btn_house_publish_whole_bottom.setText("确认发布");
									btn_house_publish_whole_bottom.setBackgroundColor(getResources().getColor(R.color.gray_light));
									String errMsg = error + "";
									dialog.dismiss();
									if (errMsg.contains("refused"))
										Toast.makeText(HouseWholeDetailActivity.this, getResources().getString(R.string.hint_failure_1), Toast.LENGTH_SHORT)
												.show();
									else if (errMsg.contains("Timeout"))
										Toast.makeText(HouseWholeDetailActivity.this, getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT)
												.show();
									else
										Toast.makeText(HouseWholeDetailActivity.this, "发布失败," + getResources().getString(R.string.hint_failure_3),
												Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String s = arg0.result;
									try {
										JSONObject json = new JSONObject(s);
										String retCode = json.getString("retCode");
										// Only "T" closes the form; any other code shows the
										// hint_sucess_2 string and leaves the form filled for
										// another attempt.
										if (retCode.equals("T")) {
											Toast.makeText(HouseWholeDetailActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
											finish();
										} else
											Toast.makeText(HouseWholeDetailActivity.this, getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT)
													.show();

									} catch (JSONException e) {
										e.printStackTrace();
									} finally {
										// Runs on every success-path outcome, including an
										// unparseable reply, so the button and progress dialog
										// never stay locked.
										btn_house_publish_whole_bottom.setClickable(true);
										btn_house_publish_whole_bottom.setText("确认发布");
										btn_house_publish_whole_bottom.setBackgroundColor(getResources().getColor(R.color.gray_light));
										dialog.dismiss();
									}
								}
							});

						} else {
							Toast.makeText(HouseWholeDetailActivity.this, "手机号错误", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(HouseWholeDetailActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(HouseWholeDetailActivity.this, "登录后才能查看", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(HouseWholeDetailActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * 数字滚论Adapter,数据为一个字符串列表
	 * 
	 */
	public class NumberAdapter extends BaseAdapter {
		/**
		 * Row height before conversion through Utils.pixelToDp in the constructor.
		 */
		int mHeight = 50;// 每个条目的高度
		List<String> dataList = null;

		/**
		 * Keeps a reference to the caller's list, not a copy, so refilling floorList1 or the room
		 * lists changes what these wheels show.
		 */
		public NumberAdapter(List<String> list) {
			mHeight = (int) Utils.pixelToDp(HouseWholeDetailActivity.this, mHeight);
			dataList = list;
		}

		@Override
		public int getCount() {
			// A null list yields an empty wheel rather than an exception.
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// The wheels are read by position in formatData, so these item lookups return
			// placeholder values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txtView = null;
			if (convertView == null) {
				convertView = new TextView(HouseWholeDetailActivity.this);
				convertView.setLayoutParams(new TosGallery.LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
				txtView = (TextView) convertView;
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
				txtView.setTextColor(0xFF000000);
				txtView.setGravity(Gravity.CENTER);
			}

			String text = String.valueOf(dataList.get(position));
			if (txtView == null) {
				txtView = (TextView) convertView;
			}
			txtView.setText(text);
			return convertView;
		}
	}
}
