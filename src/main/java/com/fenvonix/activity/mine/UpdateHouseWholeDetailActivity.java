/*
 * Loads one existing housing post by the id in the launching intent, fills an edit form with it,
 * lets the user change it, and posts the edited form back. onCreate builds the views, then getData
 * fetches the post detail; its success callback runs setData, which fills the widgets and starts
 * async loads of the existing images into the shared static list Bimp.tempSelectBitmap. The
 * GridAdapter, the camera result and the album screen all read or add to that same list, and
 * onDestroy clears it. Plain String and boolean fields hold the current value of every form field;
 * spinner listeners, wheel popups, facility toggles and the area dialog write them, and submit
 * reads them. submit validates according to the selected category, sends up to eight image files
 * and finishes with result 101 on success.
 */
package com.fenvonix.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.fenvonix.activity.publish.PublishNoticeContextActivity;
import com.fenvonix.adapter.MySpinerAdapterArray;
import com.fenvonix.cache.AsyncImageLoader;
import com.fenvonix.cache.LoaderImpl;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.sheng;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.ReWriteGridView;
import com.fenvonix.service.FileUtils;
import com.fenvonix.service.ImageDownLoader;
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
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the edit form and is itself the click listener for most of its views; onClick dispatches
 * on the clicked view's id, including buttons that live inside the popups.
 */
public class UpdateHouseWholeDetailActivity extends Activity implements
		OnClickListener {
	/** 整租 **/
	public static int WHOLE = 1;
	/** 合租 **/
	public static int SHARE = 2;
	/** 长租 **/
	public static int LONG = 3;
	/** 短租 **/
	public static int SHORT = 4;
	/** 求租 **/
	public static int QIUZU = 5;
	public static int HUXING = 1;
	public static int FLOOR = 2;
	boolean isFirst = true;

	// 本活动标题栏
	private View titleView;
	/** 端的标题栏控件 */
	private ImageView iv_back;
	private TextView tv_common_notice, tv_common_title;
	private RelativeLayout rlTitle;
	/** 图像布局、性别布局 、是否合租、 厅室需要动态显示隐藏 */
	private LinearLayout ll_house_whole_image, ll_house_publish_whole_arear,
			ll_house_publish_whole_shiyong;
	/** 房租 、面积需要单独控制 */
	/** 房租 */
	private RelativeLayout rl_house_publish_whole_apartments,
			rl_house_publish_whole_rent, rl_house_publish_whole_mesurearear;
	/** 厅室需要单独控制 */
	private LinearLayout ll_house_publish_whole_roomtype,
			ll_house_publish_whole_floor, ll_house_publish_whole_device,
			ll_house_publish_whole_flatshare, ll_house_publish_whole_popupwindow;
	/** 选择图片的控件 */
	private ReWriteGridView gv_house_whole_image;
	/**
	 * Created only in setData, after the detail request succeeds, so it stays null until then;
	 * onStart and the grid click paths depend on that order.
	 */
	private GridAdapter myAdapter;

	Spinner spChoosetype, spChoosePartstype;
	Button btn_house_publish_whole_bottom;
	private TextView tvSource1, tvSource2;
	TextView tvRoomType, tvFloor, tvWhole, tvBed, tvFurniture, tvHeating,
			tvGas, tvInternet, tvCableTV, tvTV, tvRefrigerator, tvAirConditioner,
			tvHeater, tvWashingMachine, tvMicrowaveOven, tv_publish_whole_city,
			tvArear;
	EditText et_house_title, et_house_description, et_house_village,
			et_house_rent, et_house_mianji, et_house_contactPhone ;
	private AlbumHelper helper;
	public static List<ImageBucket> contentList;

	View v_house_1, v_house_2, v_house_3, v_house_4, v_house_5, v_house_6,
			v_house_7, v_house_8, v_house_9, v_house_10, v_house_11,
			v_house_12, v_house_13, v_house_14;
	// popWindow控件
	private ArrayList<ImageItem> dataList;
	private View popView;
	public PopupWindow mpoPopupWindow;
	private TextView tv_prompt_cancel, tv_prompt_ensure;
	private RelativeLayout tv_prompt_size;
	Dialog loadDialog;
	private AsyncImageLoader loader;
	// 屏幕宽度
	private int screenWidth;
	// 屏幕高度
	private int screenHeight;

	/** 选择户型、楼层的popupwindow */
	private PopupWindow popChooseFloor, popChooseRoomType;
	private View vChooseFloor, vChooseRoomType;
	private LinearLayout ll_choosefloor_size, ll_chooseroomtype_size;
	private Button btn_choosefloor_cancel, btn_choosefloor_ensure,
			btn_chooseroomtype_cancel, btn_chooseroomtype_ensure;
	private WheelView wv_choosefloor_1, wv_choosefloor_2, wv_chooseroomtype_1,
			wv_chooseroomtype_2, wv_chooseroomtype_3;
	private NumberAdapter floorAdapter1, floorAdapter2;
	NumberAdapter roomTypeAdapter1, roomTypeAdapter2;
	Dialog chooseCityDialog;
	String[] CityData;

	ArrayList<ImageItem> selectBitmap;
	/** 存储网络图片的容器 */
	String[] urls = null;
	/**
	 * Area names offered by the area dialog; onCreate seeds it with AppVariable.areaList_1 and
	 * puts "全国有效" at index 0, and a size below 2 makes the area tap fetch the list from the server
	 * instead.
	 */
	private List<String> chooseList = new ArrayList<String>();
	FileUtils myFileUtils;
	ImageDownLoader myImageDownLoader;

	// 选择楼层
	private List<String> floorList1 = new ArrayList<String>();
	private List<String> floorList2 = new ArrayList<String>();
	/**
	 * Raw wheel indexes captured by formatData, not floor numbers; the floor ensure button
	 * converts them, so index 3 on the first wheel means floor 1.
	 */
	int floorPosition1, floorPosition2;
	// 选择户型
	List<String> roomTypeList1 = new ArrayList<String>();
	List<String> roomTypeList2 = new ArrayList<String>();
	/**
	 * Wheel indexes for rooms, halls and bathrooms; the first wheel starts at 1, so its index is
	 * one less than the count, while the other two start at 0 and their index equals the count.
	 */
	int roomtypePosition1, roomtypePosition2, roomtypePosition3;
	/** 轮子选择监听器 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		// Shared by all five wheels, so any scroll re-reads every wheel position and the ensure
		// buttons always see the latest values.
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			// Reads whichever wheels exist; the popups are built lazily, so some may still be
			// null.
			formatData();
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};

	/**
	 * Placeholder size only; initView replaces all three arrays with the string-array resources,
	 * and the spinner indexes then index into those.
	 */
	String[] type = new String[10];
	String[] partType = new String[10];
	String[] shiyongType = new String[10];
	/**
	 * One toggle flag per facility tile, kept in step with the tile's background colour; submit
	 * turns the true flags into the comma-separated houseSet string.
	 */
	boolean bWhole = false, bBed = false, bFurniture = false, bHeating = false,
			bGas = false, bInternet = false, bCableTV = false, bTV = false,
			bRefrigerator = false, bAirConditioner = false, bHeater = false,
			bWashingMachine = false, bMicrowaveOven = false;
	/**
	 * Bottom sheet offering camera, album or cancel; opened from the grid's add tile.
	 */
	private PopupWindow pop = null;
	Button bt1, bt2, bt3;
	RelativeLayout parent; // 选图弹窗的父组件，点击时关闭弹窗
	private LinearLayout ll_popup;
	/**
	 * Request code passed to the camera intent and matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;
	View view;
	MySpinerAdapterArray chooseCityAdapter, choosePartsTypeAdapter,
			chooseTypeAdapter, shiyongAdapter;
	Dialog submitDialog, dialogArea;
	Spinner sp_house_publish_whole_shiyong, sp_publish_whole_city;

	/**
	 * Current form values; getData overwrites them from the server, the UI handlers change them,
	 * and submit sends them as request parameters.
	 */
	String ID = "", firstType = "彩虹公寓", createTime = "", contactPhone = "",
			memberNickname = "", contactWenxin = "", image = "",
			contactOther = "", shiyong = "", id = "", unit = "";
	/**
	 * secondType is the category label; setData selects the matching spinner entry, and the
	 * spinner listener writes the chosen label back here.
	 */
	String secondType = "房屋租赁", title = "", huxing = "", ting = "", wei = "",
			mianji = "", floor = "", price = "", memberRole = "",
			contactName = "", description = "", roleType = "", idmember="",
			contactQq = "", houseSet = "", city = "", area = "",
			houseSource = "", village = "", province = "", shareType="";
	String shareRentType = "主卧";
	/**
	 * Zero-based index of the selected category in type; submit uses it to decide which fields are
	 * required and which are blanked before sending.
	 */
	int typePosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_publish_whole_detail);
		selectBitmap = new ArrayList<ImageItem>();
		// Starts from the cached area names; if that cache is empty the list still holds only the
		// nationwide entry, so the first area tap fetches from the server.
		chooseList.clear();
		chooseList.addAll(AppVariable.areaList_1);
		chooseList.add(0, "全国有效");
		// screenWidth must be known before any popup is built, because the popups size their
		// content to 80% of it.
		initScreenSize();
		// Views must exist before getData, since its callback runs setData and writes straight
		// into them.
		initView();
		// The request is async, so initClick runs first and its spinner listeners are already
		// attached when setData later calls setSelection.
		getData();
		initClick();
	}

	// 获取详情的信息
	private void getData() {
		Intent intent = getIntent();
		// The post id comes from the "id" extra; it is also sent again as postId when the edit is
		// submitted.
		ID = intent.getStringExtra("id");
		// Without a connection only a toast is shown and the form stays empty, since setData is
		// never reached.
		if (JudgeNet.isNetWorkConnect(this)) {
			View v1 = getLayoutInflater().inflate(R.layout.progress_dialog,
					null, false);
			TextView tv_dialog = (TextView) v1.findViewById(R.id.tv_dialog);
			tv_dialog.setText(R.string.loading);
			loadDialog = new Dialog(this, R.style.myDialogTheme);
			loadDialog.setContentView(v1);
			loadDialog.show();

			// The token is the MD5 of member id, a fixed string and the current millisecond time,
			// and the same time is sent alongside; memberId is empty for this read.
			String memberId = "";
			String time = System.currentTimeMillis() + "";
			String mdString = MD5Service.GetMD5Code(memberId + "TOKEN_SALT_PLACEHOLDER"
					+ time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			Log.e("time", time + "");
			params.addBodyParameter("token", mdString);
			params.addBodyParameter("postId", ID);
			String url = AppVariable.uriString + "/postDetail?_wadl";
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Failures are sorted by the exception text: "refused" gives hint_failure_1,
					// "Timeout" gives hint_failure_2, anything else a generic message.
					loadDialog.dismiss();
					String str = "" + arg0;
					Log.e("onFailure--HttpException=", "");
					Log.e("onFailure--==String", arg1);
					if (str.contains("refused")) {
						Toast.makeText(UpdateHouseWholeDetailActivity.this,
								getResources().getString(R.string.hint_failure_1),
								Toast.LENGTH_SHORT).show();
					} else if (str.contains("Timeout")) {
						Toast.makeText(UpdateHouseWholeDetailActivity.this,
								getResources().getString(R.string.hint_failure_2),
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(UpdateHouseWholeDetailActivity.this,
								"获取信息失败,"+getResources().getString(R.string.hint_failure_3),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.e("onSuccess", "" + arg0.result);
					String response = arg0.result;
					try {
						JSONObject jsonObject = new JSONObject(response);
						String retCode = jsonObject.getString("retCode");
						// Only retCode "T" counts as success; any other code shows hint_sucess_2
						// and leaves the form empty.
						if (retCode.equals("T")) {
							// getString throws on any missing key, which skips setData entirely;
							// only ting and wei use optString and fall back to an empty string.
							JSONObject job = jsonObject.getJSONObject("data");
							houseSet = job.getString("houseSet");
							city = job.getString("city");
							id = job.getString("id");
							mianji = job.getString("mianji");
							title = job.getString("title");
							secondType = job.getString("secondType");
							area = job.getString("area");
							houseSource = job.getString("houseSource");
							village = job.getString("village");
							description = job.getString("description");
							roleType = job.getString("roleType");
							province = job.getString("province");
							huxing = job.getString("huxing");
							ting = job.optString("ting");
							wei = job.optString("wei");
							firstType = job.getString("firstType");
							contactPhone = job.getString("contactPhone");
							contactWenxin = job.getString("contactWenxin");
							image = job.getString("image");
							shiyong = job.getString("shiyong");
							unit = job.getString("unit");
							price = job.getString("price");
							floor = job.getString("floor");
							contactQq = job.getString("contactQq");
							shareType = job.getString("shareType");
							Log.e("1111111111111111111", image+"");
							// setData runs only after every field above has been read, because it
							// formats several of them together.
							setData();
						} else {
							Toast.makeText(UpdateHouseWholeDetailActivity.this,
									getResources().getString(R.string.hint_sucess_2),
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						// A malformed response is only logged; the loading dialog below is still
						// dismissed.
						e.printStackTrace();
					}
					loadDialog.dismiss();

				}
			});
		} else {
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the grid on return from the camera or album screen, since both add to
		// Bimp.tempSelectBitmap; myAdapter is still null until the detail request has succeeded.
		if (myAdapter != null) {
			myAdapter.update();
		}
	}

	/**
	 * @Description: 初始化view
	 * @Details:
	 */
	@SuppressLint("NewApi")
	private void initView() {
		rlTitle = (RelativeLayout) findViewById(R.id.rl_house_publish_whole_title);
		// Sets the activity-level inflater field used for the title bar; GridAdapter keeps its own
		// separate inflater.
		inflater = LayoutInflater.from(this);
		titleView = inflater.inflate(R.layout.common_title, null);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		// 文本
		tv_common_title = (TextView) titleView
				.findViewById(R.id.tv_common_title);
		tv_common_title.setText("填写信息");
		// Loads the custom title font from the app assets; a missing file would throw here during
		// onCreate.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/ZHS_TYPEFACE.ttf");
		tv_common_title.setTypeface(face);
		// 提醒
		tv_common_notice = (TextView) titleView
				.findViewById(R.id.tv_common_notice);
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

		gv_house_whole_image = (ReWriteGridView) findViewById(R.id.gv_house_whole_image);

		spChoosetype = (Spinner) findViewById(R.id.sp_house_publish_whole_choosetype);// 自定义的spinner类型选择
		// The order of this resource array defines the meaning of typePosition, and showAndHide
		// and submit both test it by index.
		type = getResources().getStringArray(R.array.house);// 得到资源文件中定义的静态string数组
		// 给第一个spinnerChooicetyp赋值
		chooseTypeAdapter = new MySpinerAdapterArray(
				UpdateHouseWholeDetailActivity.this, type);
		spChoosetype.setAdapter(chooseTypeAdapter);
		spChoosePartstype = (Spinner) findViewById(R.id.sp_house_publish_whole_choosepartstype);// 自定义的spinner类型选择
		partType = getResources().getStringArray(R.array.roleType);// 得到资源文件中定义的静态string数组
		// 给spChoosePartstype赋值
		choosePartsTypeAdapter = new MySpinerAdapterArray(
				UpdateHouseWholeDetailActivity.this, partType);
		spChoosePartstype.setAdapter(choosePartsTypeAdapter);

		sp_house_publish_whole_shiyong = (Spinner) findViewById(R.id.sp_house_publish_whole_shiyong);// 自定义的spinner类型选择
		shiyongType = getResources().getStringArray(R.array.shiyong);
		shiyongAdapter = new MySpinerAdapterArray(
				UpdateHouseWholeDetailActivity.this, shiyongType);
		sp_house_publish_whole_shiyong.setAdapter(shiyongAdapter);

		tvSource1 = (TextView) findViewById(R.id.tv_house_publish_whole_source1);
		tvSource1.setOnClickListener(this);
		// Marks the first source option as selected by default; setData and the source clicks
		// later move the highlight.
		tvSource1.setBackground(getResources().getDrawable(
				R.drawable.biankuang_blue_beijing_white));
		tvSource1.setTextColor(getResources().getColor(R.color.blue));
		
		tvSource2 = (TextView) findViewById(R.id.tv_house_publish_whole_source2);
		tvSource2.setBackground(getResources().getDrawable(
				R.drawable.biankuang_gray_beijing_white));
		tvSource2.setTextColor(getResources().getColor(R.color.gray_normal));
		tvSource2.setOnClickListener(this);
		// showAndHide adds one to its argument, so WHOLE (1) selects case 2; the category spinner
		// listener later re-runs it with the real selection.
		showAndHide(WHOLE);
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

		pop = new PopupWindow(this);
		view = getLayoutInflater().inflate(R.layout.publish_choosephoto_pop,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A PopupWindow needs a background drawable for outside touches to dismiss it, so an empty
		// BitmapDrawable is set together with outside-touchable.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		// The popup layout's root fills the sheet area, so tapping outside the buttons closes it.
		parent = (RelativeLayout) view.findViewById(R.id.parent);
		bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Launches the camera first; the picture arrives later in onActivityResult under
				// TAKE_PICTURE.
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}

		});

		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UpdateHouseWholeDetailActivity.this,
						AlbumActivity.class);
				// No result is requested; picks from the album land in the shared Bimp list, and
				// onStart refreshes the grid on return.
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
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
		btn_house_publish_whole_bottom.setText("修改");
		btn_house_publish_whole_bottom.setOnClickListener(this);

		tv_publish_whole_city = (TextView) findViewById(R.id.tv_publish_whole_city);
		tv_publish_whole_city.setHint("请选择区域");
		tv_publish_whole_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fewer than two entries means only the nationwide item or nothing is cached, so
				// the list is fetched; otherwise the cached list is shown at once.
				if (chooseList.size() < 2) {
					getAreaData();
				} else {
					chooseAreaDialog(chooseList);
				}
			}
		});

	}

	private void getAreaData() {
		Intent intent = getIntent();
		// Cleared before the request, so a failed fetch leaves the list empty and the next tap
		// fetches again.
		chooseList.clear();
		if (JudgeNet.isNetWorkConnect(this)) {
			View v1 = getLayoutInflater().inflate(R.layout.progress_dialog,
					null, false);
			TextView tv_dialog = (TextView) v1.findViewById(R.id.tv_dialog);
			tv_dialog.setText("正在获取地址信息...");
			dialogArea = new Dialog(this, R.style.myDialogTheme);
			dialogArea.setContentView(v1);
			dialogArea.show();
			String memberId = "";
			String time = System.currentTimeMillis() + "";
			String mdString = MD5Service.GetMD5Code(memberId + "TOKEN_SALT_PLACEHOLDER"
					+ time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", mdString);
			// The server returns the districts of the city identified by AppVariable.cityId.
			params.addBodyParameter("shiId", AppVariable.cityId);
			Log.e("shiId", AppVariable.cityId);
			tv_publish_whole_city.setHint("正在获取地区信息。。。");
			String url = AppVariable.uriString + "/area?_wadl";
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// The hint doubles as a retry prompt; tapping the field again re-enters this
					// method because the list is still empty.
					tv_publish_whole_city.setHint("获取地址失败，点击再次获取地址信息...");
					String str = "" + arg0;
					dialogArea.dismiss();
					Log.e("11111111111111111", str);
					if (str.contains("refused")) {
						Toast.makeText(UpdateHouseWholeDetailActivity.this,
								getResources().getString(R.string.hint_failure_1),
								Toast.LENGTH_SHORT).show();
					} else if (str.contains("Timeout")) {
						Toast.makeText(UpdateHouseWholeDetailActivity.this,
								getResources().getString(R.string.hint_failure_2),
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(UpdateHouseWholeDetailActivity.this,
								"获取地址失败,"+getResources().getString(R.string.hint_failure_3),
								Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Log.e("onSuccess", "" + arg0.result);
					String response = arg0.result;
					try {
						JSONObject jsonObject = new JSONObject(response);
						String retCode = jsonObject.getString("retCode");
						if (retCode.equals("T")) {
							JSONArray jar = jsonObject.getJSONArray("data");
							// Two fixed choices always come first, nationwide then whole-city,
							// followed by the district names in server order.
							chooseList.add("全国有效");
							chooseList.add("本市不限");
							for (int i = 0; i < jar.length(); i++) {
								JSONObject job = jar.getJSONObject(i);
								sheng s = new sheng();
								s.setId(job.getString("id"));
								s.setName(job.getString("name"));
								chooseList.add(job.getString("name"));
							}
							tv_publish_whole_city.setHint("请选择区域");
							// Opens the dialog right away so the user does not have to tap again
							// after the fetch.
							chooseAreaDialog(chooseList);
						} else {
							tv_publish_whole_city.setHint("获取地址失败，点击再次获取地址信息...");
							Toast.makeText(UpdateHouseWholeDetailActivity.this,
									"系统异常", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialogArea.dismiss();

				}
			});
		} else {
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}

	}

	private void chooseAreaDialog(List<String> chooseList2) {
		tv_publish_whole_city.setHint("请选择区域");
		// Copied into the CityData field because setItems needs an array and the click listener
		// reads the chosen entry back from that same array by index.
		CityData = new String[chooseList2.size()];
		for (int i = 0; i < chooseList2.size(); i++) {
			CityData[i] = chooseList2.get(i);
		}

		chooseCityDialog = new AlertDialog.Builder(this)
				.setTitle("请选择区域")
				.setNegativeButton("取消", null)
				.setItems(CityData, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_publish_whole_city.setText(CityData[which]);
						// The chosen label sets the location scope: "全国有效" clears province, city
						// and area; any label containing "不限" keeps only the current city; a
						// district name sets city, province and area together.
						if(CityData[which].equals("全国有效")){
							province = "";
							city="";
							area="";
						} else if(CityData[which].contains("不限")){
							city = AppVariable.city;
							province = "";
							area = "";
						} else{
							city = AppVariable.city;
							province = AppVariable.province;
							area = CityData[which];
						}
					}
				}).create();
		if (chooseCityDialog != null)
			chooseCityDialog.show();
	}

	/**
	 * 初始化view的数据
	 */
	@SuppressLint("NewApi")
	private void setData() {
		myFileUtils = new FileUtils(getApplicationContext());
		myImageDownLoader = new ImageDownLoader(getApplicationContext());

		loader = new AsyncImageLoader(this);
		loader.setCache2File(true);
		// Image cache goes to external storage when it is mounted, otherwise to the app's private
		// cache directory.
		loader.setCachedDir(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getPath() : getCacheDir()
				.getPath());
		// An empty image string still splits into one empty entry; the length is zero only when
		// the string consists solely of commas.
		urls = image.split(",");
		if(urls.length>0){
			myAdapter = new GridAdapter(this);
			gv_house_whole_image.setAdapter(myAdapter);
			for (int i = 0; i < urls.length; i++) {
				// Every URL is loaded asynchronously, so images join the list in the order their
				// callbacks fire, which need not match the URL order.
				loader.loadImage(urls[i], true, new AsyncImageLoader.ImageCallback() {
					
					@Override
					public void onImageLoaded(Bitmap bitmap, String imageUrl) {
						// Failed loads are dropped silently, so the grid can show fewer images
						// than the post had.
						if (bitmap != null) {
							ImageItem takePhoto = new ImageItem();
							takePhoto.setBitmap(bitmap);
							// The local path is the loader's cache directory plus the MD5 of the
							// URL; setSelected(true) marks the item as server-sourced, and submit
							// appends ".png" to the path of such items.
							takePhoto.setImagePath(LoaderImpl.cachedDir + File.separator
									+ LoaderImpl.getMD5Str(imageUrl));
							takePhoto.setSelected(true);
							Bimp.tempSelectBitmap.add(takePhoto);
							myAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		} else{
			myAdapter = new GridAdapter(this);
			gv_house_whole_image.setAdapter(myAdapter);
		}
		
		// setSelection fires the spinner listener set in initClick, which also updates secondType,
		// typePosition and the visible sections; with no matching label the selection stays at its
		// default.
		for (int i = 0; i < type.length; i++) {
			if (type[i].equals(secondType)) {
				spChoosetype.setSelection(i);
			}
		}

		for (int i = 0; i < shiyongType.length; i++) {
			if (shiyongType[i].equals(shiyong)) {
				sp_house_publish_whole_shiyong.setSelection(i);
			}
		}		
		for (int i = 0; i < partType.length; i++) {
			if (partType[i].equals(roleType)) {
				spChoosePartstype.setSelection(i);
			}
		}
		et_house_title.setText(title);
		et_house_description.setText(description);
		et_house_contactPhone.setText(contactPhone);
		// Only the exact value "个人" highlights the first option; any other value, including an
		// empty one, highlights the second.
		if(houseSource.equals("个人")){
			tvSource1.setBackground(getResources().getDrawable(
					R.drawable.biankuang_blue_beijing_white));
			tvSource2.setBackground(getResources().getDrawable(
					R.drawable.biankuang_gray_beijing_white));
			tvSource1.setTextColor(getResources().getColor(R.color.blue));
			tvSource2.setTextColor(getResources().getColor(R.color.gray_normal));
		} else{
			tvSource2.setBackground(getResources().getDrawable(
					R.drawable.biankuang_blue_beijing_white));
			tvSource1.setBackground(getResources().getDrawable(
					R.drawable.biankuang_gray_beijing_white));
			tvSource1.setTextColor(getResources().getColor(R.color.gray_normal));
			tvSource2.setTextColor(getResources().getColor(R.color.blue));
		}
		et_house_village.setText(village);
		et_house_rent.setText(price);
		// Builds the room label from the three counts and skips empty or zero parts; huxing "2",
		// ting "1", wei "0" gives "2室1厅". A non-numeric value makes Integer.valueOf throw here.
		String room = "";		
		if (!TextUtils.isEmpty(huxing)&&!huxing.equals("0")) {			
			room = room + Integer.valueOf(huxing) + "室";
		}
		if (!TextUtils.isEmpty(ting)&&!ting.equals("0")) {
			room = room + Integer.valueOf(ting) + "厅";
		}
		if (!TextUtils.isEmpty(wei)&&!wei.equals("0")) {
			room = room + Integer.valueOf(wei) + "卫";
		}
		tvRoomType.setText(room);
		et_house_mianji.setText(mianji);
		tvFloor.setText(floor);
		// Each comma-separated token lights at most one facility tile: bed and broadband match by
		// substring, the rest by exact text, and unknown tokens are ignored; the whole-set flag is
		// never set here.
		StringTokenizer tokens = new StringTokenizer(houseSet, ",");
		while (tokens.hasMoreElements()) {
			String t = tokens.nextToken();
			if (t.contains("床")) {
				bBed = true;
				tvBed.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("电磁炉")) {
				bCableTV = true;
				tvCableTV.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("电视")) {
				bTV = true;
				tvTV.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.contains("宽带")) {
				bInternet = true;
				tvInternet.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("家具")) {
				bFurniture = true;
				tvFurniture.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("洗衣机")) {
				bWashingMachine = true;
				tvWashingMachine.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("冰箱")) {
				bRefrigerator = true;
				tvRefrigerator.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("煤气")) {
				bGas = true;
				tvGas.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("暖气")) {
				bHeating = true;
				tvHeating.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("热水器")) {
				bHeater = true;
				tvHeater.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("空调")) {
				bAirConditioner = true;
				tvAirConditioner.setBackgroundColor(getResources().getColor(R.color.blue));
			} else if (t.equals("微波炉")) {
				bMicrowaveOven = true;
				tvMicrowaveOven.setBackgroundColor(getResources().getColor(R.color.blue));
			}
		}

		// All three location parts empty shows the nationwide label; every other combination shows
		// city followed by area.
		if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)
				&& TextUtils.isEmpty(area)) {
			tv_publish_whole_city.setText("全国有效");
		} else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
			tv_publish_whole_city.setText(city + area);
		} else{
			tv_publish_whole_city.setText(city + area);
		}
	}

	/**
	 * 初始化屏幕的长宽
	 */
	private void initScreenSize() {
		WindowManager manager = getWindowManager();
		// Only the width is used later, to size popups at 80% of the screen.
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
	}

	/**
	 * @Description: 添加点击事件监听
	 * @Details:
	 */

	private void initClick() {
		spChoosetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int posetion, long id) {
				// typePosition is written here and only here, so it always tracks the spinner
				// selection that submit validates against.
				typePosition = posetion;
				secondType = type[posetion];
				showAndHide(posetion);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Falls back to the first category when the selection is cleared.
				secondType = type[0];
				showAndHide(0);
			}
		});
		spChoosePartstype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int posetion, long id) {
				roleType = partType[posetion];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				roleType = partType[0];
			}
		});

		sp_house_publish_whole_shiyong
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View view,
							int posetion, long id) {
						// Maps the first three positions to fixed values; any further position
						// leaves shiyong as it was.
						switch (posetion) {
						case 0:
							shiyong = "不限";
							break;
						case 1:
							shiyong = "男";
							break;
						case 2:
							shiyong = "女";
							break;
						default:
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						shiyong = shiyongType[0];

					}
				});

		// 为组件添加点击事件
		/** 给GridView设置点击事件 */
		gv_house_whole_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell whose index equals the image count is the add tile and opens the photo
				// source sheet; any other cell removes that image at once, with no confirmation.
				if (position == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							UpdateHouseWholeDetailActivity.this,
							R.anim.activity_translate_in));
					// Anchored to a layout in the form, so the sheet appears at the bottom of the
					// window.
					pop.showAtLocation(ll_house_publish_whole_popupwindow,
							Gravity.BOTTOM, 0, 0);
				} else {
					Bimp.tempSelectBitmap.remove(position);
					myAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	public void photo() {
		// The camera is started only when external storage is mounted, because onActivityResult
		// saves the photo there.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Toast.makeText(UpdateHouseWholeDetailActivity.this, "内存卡不存在",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes the zero-based category index; adding one lines it up with WHOLE through SHORT, and
	 * any other value leaves the visibility unchanged. v_house_1, 11, 12 and 14 are never changed
	 * here.
	 */
	protected void showAndHide(int posetion) {
		switch (posetion + 1) {
		case 1:// 整租需要显示的ui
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
		case 2:// 合租需要显示的UI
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
		case 3:// 长租需要显示的UI
			ll_house_whole_image.setVisibility(View.GONE);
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
		case 4:// 短租需要显示的UI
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
		default:
			break;
		}
	}

	/**
	 * 本页面所有控件的点击事件
	 */
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {

		switch (v.getId()) {
		// 1.选择户型
		case R.id.tv_house_publish_whole_roomtype:
			initChooseRoomTypePopupwindow("选择户型");
			break;
		case R.id.tv_house_publish_whole_floor:
			initChooseFloorPopupwindow("选择楼层");
			break;
		case R.id.btn_house_publish_whole_bottom:
			submit();
			break;
		case R.id.tv_house_publish_whole_fashinlities_whole:
			// The whole-set tile switches every facility on or off at once, updating all flags and
			// colours together.
			if (!bWhole) {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.blue));
				tvBed.setBackgroundColor(getResources().getColor(R.color.blue));
				tvFurniture.setBackgroundColor(getResources().getColor(R.color.blue));
				tvHeating.setBackgroundColor(getResources().getColor(R.color.blue));
				tvGas.setBackgroundColor(getResources().getColor(R.color.blue));
				tvInternet.setBackgroundColor(getResources().getColor(R.color.blue));
				tvCableTV.setBackgroundColor(getResources().getColor(R.color.blue));
				tvTV.setBackgroundColor(getResources().getColor(R.color.blue));
				tvRefrigerator.setBackgroundColor(getResources().getColor(R.color.blue));
				tvAirConditioner.setBackgroundColor(getResources().getColor(R.color.blue));
				tvHeater.setBackgroundColor(getResources().getColor(R.color.blue));
				tvWashingMachine.setBackgroundColor(getResources().getColor(R.color.blue));
				tvMicrowaveOven.setBackgroundColor(getResources().getColor(R.color.blue));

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
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvBed.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvFurniture.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvHeating.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvGas.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvInternet.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvCableTV.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvTV.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvRefrigerator.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvAirConditioner.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvHeater.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvWashingMachine.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvMicrowaveOven.setBackgroundColor(getResources().getColor(R.color.gray2));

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
		case R.id.tv_house_publish_whole_fashinlities_bed:
			if (!bBed) {
				tvBed.setBackgroundColor(getResources().getColor(R.color.blue));
				bBed = true;
			} else {
				// Turning any single facility off also greys the whole-set tile, so its colour
				// stops showing all facilities as selected.
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvBed.setBackgroundColor(getResources().getColor(R.color.gray2));
				bBed = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_furniture:
			if (!bFurniture) {
				tvFurniture.setBackgroundColor(getResources().getColor(R.color.blue));
				bFurniture = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvFurniture.setBackgroundColor(getResources().getColor(R.color.gray2));
				bFurniture = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_heating:
			if (!bHeating) {
				tvHeating.setBackgroundColor(getResources().getColor(R.color.blue));
				bHeating = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvHeating.setBackgroundColor(getResources().getColor(R.color.gray2));
				bHeating = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_gas:
			if (!bGas) {
				tvGas.setBackgroundColor(getResources().getColor(R.color.blue));
				bGas = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvGas.setBackgroundColor(getResources().getColor(R.color.gray2));
				bGas = false;
			}
			break;

		case R.id.tv_house_publish_whole_fashinlities_internet:
			if (!bInternet) {
				tvInternet.setBackgroundColor(getResources().getColor(R.color.blue));
				bInternet = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvInternet.setBackgroundColor(getResources().getColor(R.color.gray2));
				bInternet = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_cabletv:
			if (!bCableTV) {
				tvCableTV.setBackgroundColor(getResources().getColor(R.color.blue));
				bCableTV = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvCableTV.setBackgroundColor(getResources().getColor(R.color.gray2));
				bCableTV = false;
			}
			break;

		case R.id.tv_house_publish_whole_fashinlities_tv:
			if (!bTV) {
				tvTV.setBackgroundColor(getResources().getColor(R.color.blue));
				bTV = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvTV.setBackgroundColor(getResources().getColor(R.color.gray2));
				bTV = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_refrigerator:
			if (!bRefrigerator) {
				tvRefrigerator.setBackgroundColor(getResources().getColor(R.color.blue));
				bRefrigerator = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvRefrigerator.setBackgroundColor(getResources().getColor(R.color.gray2));
				bRefrigerator = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_airconditioner:
			if (!bAirConditioner) {
				tvAirConditioner.setBackgroundColor(getResources().getColor(R.color.blue));
				bAirConditioner = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvAirConditioner.setBackgroundColor(getResources().getColor(R.color.gray2));
				bAirConditioner = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_heater:
			if (!bHeater) {
				tvHeater.setBackgroundColor(getResources().getColor(R.color.blue));
				bHeater = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvHeater.setBackgroundColor(getResources().getColor(R.color.gray2));
				bHeater = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_washingmachine:
			if (!bWashingMachine) {
				tvWashingMachine.setBackgroundColor(getResources().getColor(R.color.blue));
				bWashingMachine = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvWashingMachine.setBackgroundColor(getResources().getColor(R.color.gray2));
				bWashingMachine = false;
			}
			break;
		case R.id.tv_house_publish_whole_fashinlities_microwaveoven:
			if (!bMicrowaveOven) {
				tvMicrowaveOven.setBackgroundColor(getResources().getColor(R.color.blue));
				bMicrowaveOven = true;
			} else {
				tvWhole.setBackgroundColor(getResources().getColor(R.color.gray2));
				tvMicrowaveOven.setBackgroundColor(getResources().getColor(R.color.gray2));
				bMicrowaveOven = false;
			}
			break;
		case R.id.tv_house_publish_whole_source1:
			tvSource1.setBackground(getResources().getDrawable(
					R.drawable.biankuang_blue_beijing_white));
			tvSource2.setBackground(getResources().getDrawable(
					R.drawable.biankuang_gray_beijing_white));
			tvSource1.setTextColor(getResources().getColor(R.color.blue));
			tvSource2.setTextColor(getResources().getColor(R.color.gray_normal));
			// The source value sent on submit is set only by these two clicks or by getData.
			houseSource = "个人";
			break;
		case R.id.tv_house_publish_whole_source2:
			tvSource2.setBackground(getResources().getDrawable(
					R.drawable.biankuang_blue_beijing_white));
			tvSource1.setBackground(getResources().getDrawable(
					R.drawable.biankuang_gray_beijing_white));
			tvSource1.setTextColor(getResources().getColor(R.color.gray_normal));
			tvSource2.setTextColor(getResources().getColor(R.color.blue));
			houseSource = "中介";
			break;

		case R.id.btn_choosefloor_cancel:
			popChooseFloor.dismiss();
			break;
		case R.id.btn_choosefloor_ensure:
			// floorList1 holds -3..-1 then 1..99, so indexes 0 to 2 are basements and index 3 is
			// floor 1; index 1 gives "第-2层" and index 5 gives "第3层". The total comes from
			// floorList2, which starts at 1, so index 9 gives "共10层".
			if (floorPosition1 < 3) {
				floor = "第" + (floorPosition1 - 3) + "层,共" + (floorPosition2 + 1)
						+ "层";
			} else {
				floor = "第" + (floorPosition1 - 2) + "层,共" + (floorPosition2 + 1)
						+ "层";
			}

			// Compares index-based values and only warns; the popup still closes and the floor
			// text is still applied below.
			if (floorPosition1 - 3 > floorPosition2) {
				Toast.makeText(UpdateHouseWholeDetailActivity.this, "总楼层不能小于所在楼层",
						Toast.LENGTH_SHORT).show();
			}
			popChooseFloor.dismiss();
			tvFloor.setText(floor);
			break;
		case R.id.btn_chooseroomtype_cancel:
			popChooseRoomType.dismiss();
			break;
		case R.id.btn_chooseroomtype_ensure:
			// Positions 2, 1, 0 give "3室1厅" and store huxing "3", ting "1", wei "0"; a zero hall
			// or bathroom count is left out of the label but still sent as "0".
			String roomType = roomtypePosition1 + 1 + "室";
			if (roomtypePosition2 != 0) {
				roomType = roomType + roomtypePosition2 + "厅";
			}
			if (roomtypePosition3 != 0) {
				roomType = roomType + roomtypePosition3 + "卫";
			}
			huxing = (roomtypePosition1 + 1) + "";
			ting = roomtypePosition2 + "";
			wei = roomtypePosition3 + "";
			tvRoomType.setText(roomType);
			popChooseRoomType.dismiss();
			break;

		case R.id.iv_back:
			// Back on the title bar shows the exit confirmation instead of finishing, and does
			// nothing if it is already visible.
			if (mpoPopupWindow != null) {
				if (!mpoPopupWindow.isShowing()) {
					initPopupwindow();
				}
			} else {
				initPopupwindow();
			}
			break;
		case R.id.tv_common_notice:
			Intent intent = new Intent(this,
					PublishNoticeContextActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_prompt_cancel:
			if (mpoPopupWindow != null) {
				mpoPopupWindow.dismiss();
			}
			break;
		case R.id.tv_prompt_ensure:
			// Confirming the exit prompt is the only path in this screen that finishes without
			// submitting.
			finish();
			break;

		default:
			break;
		}
	}

	/** 对用户返回键单独处理 */
	@Override
	public void onBackPressed() {
		// Once the floor popup has ever been built, only it is checked here, and the room-type
		// branch runs only if the floor popup was never created. The method never calls super, so
		// the back key never finishes the activity directly.
		if (popChooseFloor != null)
			if (popChooseFloor.isShowing()) {
				popChooseFloor.dismiss();
			} else {
				initPopupwindow();
			}
		else if (popChooseRoomType != null)
			if (popChooseRoomType.isShowing()) {
				popChooseRoomType.dismiss();
			} else {
				initPopupwindow();
			}
		else {
			if (mpoPopupWindow != null) {
				if (!mpoPopupWindow.isShowing()) {
					initPopupwindow();
				}
			} else {
				initPopupwindow();
			}
		}

	}

	/**
	 * 显示确认退出的popupWindow
	 */
	private void initPopupwindow() {
		// Built once and reused; the card width is set to 80% of the screen width.
		if (popView == null) {
			popView = LayoutInflater.from(this).inflate(R.layout.yes_or_no,
					null);
			tv_prompt_size = (RelativeLayout) popView
					.findViewById(R.id.tv_prompt_size);
			LayoutParams lParams = tv_prompt_size.getLayoutParams();
			lParams.width = (int) (screenWidth * 0.8);
			tv_prompt_size.setLayoutParams(lParams);
			tv_prompt_cancel = (TextView) popView
					.findViewById(R.id.tv_prompt_cancel);
			tv_prompt_cancel.setOnClickListener(this);
			tv_prompt_ensure = (TextView) popView
					.findViewById(R.id.tv_prompt_ensure);
			tv_prompt_ensure.setOnClickListener(this);
		}
		if (mpoPopupWindow == null) {
			mpoPopupWindow = new PopupWindow(popView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Left unfocusable so key events, including back, still reach the activity's
			// onBackPressed.
			mpoPopupWindow.setFocusable(false);
			mpoPopupWindow.setOutsideTouchable(true);
		}

		mpoPopupWindow.showAtLocation(ll_house_publish_whole_popupwindow,
				Gravity.CENTER, 0, 0);

	}

	/**
	 * 初始化楼层选择的popupwindow
	 * 
	 * @param string
	 *            选择楼层
	 */
	private void initChooseFloorPopupwindow(String string) {
		// The lists are refilled on every open, but the adapters keep the same list objects, so
		// the wheels always show these values.
		floorList1.clear();
		floorList2.clear();
		for (int i = 1; i < 100; i++) {
			floorList2.add(i + "");
		}
		// Skips zero, giving 102 entries: three basements, then floors 1 to 99.
		for (int i = -3; i < 100; i++) {
			if (i != 0)
				floorList1.add(i + "");
		}
		// View, wheels and buttons are built only on the first open; the wheels keep their
		// positions between opens.
		if (vChooseFloor == null) {// 选楼层
			vChooseFloor = LayoutInflater.from(this).inflate(
					R.layout.choose_floor, null);
			ll_choosefloor_size = (LinearLayout) vChooseFloor
					.findViewById(R.id.ll_choosefloor_size);
			LayoutParams lParams = ll_choosefloor_size.getLayoutParams();
			lParams.width = (int) (0.8 * screenWidth);
			ll_choosefloor_size.setLayoutParams(lParams);
			wv_choosefloor_1 = (WheelView) vChooseFloor
					.findViewById(R.id.wv_choosefloor_1);// 楼层的左
			wv_choosefloor_2 = (WheelView) vChooseFloor
					.findViewById(R.id.wv_choosefloor_2);// 层的右
			// Cyclic scrolling lets the wheels wrap from the last entry back to the first.
			wv_choosefloor_1.setScrollCycle(true);
			wv_choosefloor_2.setScrollCycle(true);
			floorAdapter1 = new NumberAdapter(floorList1);
			floorAdapter2 = new NumberAdapter(floorList2);
			wv_choosefloor_1.setAdapter(floorAdapter1);
			wv_choosefloor_2.setAdapter(floorAdapter2);
			wv_choosefloor_1.setOnItemSelectedListener(mListener);
			wv_choosefloor_2.setOnItemSelectedListener(mListener);

			btn_choosefloor_cancel = (Button) vChooseFloor
					.findViewById(R.id.btn_choosefloor_cancel);
			btn_choosefloor_ensure = (Button) vChooseFloor
					.findViewById(R.id.btn_choosefloor_ensure);
			btn_choosefloor_ensure.setOnClickListener(this);
			btn_choosefloor_cancel.setOnClickListener(this);
		}
		if (popChooseFloor == null) {
			popChooseFloor = new PopupWindow(vChooseFloor,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popChooseFloor.setFocusable(false);
			popChooseFloor.setOutsideTouchable(true);
		}

		popChooseFloor.showAtLocation(ll_house_publish_whole_popupwindow,
				Gravity.CENTER, 0, 0);

	}

	/**
	 * 初始化楼户型选择的popupwindow
	 * 
	 * @param string
	 *            选择户型
	 */
	private void initChooseRoomTypePopupwindow(String string) {
		roomTypeList1.clear();
		roomTypeList2.clear();
		// Room counts start at 1; halls and bathrooms start at 0 and share roomTypeAdapter2 below.
		for (int i = 1; i < 100; i++) {
			roomTypeList1.add(i + "");
		}
		for (int i = 0; i < 100; i++) {
			roomTypeList2.add(i + "");
		}
		if (vChooseRoomType == null) {
			vChooseRoomType = LayoutInflater.from(this).inflate(
					R.layout.choose_roomtype, null);
			ll_chooseroomtype_size = (LinearLayout) vChooseRoomType
					.findViewById(R.id.ll_chooseroomtype_size);
			LayoutParams lParams = ll_chooseroomtype_size.getLayoutParams();
			lParams.width = (int) (0.8 * screenWidth);
			ll_chooseroomtype_size.setLayoutParams(lParams);
			wv_chooseroomtype_1 = (WheelView) vChooseRoomType
					.findViewById(R.id.wv_chooseroomtype_1);// 室
			wv_chooseroomtype_2 = (WheelView) vChooseRoomType
					.findViewById(R.id.wv_chooseroomtype_2);// 厅
			wv_chooseroomtype_3 = (WheelView) vChooseRoomType
					.findViewById(R.id.wv_chooseroomtype_3);// 卫
			wv_chooseroomtype_1.setScrollCycle(true);
			wv_chooseroomtype_2.setScrollCycle(true);
			wv_chooseroomtype_3.setScrollCycle(true);
			roomTypeAdapter1 = new NumberAdapter(roomTypeList1);
			roomTypeAdapter2 = new NumberAdapter(roomTypeList2);
			wv_chooseroomtype_1.setAdapter(roomTypeAdapter1);
			wv_chooseroomtype_2.setAdapter(roomTypeAdapter2);
			// Both wheels share one adapter and list, so they always show the same 0..99 range.
			wv_chooseroomtype_3.setAdapter(roomTypeAdapter2);
			wv_chooseroomtype_1.setOnItemSelectedListener(mListener);
			wv_chooseroomtype_2.setOnItemSelectedListener(mListener);
			wv_chooseroomtype_3.setOnItemSelectedListener(mListener);

			btn_chooseroomtype_cancel = (Button) vChooseRoomType
					.findViewById(R.id.btn_chooseroomtype_cancel);
			btn_chooseroomtype_ensure = (Button) vChooseRoomType
					.findViewById(R.id.btn_chooseroomtype_ensure);
			btn_chooseroomtype_ensure.setOnClickListener(this);
			btn_chooseroomtype_cancel.setOnClickListener(this);
		}
		if (popChooseRoomType == null) {
			popChooseRoomType = new PopupWindow(vChooseRoomType,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popChooseRoomType.setFocusable(false);
			popChooseRoomType.setOutsideTouchable(true);
		}

		popChooseRoomType.showAtLocation(ll_house_publish_whole_popupwindow,
				Gravity.CENTER, 0, 0);
	}

	/** 根据轮子滚动的位置处理数据 */
	private void formatData() {
		// Positions change only when a wheel scrolls; if ensure is pressed without any scroll they
		// stay 0, giving "1室" or "第-3层,共1层".
		if (wv_chooseroomtype_1 != null) {
			roomtypePosition1 = wv_chooseroomtype_1.getSelectedItemPosition();
			roomtypePosition2 = wv_chooseroomtype_2.getSelectedItemPosition();
			roomtypePosition3 = wv_chooseroomtype_3.getSelectedItemPosition();
			Log.e("roomtypePosition1", roomtypePosition1 + "");
			Log.e("roomtypePosition2", roomtypePosition2 + "");
			Log.e("roomtypePosition3", roomtypePosition3 + "");
		}
		if (wv_choosefloor_1 != null) {
			floorPosition1 = wv_choosefloor_1.getSelectedItemPosition();
			floorPosition2 = wv_choosefloor_2.getSelectedItemPosition();

		}
	}

	private LayoutInflater inflater;

	/**
	 * Draws the drawable at its intrinsic size into a new bitmap, RGB_565 when opaque and
	 * ARGB_8888 otherwise; a drawable without an intrinsic size reports -1 and createBitmap then
	 * throws.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result delivered without an intent only shows a toast and changes nothing.
		if (data == null) {
			Toast.makeText(UpdateHouseWholeDetailActivity.this, "返回数据为空",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			switch (requestCode) {
			case TAKE_PICTURE:
				// A photo is kept only on RESULT_OK while fewer than nine images are held.
				if (Bimp.tempSelectBitmap.size() < 9
						&& resultCode == RESULT_OK) {
					// Without an output URI the camera returns a small bitmap in the "data" extra,
					// and that bitmap is what gets saved.
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					myAdapter.notifyDataSetChanged();
					File file = new File(Environment
							.getExternalStorageDirectory().getPath());
					file.mkdir();
					// The file is named after the current millisecond time and written as a JPEG
					// at quality 100 to the root of external storage.
					String fileName = String.valueOf(System
							.currentTimeMillis());
					String picturePath = Environment
							.getExternalStorageDirectory().getPath()
							+ File.separator + fileName + ".jpg";

					try {
						FileOutputStream outputStream = new FileOutputStream(
								picturePath);
						bm.compress(Bitmap.CompressFormat.JPEG, 100,
								outputStream);
						outputStream.flush();
						outputStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(UpdateHouseWholeDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
						// On a write failure the photo is not added, so the list never holds an
						// item without a file behind it.
						return;
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(UpdateHouseWholeDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
						return;
					}

					// Left unselected, so submit uploads this path exactly as saved, without the
					// ".png" suffix that server-sourced items get.
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(picturePath);
					Bimp.tempSelectBitmap.add(takePhoto);
				}
				break;

			}
		}
	}

	/**
	 * Shows Bimp.tempSelectBitmap directly plus one add tile; it keeps no image list of its own,
	 * so every change to the shared list needs notifyDataSetChanged.
	 */
	public class GridAdapter extends BaseAdapter {
		private boolean shape;
		private int selectedPosition = -1;
		String[] urlsString = null;
		ViewHolder holder = null;
		private LayoutInflater inflater;
		Context context;

		public GridAdapter(Context context) {
			inflater = LayoutInflater
					.from(UpdateHouseWholeDetailActivity.this);
			this.context = context;
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		/**
		 * Fewer than eight images gives count plus one for the add tile, so 3 images give 4 cells;
		 * from eight images on the count is 8 and no add tile is shown.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() < 8) {
				return Bimp.tempSelectBitmap.size() + 1;
			} else {
				return 8;
			}
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses recycled cells through the ViewHolder stored in the view tag and only inflates
		 * when there is none.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);

				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			/** 最后一张图片显示为添加图片图标 */
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}
			return convertView;
		}

		public void loading() {
			// Notifies through the outer myAdapter field, which is this same adapter once setData
			// has run.
			myAdapter.notifyDataSetChanged();
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	/** 轮子中数字展示的适配器 */
	public class NumberAdapter extends BaseAdapter {
		int mHeight = 50;
		List<String> dataList;

		public NumberAdapter(List<String> list) {
			// The fixed 50 is passed through Utils.pixelToDp once, and every row of the wheel uses
			// the result as its height.
			mHeight = (int) Utils.pixelToDp(
					UpdateHouseWholeDetailActivity.this, mHeight);
			dataList = list;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty.
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txtView = null;
			// New rows are styled once when created; recycled rows keep that styling and only get
			// new text below.
			if (convertView == null) {
				TosGallery.LayoutParams reusedParam = new TosGallery.LayoutParams(
						LayoutParams.MATCH_PARENT,
						mHeight);
				convertView = new TextView(
						UpdateHouseWholeDetailActivity.this);
				convertView.setLayoutParams(reusedParam);
				txtView = (TextView) convertView;
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
				txtView.setTextColor(Color.BLACK);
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

	@Override
	protected void onDestroy() {
		// The image list is static and outlives this activity, so it is emptied here so the next
		// form starts without these images.
		Bimp.tempSelectBitmap.clear();
		if (myImageDownLoader != null)
			myImageDownLoader.cancelTask();
		super.onDestroy();
	}

	private void submit() {
		if (JudgeNet.isNetWorkConnect(this)) {
			// Every category except "房屋求租" needs at least one image before anything else is
			// checked.
			if (!secondType.equals("房屋求租") && (Bimp.tempSelectBitmap == null
					|| Bimp.tempSelectBitmap.size() <= 0)) {
				Toast.makeText(UpdateHouseWholeDetailActivity.this, "请选择图片", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Rebuilt on each submit: the whole-set flag sends a fixed full list, otherwise each
			// selected tile's label followed by a comma, so bed plus TV gives "<bed label>,<TV
			// label>,".
			houseSet = "";
			if (bWhole) {
				houseSet = "床铺,家具,暖气,煤气,宽带网,电磁炉,电视,冰箱,空调,热水器,洗衣机,微波炉,";
			} else {
				if (bBed) {
					houseSet = houseSet + tvBed.getText().toString() + ",";
				}
				if (bFurniture) {
					houseSet = houseSet + tvFurniture.getText().toString()
							+ ",";
				}
				if (bHeating) {
					houseSet = houseSet + tvHeating.getText().toString() + ",";
				}
				if (bGas) {
					houseSet = houseSet + tvGas.getText().toString() + ",";
				}
				if (bInternet) {
					houseSet = houseSet + tvInternet.getText().toString() + ",";
				}
				if (bCableTV) {
					houseSet = houseSet + tvCableTV.getText().toString() + ",";
				}
				if (bTV) {
					houseSet = houseSet + tvTV.getText().toString() + ",";
				}
				if (bRefrigerator) {
					houseSet = houseSet + tvRefrigerator.getText().toString()
							+ ",";
				}
				if (bAirConditioner) {
					houseSet = houseSet + tvAirConditioner.getText().toString()
							+ ",";
				}
				if (bHeater) {
					houseSet = houseSet + tvHeater.getText().toString() + ",";
				}
				if (bWashingMachine) {
					houseSet = houseSet + tvWashingMachine.getText().toString()
							+ ",";
				}

				if (bMicrowaveOven) {
					houseSet = houseSet + tvMicrowaveOven.getText().toString()
							+ ",";
				}
			}
			title = et_house_title.getText().toString();
			description = et_house_description.getText().toString();
			village = et_house_village.getText().toString();
			price = et_house_rent.getText().toString();
			mianji = et_house_mianji.getText().toString();
			// The else-if chain stops at the first empty required field and shows only that
			// message; category index 3 skips the rent and room-type checks.
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(UpdateHouseWholeDetailActivity.this, "标题不能为空",
						Toast.LENGTH_SHORT).show();

			} else if (TextUtils.isEmpty(description)) {
				Toast.makeText(UpdateHouseWholeDetailActivity.this, "描述不能为空",
						Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(firstType)) {
				Toast.makeText(UpdateHouseWholeDetailActivity.this, "请选择类型",
						Toast.LENGTH_SHORT).show();
			}else if (typePosition != 3 && TextUtils.isEmpty(price)) {
				Toast.makeText(UpdateHouseWholeDetailActivity.this, "租金不能为空",
						Toast.LENGTH_SHORT).show();
			}else if (typePosition != 3 && TextUtils.isEmpty(huxing)) {
				Toast.makeText(UpdateHouseWholeDetailActivity.this, "户型不能为空",
						Toast.LENGTH_SHORT).show();
			}else  {
				// Categories 0 and 1 also require area size, floor and estate name, and each
				// missing one returns early.
				if (typePosition != 2 && typePosition != 3) {
					if (TextUtils.isEmpty(mianji)) {
						Toast.makeText(UpdateHouseWholeDetailActivity.this, "面积不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (TextUtils.isEmpty(floor)) {
						Toast.makeText(UpdateHouseWholeDetailActivity.this, "楼层不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (TextUtils.isEmpty(village)) {
						Toast.makeText(UpdateHouseWholeDetailActivity.this, "小区不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Blanks the fields the chosen category does not use before sending: index 3
				// clears nearly every house field, index 1 clears facilities and role, index 2
				// clears role, area, floor and facilities.
				if (typePosition == 4 - 1) {
					houseSet = "";
					roleType = "";
					mianji = "";
					floor = "";
					village = "";
					ting = "";
					wei = "";
					huxing = "";
					price = "";
				} else if (typePosition != 0) {
					if (typePosition == 2 - 1) {
						houseSet = "";
						roleType = "";

					} else if (typePosition == 3 - 1) {
						roleType = "";
						area = "";
						floor = "";
						houseSet = "";

					}
				}
				contactPhone = et_house_contactPhone.getText().toString().trim();

				View v1 = getLayoutInflater().inflate(R.layout.progress_dialog,
						null, false);
				TextView tv_dialog = (TextView) v1.findViewById(R.id.tv_dialog);
				tv_dialog.setText("正在修改...");
				submitDialog = new Dialog(this, R.style.myDialogTheme);
				submitDialog.setContentView(v1);
				submitDialog.show();

				if (secondType.equals("房屋求租") || (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0)) {
					// The button is disabled and relabelled until a callback restores it, so a
					// second tap cannot send a duplicate request.
					btn_house_publish_whole_bottom.setClickable(false);
					btn_house_publish_whole_bottom
							.setBackgroundColor(getResources().getColor(
									R.color.gray_light));
					btn_house_publish_whole_bottom.setText("正在修改帖子。。。");
					String memberId = AppVariable.memberID;
					String time = System.currentTimeMillis() + "";
					// Same token scheme as the read request, now using the logged-in member id.
					String mdString = MD5Service.GetMD5Code(memberId
							+ "TOKEN_SALT_PLACEHOLDER" + time);
					RequestParams params = new RequestParams();
					params.addBodyParameter("memberId", memberId);
					params.addBodyParameter("time", time);
					params.addBodyParameter("token", mdString);
					params.addBodyParameter("postId", ID);
					params.addBodyParameter("title", title);
					params.addBodyParameter("description", description);
					params.addBodyParameter("firstType", firstType);
					params.addBodyParameter("secondType", secondType);
					params.addBodyParameter("roleType", roleType);
					params.addBodyParameter("shiyong", shiyong);
					params.addBodyParameter("price", price);
					params.addBodyParameter("unit", unit);
					params.addBodyParameter("contactPhone", contactPhone);
					params.addBodyParameter("province", province);
					params.addBodyParameter("city", city);
					params.addBodyParameter("area", area);
					params.addBodyParameter("village", village);
					params.addBodyParameter("huxing", huxing);
					Log.e("huxing", huxing);
					params.addBodyParameter("ting", ting);
					Log.e("ting", ting);
					params.addBodyParameter("wei", wei);
					Log.e("wei", wei);
					params.addBodyParameter("mianji", mianji);
					params.addBodyParameter("floor", floor);
					params.addBodyParameter("houseSet", houseSet);
					params.addBodyParameter("houseSource", houseSource);
					params.addBodyParameter("shareType", shareType);
					// At most eight files are attached as photo0 to photo7; server-sourced items
					// upload their cached path plus ".png", camera items their saved path.
					if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
						if (Bimp.tempSelectBitmap.size() > 8) {
							for (int i = 0; i < 8; i++) {
								if(Bimp.tempSelectBitmap.get(i).isSelected){
									params.addBodyParameter("photo" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath
											+ ".png"));
									Log.e("第"+i+"张图片地址",Bimp.tempSelectBitmap.get(i).imagePath
											+ ".png");
								} else{
									params.addBodyParameter("photo" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath));
									Log.e("第"+i+"张图片地址","" + Bimp.tempSelectBitmap.get(i).imagePath);
								}
							}
						} else {
							int len = 8;
							if (Bimp.tempSelectBitmap.size() > 8) {
								len = 8;
							} else {
								len = Bimp.tempSelectBitmap.size();
							}
							for (int i = 0; i < len; i++) {
								if(Bimp.tempSelectBitmap.get(i).isSelected){
									params.addBodyParameter("photo" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath
											+ ".png"));
									Log.e("第"+i+"张图片地址",Bimp.tempSelectBitmap.get(i).imagePath
											+ ".png");
								} else{
									params.addBodyParameter("photo" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath));
									Log.e("第"+i+"张图片地址","" + Bimp.tempSelectBitmap.get(i).imagePath);
								}
								
							}
						}
					} else {
						// Reached only for "房屋求租" with no images, when a single fixed path is sent
						// under the key "photo".
						params.addBodyParameter("photo", new File(
								"/sdcard/rainbow111111.jpg"));
					}
					String url = AppVariable.uriString + "/editPost?_wadl";
					xHttpClientUtils.post(url, params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e("onFailure", "" + arg1);
									btn_house_publish_whole_bottom
											.setClickable(true);
									btn_house_publish_whole_bottom
											.setBackgroundColor(getResources()
													.getColor(R.color.blue));
									btn_house_publish_whole_bottom.setText("修改");
									submitDialog.dismiss();
									String str = "" + arg0;
									Log.e("onFailure--HttpException=", "");
									Log.e("onFailure--==String", arg1);
									if (str.contains("refused")) {
										Toast.makeText(
												UpdateHouseWholeDetailActivity.this,
												getResources()
														.getString(
																R.string.hint_failure_1),
												Toast.LENGTH_SHORT).show();
									} else if (str.contains("Timeout")) {
										Toast.makeText(
												UpdateHouseWholeDetailActivity.this,
												getResources()
														.getString(
																R.string.hint_failure_2),
												Toast.LENGTH_SHORT).show();

									} else {
										Toast.makeText(
												UpdateHouseWholeDetailActivity.this,
												"发布失败,"
														+ getResources()
																.getString(
																		R.string.hint_failure_3),
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> arg0) {
									Log.e("onSuccess", "" + arg0.result);
									String response = arg0.result;
									try {
										JSONObject jsonObject = new JSONObject(
												response);
										String retCode = jsonObject
												.getString("retCode");
										if (retCode.equals("T")) {
											Intent intent = new Intent(UpdateHouseWholeDetailActivity.this,MyCardActivity.class);
											// Result code 101 with an intent naming MyCardActivity
											// is handed back to the caller before finishing.
											setResult(101, intent);
											Toast.makeText(
													UpdateHouseWholeDetailActivity.this,
													"修改成功", Toast.LENGTH_SHORT)
													.show();
											finish();
										} else {
											Toast.makeText(
													UpdateHouseWholeDetailActivity.this,
													getResources().getString(R.string.hint_sucess_2),
													Toast.LENGTH_SHORT).show();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									} finally {
										btn_house_publish_whole_bottom
												.setClickable(true);
										btn_house_publish_whole_bottom
												.setBackgroundColor(getResources()
														.getColor(R.color.blue));
										btn_house_publish_whole_bottom
												.setText("修改");
										submitDialog.dismiss();
									}

								}
							});
				} else {
					Toast.makeText(UpdateHouseWholeDetailActivity.this, "请选择图片",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(UpdateHouseWholeDetailActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
