/*
 * Builds and submits a publish form for one of several leisure categories, chosen by the "type"
 * string passed in the launching Intent. onCreate runs getData first, which sets the category
 * fields, the type list and which rows are visible. initView then wires the spinners, the photo
 * grid and the popups, and the spinner listeners keep the current choices in plain fields. Photos
 * live in the static list Bimp.tempSelectBitmap: the camera result adds to it, grid taps remove
 * from it, submit uploads every entry's file path, and onDestroy recycles and clears it. submit
 * checks network, login and input, then posts everything as a multipart request and closes the
 * screen when the server answers retCode "T".
 */
package com.fenvonix.activity.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.photodemo2.AlbumActivity;
import com.example.photodemo2.util.Bimp;
import com.example.photodemo2.util.ImageBucket;
import com.example.photodemo2.util.ImageItem;
import com.example.rainbow.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.adapter.MySpinerAdapterArray;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.ReWriteGridView;
import com.fenvonix.rongyun.MapSerchActivity;
import com.fenvonix.service.xHttpClientUtils;
import com.fenvonix.wheel.widget.CheckSwitchButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity is its own click listener, so onClick dispatches on view id for the title bar, the
 * photo popup buttons, the submit button, the location row and the exit prompt.
 */
public class ReadingExhibitionPublishActivity extends Activity implements OnClickListener {
	/**
	 * The "login" preferences file; submit reads "loginStatus" and "memberID" from it.
	 */
	private SharedPreferences mySharedPreferences;

	private RelativeLayout rlTitle;

	private View titleView;
	private LayoutInflater inflater;
	private ImageView iv_back;
	private TextView tv_common_title;
	private TextView tv_common_notice;

	Button et_publish_exhibition_submit;

	EditText et_publish_exhibition_title;
	EditText et_publish_exhibition_description;
	
	EditText et_publish_exhibition_connactname;
	EditText et_publish_exhibition_connactphone;

	RelativeLayout parent;

	Button bt1;
	Button bt2;
	Button bt3;
	LinearLayout ll_marrige_publish_type;
	View v_marrige_publish_type1;
	View ll_paymethod_below;
	/** 标题类型 */
	String titleType;
	String titleTypeName;
	/** 标题 */
	String title = "";

	/** 描述 */
	String description = "";
	/**
	 * web端对应接口字段
	 */
	String firstType = "";
	/**
	 * web端对应接口字段
	 */
	String secondType = "";
	/**
	 * web端对应接口字段
	 */
	String roleType = "";
	/**
	 * web端对应接口字段
	 */
	String shiyong = "";
	/**
	 * web端对应接口字段
	 */
	String business = "";
	/**
	 * web端对应接口字段
	 */
	String price = "";
	/**
	 * web端对应接口字段
	 */
	String unit = "";
	/**
	 * web端对应接口字段
	 */
	String contactName = "";
	/**
	 * web端对应接口字段
	 */
	String contactPhone = "";
	String contactQq = "";
	String contactWenxin = "";
	String paymethod = "";
	String zhuti = "";
	String province = "";
	String city = "";
	String area = "";
	/**
	 * web端对应接口字段
	 */
	String village = "";
	/**
	 * web端对应接口字段
	 */
	String huxing = "";
	/**
	 * web端对应接口字段
	 */
	String mianji = "";
	/**
	 * web端对应接口字段
	 */
	String floor = "";
	/**
	 * web端对应接口字段
	 */
	String houseSet = "";
	/**
	 * web端对应接口字段
	 */
	String houseSource = "个人";
	/**
	 * Not set anywhere in this class, so it is posted as an empty string unless something else
	 * assigns it.
	 */
	String shareType = "";

	Spinner sp_marriage_publish_shiyong;
	Spinner sp_marriage_publish_choosetype;

	Spinner sp_publish_exhibition_zhuti;

	Spinner sp_publish_exhibition_paymethod;
	
	TextView tv_location;

	MySpinerAdapterArray shiyongAdapter;
	MySpinerAdapterArray paymethodAdapter;
	MySpinerAdapterArray zhutiTypeAdapter;

	MySpinerAdapterArray choosetypeAdapter;
	MySpinerAdapterArray chooseCityAdapter;
	ArrayAdapter<String> typeAdapter;
	/** "适用" */
	String[] shiyongType = null;
	String[] choosetype = null;
	String[] CityData = null;
	String[] paymethodType = null;
	String[] zhutiType = null;

	Dialog dialog;

	Dialog cityDialog;

	/**
	 * Index into type chosen in the type spinner; submit reads type[typePosition] to fill
	 * secondType.
	 */
	int typePosition; // 类型位置
	int shiyongPosition; // 适用位置

	private CheckSwitchButton mCheckSwithcButton;
	private CheckSwitchButton mEnableCheckSwithcButton;

	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private View popView;

	LinearLayout ll_house_whole_image;
	private ReWriteGridView gv_house_whole_image;
	private MyGridAdapter gridAdapter;
	ArrayList<ImageItem> selectBitmap;
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000001;

	int screenWidth, screenHeight;
	/**
	 * Public and static but never read or written in this class.
	 */
	public static List<ImageBucket> contentList;

	LinearLayout ll_paymethod;
	LinearLayout ll_zhuti;
	/**
	 * Both arrays are null unless getData loads them; type null means no type spinner adapter and
	 * an empty secondType.
	 */
	String type2[] = null;
	String type[] = null;
	
	View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which is why it comes ahead of super.onCreate and the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rainbow_readingexception_publish);
		mySharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
		initScreenSize();
		// These rows are looked up here, before getData, because getData hides some of them
		// depending on the category.
		ll_paymethod=(LinearLayout) findViewById(R.id.ll_paymethod);
		ll_paymethod_below=findViewById(R.id.ll_paymethod_below);
		ll_zhuti=(LinearLayout) findViewById(R.id.ll_zhuti);

		// getData has to run before initView: initView reads titleTypeName, titleType and type,
		// which getData sets.
		getData();
		initView();
	}

	/**
	 * 获取屏幕尺寸
	 */
	private void initScreenSize() {
		WindowManager wm = this.getWindowManager();
		// Only screenWidth is used, to size the exit prompt to 80% of the screen.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 获取intent传递的数据
	 */
	private void getData() {
		ll_marrige_publish_type = (LinearLayout) findViewById(R.id.ll_marrige_publish_type1);
		v_marrige_publish_type1 = findViewById(R.id.v_marrige_publish_type1);
		ll_marrige_publish_type.setVisibility(View.GONE);
		v_marrige_publish_type1.setVisibility(View.GONE);
		// The launching Intent must carry a non-null "type" extra, since equals is called on it
		// straight away. An unknown value matches no branch and leaves firstType empty, so submit
		// later stops with "请选择类型".
		titleType = getIntent().getStringExtra("type");
		// The type row starts hidden; marriage, travel, pet, read and qiuzhi show it and load a
		// type list, and the other categories keep it hidden with type left null.
		if (titleType.equals("marriage")) {
			firstType = getResources().getString(R.string.marriage);
			titleTypeName = getResources().getString(R.string.marriage);
			ll_marrige_publish_type.setVisibility(View.VISIBLE);
			v_marrige_publish_type1.setVisibility(View.VISIBLE);
			ll_paymethod.setVisibility(View.GONE);
			ll_paymethod_below.setVisibility(View.GONE);
			ll_zhuti.setVisibility(View.GONE);

			type = getResources().getStringArray(R.array.marriage);
			type2 = getResources().getStringArray(R.array.marriage1);
		} else if (titleType.equals("travel")) {
			firstType = getResources().getString(R.string.travel);
			titleTypeName = getResources().getString(R.string.travel);
			type = getResources().getStringArray(R.array.lvyou_1);
			ll_paymethod.setVisibility(View.GONE);
			ll_paymethod_below.setVisibility(View.GONE);
			ll_marrige_publish_type.setVisibility(View.VISIBLE);
			v_marrige_publish_type1.setVisibility(View.VISIBLE);
		} else if (titleType.equals("sing")) {
			firstType = getResources().getString(R.string.sing);
			titleTypeName = getResources().getString(R.string.sing);

		} else if (titleType.equals("bar")) {
			firstType = getResources().getString(R.string.bar);
			titleTypeName = getResources().getString(R.string.bar);

		} else if (titleType.equals("bath")) {
			firstType = getResources().getString(R.string.bath);
			titleTypeName = getResources().getString(R.string.bath);

		} else if (titleType.equals("sports")) {
			firstType = getResources().getString(R.string.sports);
			titleTypeName = getResources().getString(R.string.sports);

		} else if (titleType.equals("film")) {
			firstType = getResources().getString(R.string.film);
			titleTypeName = getResources().getString(R.string.film);

		} else if (titleType.equals("pet")) {
			firstType = getResources().getString(R.string.pet);
			titleTypeName = getResources().getString(R.string.pet);
			ll_paymethod.setVisibility(View.GONE);
			ll_paymethod_below.setVisibility(View.GONE);
			ll_marrige_publish_type.setVisibility(View.VISIBLE);
			v_marrige_publish_type1.setVisibility(View.VISIBLE);
			type = getResources().getStringArray(R.array.lvyou_2);
		} else if (titleType.equals("read")) {
			firstType = getResources().getString(R.string.readingexhibition);
			titleTypeName = getResources().getString(R.string.readingexhibition);
			ll_paymethod.setVisibility(View.GONE);
			ll_paymethod_below.setVisibility(View.GONE);
			ll_marrige_publish_type.setVisibility(View.VISIBLE);
			v_marrige_publish_type1.setVisibility(View.VISIBLE);
			type = getResources().getStringArray(R.array.lvyou_3);
		} else if (titleType.equals("qiuzhi")) {
			firstType = getResources().getString(R.string.recruitment);
			titleTypeName = getResources().getString(R.string.recruitment);
			ll_paymethod.setVisibility(View.GONE);
			ll_paymethod_below.setVisibility(View.GONE);
			ll_zhuti.setVisibility(View.GONE);
			ll_marrige_publish_type.setVisibility(View.VISIBLE);
			v_marrige_publish_type1.setVisibility(View.VISIBLE);
			type = getResources().getStringArray(R.array.qiuzhi);
		} else if (titleType.equals("test")) {
			firstType = getResources().getString(R.string.test);
			titleTypeName = getResources().getString(R.string.test);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The shared common_title layout is inflated and added into rlTitle, so its back arrow and
		// notice text are wired here, not in the activity layout.
		rlTitle = (RelativeLayout) findViewById(R.id.rl_readingexception_publish_title);
		inflater = LayoutInflater.from(this);
		titleView = inflater.inflate(R.layout.common_title, null);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_common_title = (TextView) titleView.findViewById(R.id.tv_common_title);
		// titleTypeName stays null when "type" matched no category in getData, so a generic
		// heading is shown instead.
		if (titleTypeName == null) {
			tv_common_title.setText("填写信息");
		} else {
			tv_common_title.setText(titleTypeName);
		}

		// 设置字体
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/ZHS_TYPEFACE.ttf");
		tv_common_title.setTypeface(face);
		tv_common_notice = (TextView) titleView.findViewById(R.id.tv_common_notice);
		tv_common_notice.setTypeface(face);
		tv_common_notice.setOnClickListener(this);
		tv_common_notice.setVisibility(View.VISIBLE);
		rlTitle.addView(titleView);

		// 选择的照片
		ll_house_whole_image = (LinearLayout) findViewById(R.id.ll_house_whole_image1);

		tv_location = (TextView) findViewById(R.id.tv_publish_exhibition_location);
		tv_location.setOnClickListener(this);
		// 确认发布
		et_publish_exhibition_submit = (Button) findViewById(R.id.et_publish_exhibition_submit);
		et_publish_exhibition_submit.setOnClickListener(this);
		et_publish_exhibition_title = (EditText) findViewById(R.id.et_publish_exhibition_title);
		et_publish_exhibition_description = (EditText) findViewById(R.id.et_publish_exhibition_description);

		et_publish_exhibition_connactphone=(EditText) findViewById(R.id.et_publish_exhibition_connactphone);
		// 选择的图片
		gv_house_whole_image = (ReWriteGridView) findViewById(R.id.gv_marrige_publish_image1);
		gridAdapter = new MyGridAdapter(this);
		gv_house_whole_image.setAdapter(gridAdapter);
		gv_house_whole_image.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The grid shows one more cell than there are photos; tapping that last cell, at
				// index equal to the list size, opens the camera/album popup, and tapping any
				// other cell drops that photo. With 3 photos, position 3 opens the popup and
				// position 1 removes the second photo.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(ReadingExhibitionPublishActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(rlTitle, Gravity.BOTTOM, 0, 0);
				} else {
					// 从集合中移除当前选中的图片
					Bimp.tempSelectBitmap.remove(arg2);
					gridAdapter.notifyDataSetChanged();
				}
			}
		});

		// The popup is built once and reused; a background drawable is set together with focusable
		// and outside-touchable so that touches outside or the back key can dismiss it.
		pop = new PopupWindow(this);
		view = getLayoutInflater().inflate(R.layout.publish_choosephoto_pop, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		parent = (RelativeLayout) view.findViewById(R.id.parent);
		bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		parent.setOnClickListener(this);

		sp_publish_exhibition_zhuti = (Spinner) findViewById(R.id.sp_publish_exhibition_zhuti);
		// Each branch maps spinner positions to fixed theme strings, so the order of items in the
		// array resources has to match the switch. Categories outside these two groups get no
		// adapter, and zhuti stays empty.
		if (titleType.equals("travel") || titleType.equals("pet") || titleType.equals("read")) {
			// 游玩,宠物和阅览
			zhutiType = getResources().getStringArray(R.array.zhuti_lvyous);
			zhutiTypeAdapter = new MySpinerAdapterArray(this, zhutiType);
			sp_publish_exhibition_zhuti.setAdapter(zhutiTypeAdapter);
			sp_publish_exhibition_zhuti.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Position 3 gives "原创" here but "分享" in the other branch, because the two
					// arrays list different themes.
					switch (position) {
					case 0:
						zhuti = "约会";
						break;
					case 1:
						zhuti = "组团";
						break;
					case 2:
						zhuti = "活动";
						break;
					case 3:
						zhuti = "原创";
						break;
					case 4:
						zhuti = "分享";
						break;

					default:
						zhuti = "约会";
						break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					zhuti = "";
				}
			});
		}else if (titleType.equals("sing") || titleType.equals("bar") || titleType.equals("bath") || titleType.equals("sports") || titleType.equals("film")) {
			//ktv、酒吧、洗澡、运动、电影
			zhutiType = getResources().getStringArray(R.array.zhuti_changges);
			zhutiTypeAdapter = new MySpinerAdapterArray(this, zhutiType);
			sp_publish_exhibition_zhuti.setAdapter(zhutiTypeAdapter);
			sp_publish_exhibition_zhuti.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
					case 0:
						zhuti = "约会";
						break;
					case 1:
						zhuti = "组团";
						break;
					case 2:
						zhuti = "活动";
						break;
					case 3:
						zhuti = "分享";
						break;

					default:
						zhuti = "约会";
						break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					zhuti = "";
				}
			});
		}
		// "支付方式"
		sp_publish_exhibition_paymethod = (Spinner) findViewById(R.id.sp_publish_exhibition_paymethod);
		paymethodType = getResources().getStringArray(R.array.paymethod);
		paymethodAdapter = new MySpinerAdapterArray(this, paymethodType);
		sp_publish_exhibition_paymethod.setAdapter(paymethodAdapter);
		sp_publish_exhibition_paymethod.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The switch mirrors the order of R.array.paymethod; position 2, for example,
				// stores "我请客". The stored text is what submit sends as "contactOther".
				switch (position) {
				case 0:
					paymethod = "A A 制";
					break;
				case 1:
					paymethod = "咱面议";
					break;
				case 2:
					paymethod = "我请客";
					break;
				case 3:
					paymethod = "免费送";
					break;
				case 4:
					paymethod = "有礼品";
					break;
				case 5:
					paymethod = "俺倒贴";
					break;

				default:
					paymethod = "A A 制";
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				paymethod = "";
			}
		});

		// 支付方式开启按钮
		mCheckSwithcButton = (CheckSwitchButton) findViewById(R.id.mCheckSwithcButton);
		// Payment starts switched on, so the spinner is enabled and its first selection fills
		// paymethod.
		mCheckSwithcButton.setChecked(true);
		mCheckSwithcButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Switching off empties paymethod so nothing is sent. Switching back on calls the
				// spinner's own listener with its current position, because the spinner does not
				// fire again when its selection has not changed.
				if (isChecked) {
					sp_publish_exhibition_paymethod.setEnabled(true);
					// 重新打开时取回下拉框仍显示的支付方式
					sp_publish_exhibition_paymethod.getOnItemSelectedListener().onItemSelected(sp_publish_exhibition_paymethod, null,
							sp_publish_exhibition_paymethod.getSelectedItemPosition(), 0);
				} else {
					sp_publish_exhibition_paymethod.setEnabled(false);
					paymethod = "";
				}
			}
		});

		// 适用
		sp_marriage_publish_shiyong = (Spinner) findViewById(R.id.sp_marriage_publish_shiyong);
		shiyongType = getResources().getStringArray(R.array.shiyong);
		shiyongAdapter = new MySpinerAdapterArray(this, shiyongType);
		sp_marriage_publish_shiyong.setAdapter(shiyongAdapter);
		sp_marriage_publish_shiyong.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Any position other than 0 to 2 leaves shiyong as it was; before the first
				// selection it is an empty string.
				switch (position) {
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
			public void onNothingSelected(AdapterView<?> parent) {
				shiyong = "不限";
			}
		});

		// 发布提交 的类型
		sp_marriage_publish_choosetype = (Spinner) findViewById(R.id.sp_marriage_publish_choosetype1);
		// The type spinner gets an adapter only for categories whose type list getData loaded;
		// otherwise typePosition stays 0 and is never used.
		if (type != null) {
			choosetypeAdapter = new MySpinerAdapterArray(this, type);
			sp_marriage_publish_choosetype.setAdapter(choosetypeAdapter);
			sp_marriage_publish_choosetype.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					typePosition = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					typePosition = 0;
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the grid whenever the screen comes back into view, so it reflects any change
		// to Bimp.tempSelectBitmap made while it was stopped.
		if (gridAdapter != null)
			gridAdapter.update();
	}

	/**
	 * Grid adapter that reads straight from the static Bimp.tempSelectBitmap and keeps no copy of
	 * its own, so any change to that list shows after the next notifyDataSetChanged.
	 */
	public class MyGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public MyGridAdapter(Context context) {
			inflater = LayoutInflater.from(ReadingExhibitionPublishActivity.this);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// The count is the photo count plus one for the add tile, capped at 8. With 8 photos
			// there are exactly 8 cells and no add tile, so the popup cannot be opened from the
			// grid.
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

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The cell at index equal to the list size is the add tile and shows the add icon;
			// every other cell shows that item's bitmap.
			if (position == Bimp.tempSelectBitmap.size()) {
				viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					viewHolder.image.setVisibility(View.GONE);
				}
			} else {
				viewHolder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * On message 1 this refreshes the grid on the thread that created the adapter; nothing in
		 * this class sends that message.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					gridAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading() {
			gridAdapter.notifyDataSetChanged();
		}
	}

	public void photo() {
		// The camera is started only when external storage is mounted, because onActivityResult
		// saves the picture under the storage root.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The back arrow does not close the screen; it opens the same exit prompt as the back
			// key.
			initPopupwindow();
			break;
		case R.id.tv_common_notice: {
			Intent intent = new Intent(this, PublishNoticeContextActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.parent:
			// Every popup action also clears the slide-in animation started when the popup opened.
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		case R.id.item_popupwindows_camera:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				photo();
			} else {
				Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
			}
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		case R.id.item_popupwindows_Photo: {
			// The album screen is started without a request code, so photos picked there come back
			// only through Bimp.tempSelectBitmap and are shown by the onStart refresh.
			Intent intent = new Intent(this, AlbumActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		}
		case R.id.item_popupwindows_cancel:
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		case R.id.et_publish_exhibition_submit:
			submit();
			break;
		case R.id.tv_publish_exhibition_location:
			// The category name is passed to the map screen; its reply comes back to
			// onActivityResult under request code 201601210.
			Intent it = new Intent(this, MapSerchActivity.class);
			it.putExtra("firstType", titleTypeName);
			startActivityForResult(it, 201601210);
			break;
		case R.id.tv_prompt_ensure:
			// Confirming exit dismisses the prompt before finish, so the popup window does not
			// outlive the activity.
			if (mpoPopupWindow != null && mpoPopupWindow.isShowing()) {
				mpoPopupWindow.dismiss();
			}
			this.finish();
			break;
		case R.id.tv_prompt_cancel:
			mpoPopupWindow.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * super is never called, so the back key never closes the screen directly; it shows the exit
	 * prompt, and does nothing if the prompt is already showing.
	 */
	public void onBackPressed() {
		if (mpoPopupWindow == null) {
			initPopupwindow();
		} else {
			if (mpoPopupWindow != null && !mpoPopupWindow.isShowing()) {
				initPopupwindow();
			}
		}
	}

	/**
	 * Created lazily by initPopupwindow and reused; onClick and onBackPressed test it for null
	 * before using it.
	 */
	public PopupWindow mpoPopupWindow;
	TextView tv_prompt_cancel, tv_prompt_ensure;
	RelativeLayout tv_prompt_size;

	/**
	 * 提示是否退出
	 */
	private void initPopupwindow() {
		// 加载popupWindow菜单显示界面
		if (popView == null) {
			// The layout is inflated and its listeners set only once; later calls reuse popView.
			popView = LayoutInflater.from(this).inflate(R.layout.yes_or_no, null);

			tv_prompt_size = (RelativeLayout) popView.findViewById(R.id.tv_prompt_size);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_prompt_size.getLayoutParams();
			// Sets the dialog box to 80% of the screen width; with a 1080-pixel-wide screen the
			// box is 864 pixels wide.
			params.width = (int) (screenWidth * 0.8);
			tv_prompt_size.setLayoutParams(params);

			tv_prompt_cancel = (TextView) popView.findViewById(R.id.tv_prompt_cancel);
			tv_prompt_cancel.setOnClickListener(this);
			tv_prompt_ensure = (TextView) popView.findViewById(R.id.tv_prompt_ensure);
			tv_prompt_ensure.setOnClickListener(this);
		}
		// 创建显示菜单的popupWindow对象
		if (mpoPopupWindow == null) {
			mpoPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The prompt fills the whole screen; with focus off, its two buttons are handled by
			// this activity's onClick.
			mpoPopupWindow.setFocusable(false);
			mpoPopupWindow.setOutsideTouchable(true);
		}
		mpoPopupWindow.showAtLocation(rlTitle, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 地图选取的位置
		case 201601210:
			// With the expected result code, the map screen's "address" is shown in tv_location
			// and its "business" is kept for submit; submit reads the address back from the text
			// view.
			if (resultCode == 20160121) {
				String address = data.getStringExtra("address");
				business = data.getStringExtra("business");
				tv_location.setText(address);
				break;
			}
			// 未返回位置时继续按拍照结果处理
		case TAKE_PICTURE:
			// Saves the camera bitmap from the "data" extra as a JPEG at quality 100, named after
			// the current milliseconds, in the external storage root. The ImageItem is added only
			// after the file is written, because submit uploads the file path, not the bitmap. If
			// saving fails the method returns early and nothing is added.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				gridAdapter.notifyDataSetChanged();

				File file = new File(Environment.getExternalStorageDirectory().getPath());
				if (!file.exists())
					file.mkdir();
				String name = String.valueOf(System.currentTimeMillis());
				String fileName = "" + Environment.getExternalStorageDirectory().getPath() + File.separator + name + ".jpg";
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(fileName);
					bm.compress(CompressFormat.JPEG, 100, fos); // Compress拍照获得的图片到文件中去
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
					return;
				}

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(fileName);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Recycles every bitmap, walking from the end, and then clears the shared static list, so
		// the next time this screen opens it starts with no photos.
		for (int i = Bimp.tempSelectBitmap.size() - 1; i >= 0; i--) {
			if (null != Bimp.tempSelectBitmap.get(i).getBitmap() && !Bimp.tempSelectBitmap.get(i).getBitmap().isRecycled()) {
				Bimp.tempSelectBitmap.get(i).getBitmap().recycle();
				Bimp.tempSelectBitmap.get(i).setBitmap(null);
			}
		}
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	// 提交发布资料
	public void submit() {
		// The checks run in order: network, the login flag, then a member id, which falls back to
		// the stored "memberID" when the in-memory one is empty, then at least one photo, then
		// title, description and category. Each failure shows a toast and sends nothing.
		if (!JudgeNet.isNetWorkConnect(this)) {
			Toast.makeText(ReadingExhibitionPublishActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!mySharedPreferences.getBoolean("loginStatus", false)) {
			Toast.makeText(ReadingExhibitionPublishActivity.this, "登录后才能查看", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(AppVariable.memberID)) {
			Log.e("AppVariable.memberID", "AppVariable.memberID为空");
			AppVariable.memberID = mySharedPreferences.getString("memberID", null);
			if (TextUtils.isEmpty(AppVariable.memberID)) {
				Toast.makeText(ReadingExhibitionPublishActivity.this, "请退出后重新登录", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
			// 发布类型
			if (type != null)
				secondType = type[typePosition];

			// 发布标题
			title = et_publish_exhibition_title.getText().toString();
			// 描述
			description = et_publish_exhibition_description.getText().toString()
					.trim();
			// 联系电话
			contactPhone = et_publish_exhibition_connactphone
					.getText().toString().trim();

			// The title is taken as typed while description and phone are trimmed, so only the
			// description is checked with surrounding spaces removed.
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(ReadingExhibitionPublishActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(description)) {
				Toast.makeText(ReadingExhibitionPublishActivity.this, "描述不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(firstType)) {
				Toast.makeText(ReadingExhibitionPublishActivity.this, "请选择类型", Toast.LENGTH_SHORT).show();
			} else {
				// The price unit depends only on the chosen type: "合租房" gives a per-day unit, and
				// every other type, including an empty one, gives per month.
				if (secondType.equals("合租房")) {
					unit = "元/日";
				} else {
					unit = "元/月";
				}

				// 自定义一个进度带等待字样的弹出框
				View view = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
				TextView tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
				tv_dialog.setText("正在发布...");
				dialog = new Dialog(ReadingExhibitionPublishActivity.this, R.style.myDialogTheme);
				dialog.setContentView(view);
				dialog.show();

				// The button is disabled and greyed while the request runs, so the form cannot be
				// posted twice; both callbacks turn it back on.
				et_publish_exhibition_submit.setClickable(false);
				et_publish_exhibition_submit.setText("正在发布。。。");
				et_publish_exhibition_submit.setBackgroundColor(getResources().getColor(R.color.gray_light));

				String memberId = AppVariable.memberID;
				String time = System.currentTimeMillis() + "";
				// The token is the MD5 of the member id, a fixed string and the same millisecond
				// time sent as "time", so both values must reach the server unchanged.
				String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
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
				params.addBodyParameter("business", business);
				params.addBodyParameter("address",tv_location.getText().toString().trim());
				params.addBodyParameter("beaway", "");
				params.addBodyParameter("price",price);
				params.addBodyParameter("unit", unit);
				// The server's contactName field carries the chosen theme and contactOther carries
				// the payment choice; the contact name and QQ/WeChat fields of this class are not
				// sent.
				params.addBodyParameter("contactName", zhuti);
				params.addBodyParameter("contactPhone", contactPhone);
				params.addBodyParameter("contactOther", paymethod);
				params.addBodyParameter("village", village);
				params.addBodyParameter("huxing", huxing);
				params.addBodyParameter("mianji", mianji);
				params.addBodyParameter("floor", floor);
				params.addBodyParameter("houseSet", houseSet);
				params.addBodyParameter("houseSource", houseSource);
				params.addBodyParameter("shareType", shareType);
				
				// 设置图片
				if (Bimp.tempSelectBitmap.size() > 0) {
					if (Bimp.tempSelectBitmap != null) {
						// Each photo is sent as a separate part named photo0, photo1 and so on, in
						// list order, from the file path saved with it.
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							params.addBodyParameter("photo" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath));
						}
					}
				} else {
					params.addBodyParameter("photo", new File("/sdcard/rainbow111111.jpg"));
				}
				String url = AppVariable.uriString + "/fabuPost?_wadl";

				xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("1111111---onFailure", "" + arg1);
						
						et_publish_exhibition_submit.setClickable(true);
						et_publish_exhibition_submit.setText("确认发布");
						et_publish_exhibition_submit.setBackgroundColor(getResources().getColor(R.color.blue));

						// The failure is shown to the user by matching text in the exception:
						// "refused" and "Timeout" get their own messages, and anything else gets
						// the general failure text.
						String string = "" + arg0;
						dialog.dismiss();
						if (string.contains("refused")) {
							Toast.makeText(ReadingExhibitionPublishActivity.this, getResources().getString(R.string.hint_failure_1), Toast.LENGTH_SHORT).show();
						} else if (string.contains("Timeout")) {
							Toast.makeText(ReadingExhibitionPublishActivity.this, getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ReadingExhibitionPublishActivity.this, "发布失败," + getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("222222---onSuccess", "" + arg0.result);
						String result = arg0.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Only retCode "T" counts as success and closes the screen. Any other
							// code shows a message and keeps the form filled, and a reply that is
							// not valid JSON is only logged, though the finally block still
							// restores the button and closes the dialog.
							String retCode = jsonObject.getString("retCode");
							if (retCode.equals("T")) {
								Toast.makeText(ReadingExhibitionPublishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(ReadingExhibitionPublishActivity.this, getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							et_publish_exhibition_submit.setClickable(true);
							et_publish_exhibition_submit.setText("确认发布");
							et_publish_exhibition_submit.setBackgroundColor(getResources().getColor(R.color.blue));
							dialog.dismiss();
						}
					}
				});
			}
		} else {
			// Reached when no photo is selected, because the photo check wraps all the other field
			// checks.
			Toast.makeText(ReadingExhibitionPublishActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
		}
	}

}
