/*
 * Lets the user pick house-listing filters and hands them back to the calling screen as a result
 * Intent. Each filter row opens the same full-screen PopupWindow, whose ListView is backed by the
 * shared list. setValue refills that list from a label array and records in id which row asked,
 * and a tap in the list writes the chosen label back into that row through setTextValue. The
 * confirm button turns the rent and room labels into query values, adds source, floor and keyword,
 * and finishes with GlobalVariable.CONDITION_RESPONSE_CODE. Which rent labels are offered depends
 * on the secondType extra.
 */
package com.fenvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.other.GlobalVariable;

import java.util.ArrayList;

public class RequirementFilterActivity extends Activity implements OnClickListener {
	TextView tv_choose_arear, tv_choose_rent, tv_choose_room, tv_choose_source,
			tv_choose_floor, tv_choose_advantage, tv_choose_type,
			tv_choose_show,tv_choose_renovation;
	Button btn_pop_cancel, btn_ensure;
	EditText etKeyWord;
	TextView tv_common_title, tv_choose_direction;
	/**
	 * Label arrays shown in the picker. Every array except arear starts with "不限", which the
	 * confirm branch of onClick reads as no filter.
	 */
	String[] arear = new String[] { "全上海", "浦东", "闵行", "徐汇", "长宁", "普陀",
			"静安" };
	/**
	 * rent1 and rent2 are two rent scales. onClick shows rent2 only when secondType is "合租房", and
	 * the confirm branch maps labels from both scales to bounds.
	 */
	String[] rent1 = new String[] { "不限", "800以下", "800-1500元", "1500-2000元",
			"2000-4000元", "4000-6000元", "6000-8000元", "8000元以上" };

	String[] rent2 = new String[] { "不限", "50以下", "50-100元", "100-200元",
			"200-500元", "500-1000元", "1000-3000元", "3000元以上" };
	String[] room = new String[] { "不限", "一室", "二室", "三室", "四室", "四室以上" };
	String[] source = new String[] { "不限", "个人", "中介" };
	String[] floor = new String[] { "不限", "女", "男" };
	String[] advantage = new String[] { "不限", "精装修", "家电齐全", "押一付一",
			"单身公寓", "临近地铁", "市政供暖" };
	String[] type = new String[] { "不限", "普通住宅", "公寓", "别墅", "平方/四合院",
			"其它" };
	String[] renovation = new String[] { "不限", "豪华装修", "精装修", "中等装修",
			"简单装修", "毛坯" };
	String[] direction = new String[] { "不限", "东", "南", "西", "北", "南北", "东西" };
	String[] show = new String[] { "不限",  "仅显示有图" };
	RelativeLayout rl_parent;
	LinearLayout ll_screensize;
	LinearLayout ll_housechoose_title;
	/**
	 * Backing data of myAdapter. setValue replaces its contents for whichever row is being edited,
	 * so list positions match the rows of the open popup.
	 */
	ArrayList<String> list = new ArrayList<String>();
	ListView lv_housetype;
	PopupWindow mPopupWindow;
	View popView;
	int screenHeight;
	int screenWidth;
	LayoutInflater inflater;

	RelativeLayout rl_housechoose_title;

	TextView tv_pop_title;

	ArrayAdapter<String> myAdapter;

	/**
	 * id holds the view id of the filter row whose popup is open. setValue sets it, and the list's
	 * item-click callback reads it.
	 */
	int id, showX, showY;
	View titleView;
	LinearLayout ll_filter_title;
	ImageView iv_back;
	RelativeLayout rl_pop;
	/**
	 * Listing subtype passed in by the caller as the "secondType" extra. It is compared against
	 * "合租房" to choose the rent scale.
	 */
	String secondType="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.requirement_filter);
		// Must run before initView, which sizes the popup from screenWidth.
		getScreenSize();
		initView();
	}

	/**
	 * Reads the display size into screenWidth and screenHeight, and also pulls the secondType
	 * extra from the launching Intent.
	 */
	private void getScreenSize() {
		WindowManager manager = getWindowManager();
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
		secondType=getIntent().getStringExtra("secondType");

	}

	/**
	 * Binds every filter row and button to this activity's onClick, then builds the picker popup
	 * once. Later clicks only swap its list contents and title.
	 */
	private void initView() {
		rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);
		ll_filter_title = (LinearLayout) findViewById(R.id.ll_filter_title);
		// The shared title bar is inflated separately and appended into ll_filter_title. Its back
		// arrow is therefore looked up in titleView rather than in the activity layout.
		titleView = LayoutInflater.from(this).inflate(R.layout.common_title,
				null);
		tv_common_title = (TextView) titleView
				.findViewById(R.id.tv_common_title);
		tv_common_title.setText("筛选");
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		ll_filter_title.addView(titleView);
		btn_ensure = (Button) findViewById(R.id.btn_ensure);
		btn_ensure.setOnClickListener(this);

		etKeyWord = (EditText) findViewById(R.id.et_keyword);
		etKeyWord.setOnClickListener(this);

		tv_choose_arear = (TextView) findViewById(R.id.tv_choose_arear);
		tv_choose_arear.setOnClickListener(this);
		tv_choose_rent = (TextView) findViewById(R.id.tv_choose_rent);
		tv_choose_rent.setOnClickListener(this);
		tv_choose_room = (TextView) findViewById(R.id.tv_choose_room);
		tv_choose_room.setOnClickListener(this);

		tv_choose_source = (TextView) findViewById(R.id.tv_choose_source);
		tv_choose_source.setOnClickListener(this);
		tv_choose_advantage = (TextView) findViewById(R.id.tv_choose_advantage);
		tv_choose_advantage.setOnClickListener(this);
		tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
		tv_choose_type.setOnClickListener(this);
		tv_choose_renovation = (TextView) findViewById(R.id.tv_choose_renovation);
		tv_choose_renovation.setOnClickListener(this);
		tv_choose_floor = (TextView) findViewById(R.id.tv_choose_floor);
		tv_choose_floor.setOnClickListener(this);
		tv_choose_direction = (TextView) findViewById(R.id.tv_choose_direction);
		tv_choose_direction.setOnClickListener(this);
		tv_choose_show = (TextView) findViewById(R.id.tv_choose_show);
		tv_choose_show.setOnClickListener(this);

		inflater = LayoutInflater.from(this);
		popView = inflater.inflate(R.layout.choosetype_publish_house, null);
		rl_parent = (RelativeLayout) popView.findViewById(R.id.rl_parent);
		ll_screensize = (LinearLayout) popView
				.findViewById(R.id.ll_screensize);
		LayoutParams params = (LayoutParams) ll_screensize.getLayoutParams();
		// The popup's content box takes 80% of the screen width; for example, a 1080 px wide
		// screen gives (int) 864.0 = 864 px.
		params.width = (int) (screenWidth * 0.8);
		ll_screensize.setLayoutParams(params);
		ll_housechoose_title = (LinearLayout) popView
				.findViewById(R.id.ll_housechoose_title);
		// Of the two title bars in the popup layout, this hides one and shows the other.
		ll_housechoose_title.setVisibility(View.GONE);
		rl_housechoose_title = (RelativeLayout) popView
				.findViewById(R.id.rl_housechoose_title);
		rl_housechoose_title.setVisibility(View.VISIBLE);
		btn_pop_cancel = (Button) popView.findViewById(R.id.btn_pop_cancel);
		tv_pop_title = (TextView) popView.findViewById(R.id.tv_pop_title);
		lv_housetype = (ListView) popView.findViewById(R.id.lv_housetype);
		myAdapter = new ArrayAdapter<String>(this,
				R.layout.choosetype_publish_house_view, R.id.tv_house_type,
				list);
		lv_housetype.setAdapter(myAdapter);

		lv_housetype.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mPopupWindow != null) {
					// The qualified this.id is needed because the callback's own long id parameter
					// shadows the field. The field names which filter row receives the label at
					// position.
					setTextValue(RequirementFilterActivity.this.id, position);
 					mPopupWindow.dismiss();
				}
			}
		});
		btn_pop_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) {
 					mPopupWindow.dismiss();
				}
			}
		});
		// rl_parent is the root of the full-screen popup, so a tap that reaches it closes the
		// popup without changing any row.
		rl_parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// The popup fills the window. A background drawable is set so outside touches are
		// delivered and can dismiss it, and focusable false leaves key events, including Back, to
		// the activity, which handles them in onBackPressed.
		mPopupWindow = new PopupWindow(this);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(popView);
	}

	/**
	 * Copies the label at position in list into the row named by id. An id that is not one of the
	 * ten filter rows changes nothing. The method relies on list still holding the entries that
	 * were shown when the item was tapped.
	 */
	protected void setTextValue(int id, int position) {
		switch (id) {
		case R.id.tv_choose_arear:
			tv_choose_arear.setText(list.get(position).toString());
			break;
		case R.id.tv_choose_rent:
			tv_choose_rent.setText(list.get(position).toString());
			break;
		case R.id.tv_choose_room:
			tv_choose_room.setText(list.get(position).toString());
			break;
		case R.id.tv_choose_source:
			tv_choose_source.setText(list.get(position).toString());
			break;
		case R.id.tv_choose_advantage:
			tv_choose_advantage.setText(list.get(position).toString());
			break;
		case R.id.tv_choose_type:
			tv_choose_type.setText(list.get(position).toString());
			break;
		case R.id.tv_choose_renovation:
			tv_choose_renovation.setText(list.get(position).toString());
			break;
		case R.id.tv_choose_floor:
			tv_choose_floor.setText(list.get(position).toString());
			break;
		case R.id.tv_choose_direction:
			tv_choose_direction.setText(list.get(position).toString());
			break;
		case R.id.tv_choose_show:
			tv_choose_show.setText(list.get(position).toString());
			break;
		default:
			break;
		}
	}
	/**
	 * Values built by the confirm branch of onClick. Because they are fields, a rent or room label
	 * that matches none of its comparisons keeps the value from an earlier press, which is empty
	 * before the first press.
	 */
	String huxing = "";
	String housesource = "";
	String floor1 = "";
	String desciption = "";
	String price1 = "";
	String price2 = "";
	@Override
	public void onClick(View v) {
		// Created on every click, but only the confirm branch fills and uses it.
		Intent intent =new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_ensure:
			intent.setClass(this, HousePropertyListActivity.class);
			// Turns the rent label into price1/price2 bounds sent as strings. "不限" sends both
			// empty, and the open-ended "8000元以上" and "3000元以上" use "9999999999999" as the upper
			// bound. These comparisons match the rent1 labels, then the rent2 ones ("合租房").
			if(tv_choose_rent.getText().toString().trim().equals("不限")){
				this.price1="";
				this.price2="";
			}else if(tv_choose_rent.getText().toString().trim().equals("800以下")){
				this.price1="0";
				this.price2="800";
			}else if(tv_choose_rent.getText().toString().trim().equals("800-1500元")){
				this.price1="800";
				this.price2="1500";
			}else if(tv_choose_rent.getText().toString().trim().equals("1500-2000元")){
				this.price1="1500";
				this.price2="2000";
			}else if(tv_choose_rent.getText().toString().trim().equals("2000-4000元")){
				this.price1="2000";
				this.price2="4000";
			}else if(tv_choose_rent.getText().toString().trim().equals("4000-6000元")){
				this.price1="4000";
				this.price2="6000";
			}else if(tv_choose_rent.getText().toString().trim().equals("6000-8000元")){
				this.price1="6000";
				this.price2="8000";
			}else if(tv_choose_rent.getText().toString().trim().equals("8000元以上")){
				this.price1="8000";
				this.price2="9999999999999";
			}else if(tv_choose_rent.getText().toString().trim().equals("50以下")){
				this.price1="0";
				this.price2="50";
			}else if(tv_choose_rent.getText().toString().trim().equals("50-100元")){
				this.price1="50";
				this.price2="100";
			}else if(tv_choose_rent.getText().toString().trim().equals("100-200元")){
				this.price1="100";
				this.price2="200";
			}else if(tv_choose_rent.getText().toString().trim().equals("200-500元")){
				this.price1="200";
				this.price2="500";
			}else if(tv_choose_rent.getText().toString().trim().equals("500-1000元")){
				this.price1="500";
				this.price2="1000";
			}else if(tv_choose_rent.getText().toString().trim().equals("1000-3000元")){
				this.price1="1000";
				this.price2="3000";
			}else if(tv_choose_rent.getText().toString().trim().equals("3000元以上")){
				this.price1="3000";
				this.price2="9999999999999";
			}
			// Turns the room label into the "N室" form ("四室以上" is "5室", five rooms and more, as the
			// lists' own room tab sends "5"), and "不限" clears it.
			if(tv_choose_room.getText().toString().trim().equals("不限")){
				huxing="";
			}else if(tv_choose_room.getText().toString().trim().equals("一室")){
				huxing="1室";
			}else if(tv_choose_room.getText().toString().trim().equals("二室")){
				huxing="2室";
			}else if(tv_choose_room.getText().toString().trim().equals("三室")){
				huxing="3室";
			}else if(tv_choose_room.getText().toString().trim().equals("四室")){
				huxing="4室";
			}else if(tv_choose_room.getText().toString().trim().equals("四室以上")){
				huxing="5室";
			}
			intent.putExtra("price1", price1);
			intent.putExtra("price2", price2);
			intent.putExtra("huxing", huxing);
			// Source and floor are sent as their label text, with "不限" turned into an empty
			// string. The floor row's label goes under the "shiyong" key.
			intent.putExtra("housesource", tv_choose_source.getText().toString().trim().equals("不限")?"":tv_choose_source.getText().toString().trim());			
			intent.putExtra("shiyong", tv_choose_floor.getText().toString().trim().equals("不限")?"":tv_choose_floor.getText().toString().trim());			
			// The keyword is sent trimmed and may be empty.
			intent.putExtra("desciption", etKeyWord.getText().toString().trim());
			// The result code marks this Intent as filter conditions for the screen that started
			// this one for a result. finish right after returns control to that screen.
			setResult(GlobalVariable.CONDITION_RESPONSE_CODE, intent);
			finish();
			
			break;
		case R.id.tv_choose_arear:
			// Each row click first loads its labels and records its id via setValue, then shows
			// the popup. That order keeps the list and id matched to the row that was tapped.
			setValue(arear,R.id.tv_choose_arear);
			setPopupwindow("选择区域");
			break;
		case R.id.tv_choose_rent:
			// rent2 is used for "合租房"; rent1 is used for any other subtype.
			if(secondType.equals("合租房")){
				setValue(rent2,R.id.tv_choose_rent);
			}else{
				setValue(rent1,R.id.tv_choose_rent);
			}
			setPopupwindow("租金");
			break;
		case R.id.tv_choose_room:
			setValue(room,R.id.tv_choose_room);
			setPopupwindow("户型");
			break;
		case R.id.tv_choose_source:
			setValue(source,R.id.tv_choose_source);
			setPopupwindow("资源");
			break;
		case R.id.tv_choose_advantage:
			setValue(advantage,R.id.tv_choose_advantage);
			setPopupwindow("特色");
			break;
		case R.id.tv_choose_type:
			setValue(type,R.id.tv_choose_type);
			setPopupwindow("类型");
			break;
		case R.id.tv_choose_renovation:
			setValue(renovation,R.id.tv_choose_renovation);
			setPopupwindow("装修");
			break;
		case R.id.tv_choose_floor:
			setValue(floor,R.id.tv_choose_floor);
			setPopupwindow("楼层");
			break;
		case R.id.tv_choose_direction:
			setValue(direction,R.id.tv_choose_direction);
			setPopupwindow("方向");
			break;
		case R.id.tv_choose_show:
			setValue(show,R.id.tv_choose_show);
			setPopupwindow("显示");
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces list with the array's entries in order and records idString. For the room row, list
	 * becomes [不限, 一室, 二室, 三室, 四室, 四室以上], so a later tap on position 2 writes "二室".
	 */
	private void setValue(String[] strings, int idString) {
		id = idString;
		list.clear();
		for (int i = 0; i < strings.length; i++) {
			list.add(strings[i]);
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the popup centered over rl_pop with the given heading. showAtLocation needs rl_pop
	 * attached to a window, and this method is only called from click handlers, which run after
	 * onCreate.
	 */
	public void setPopupwindow(String title) {
		myAdapter.notifyDataSetChanged();
		tv_pop_title.setText(title);
		mPopupWindow.showAtLocation(rl_pop, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GlobalVariable.CHOOSE_REQUEST_CODE) {
			if (resultCode == GlobalVariable.CHOOSE_RESPONSE_CODE) {

			}
		}
	}
	@Override
	public void onBackPressed() {
		if(mPopupWindow!=null){
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else{
				finish();
			}
		}else{
			finish();
		}
	}
}
