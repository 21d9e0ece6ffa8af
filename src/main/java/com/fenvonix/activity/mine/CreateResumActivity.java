/*
 * Lets the user fill in a resume form, with typed fields, a two-option sex toggle, and five fields
 * chosen from fixed option lists. Tapping a choice field runs three calls in order:
 * initChoosePopupwindow builds the picker view and adapter, setValue loads that field's options
 * into the shared list and records the field's id, and setPopupwindow shows the picker. Tapping a
 * row sends the row position and the recorded id to setTextValue, which writes the chosen text
 * into the matching field. The back arrow and the Back key both open a confirm popup whose ensure
 * button closes the screen.
 */
package com.fenvonix.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.TextView;

import com.example.rainbow.R;

import java.util.ArrayList;

public class CreateResumActivity extends Activity implements OnClickListener {
	private RelativeLayout rlTitle;

	private LayoutInflater inflater;
	private View titleView;
	private ImageView iv_back;
	private TextView tv_common_title, tv_common_notice;

	EditText etCreateResumName, etCreateResumPhoneNumber,
			etCreateResumPhoneEmail, etCreateResumSalary;
	TextView tvCreateResumSexMan, tvCreateResumSexWoman,
			tvCreateResumSexBirthday, tvCreateResumSexEducation,
			tvCreateResumSexWorkingYears;
	RelativeLayout rlCreateResumSalary;
	TextView tvCreateResumChooseArear,
			tvCreateResumSalary;
	TextView tvCreateResumPosition;

	/**
	 * Each array's order is the row order in the picker, because setValue copies it into list
	 * unchanged and setTextValue reads list by the tapped row position.
	 */
	String[] salary = { "3000以下", "3000-5000", "5000-8000", "8000-12000",
			"12000-15000", "15000以上" };
	String[] workingYears = { "应届毕业生", "1年以下", "1-3年", "3-5年", "5年以上" };
	String[] education = { "初中及以下", "高中", "专科", "本科", "本科以上" };
	String[] arear = { "徐汇区", "闵行区", "长宁区", "杨浦区", "张江区" };
	String[] jobPosition = { "java", "ios", "android", "c", "c++" };

	/**
	 * Resource id of the field whose picker is open. setValue writes it and the row click listener
	 * reads it, so only the field opened last receives a picked value.
	 */
	int id;
	int screenWidth, screenHeight;
	ListView lv_housetype;
	TextView tv_pop_title;
	PopupWindow mPopupWindow;
	LinearLayout ll_screensize, ll_housechoose_title;
	RelativeLayout rl_housechoose_title;
	ArrayAdapter<String> myAdapter;
	Button btn_pop_cancel;
	View chooseView;
	/**
	 * The backing data of myAdapter, shared by all five pickers. setValue clears and refills this
	 * same object, so the adapter sees the new rows after notifyDataSetChanged.
	 */
	ArrayList<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_myresum_createresum);
		getScreenSize();
		initView();
	}

	/**
	 * Raw display size in pixels, read once in onCreate. initChoosePopupwindow scales the picker
	 * panel from these values.
	 */
	private void getScreenSize() {
		WindowManager manager = this.getWindowManager();
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
	}

	private void initView() {
		rlTitle = (RelativeLayout) findViewById(R.id.rl_create_resum_title);
		inflater = LayoutInflater.from(this);
		// Inflated with no parent, so it only appears once the addView call below attaches it to
		// rlTitle.
		titleView = inflater.inflate(R.layout.common_title, null);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_common_title = (TextView) titleView
				.findViewById(R.id.tv_common_title);
		tv_common_title.setText("我的帖子");
		tv_common_notice = (TextView) titleView
				.findViewById(R.id.tv_common_notice);
		tv_common_notice.setVisibility(View.GONE);
		rlTitle.addView(titleView);
		etCreateResumName = (EditText) findViewById(R.id.et_mine_myresum_creatresum_name);
		tvCreateResumSexMan = (TextView) findViewById(R.id.tv_mine_myresum_creatresum_sex_man);
		tvCreateResumSexWoman = (TextView) findViewById(R.id.tv_mine_myresum_creatresum_sex_woman);
		tvCreateResumSexMan.setOnClickListener(this);
		tvCreateResumSexWoman.setOnClickListener(this);
		tvCreateResumSexBirthday = (TextView) findViewById(R.id.tv_mine_myresum_creatresum_birthday);
		tvCreateResumSexBirthday.setOnClickListener(this);

		tvCreateResumSexEducation = (TextView) findViewById(R.id.tv_mine_myresum_creatresum_education);
		tvCreateResumSexEducation.setOnClickListener(this);
		tvCreateResumSexWorkingYears = (TextView) findViewById(R.id.tv_mine_myresum_creatresum_workingyears);
		tvCreateResumSexWorkingYears.setOnClickListener(this);
		
		etCreateResumPhoneNumber = (EditText) findViewById(R.id.et_mine_myresum_creatresum_phonenumber);
		etCreateResumPhoneEmail = (EditText) findViewById(R.id.tv_mine_myresum_creatresum_email);
		tvCreateResumChooseArear = (TextView) findViewById(R.id.tv_mine_myresum_creatresum_expectedarear);
		tvCreateResumChooseArear.setOnClickListener(this);
		tvCreateResumSalary = (TextView) findViewById(R.id.tv_mine_myresum_creatresum_expectedsalary);
		tvCreateResumSalary.setOnClickListener(this);
		etCreateResumSalary = (EditText) findViewById(R.id.et_mine_myresum_creatresum_expectedsalary);
		rlCreateResumSalary = (RelativeLayout) findViewById(R.id.rl_mine_myresum_creatresum_expectedsalary);
		tvCreateResumPosition = (TextView) findViewById(R.id.tv_mine_myresum_creatresum_expectedposition);
		tvCreateResumPosition.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The two sex cases only swap background colours and store no selection. Every picker case
		// must keep its three calls in order, because setValue needs the adapter that
		// initChoosePopupwindow creates.
		switch (v.getId()) {
		case R.id.iv_back:
			initPopupwindow();
			break;
		case R.id.tv_mine_myresum_creatresum_sex_man:
			tvCreateResumSexMan.setBackgroundColor(getResources().getColor(
					R.color.green));
			tvCreateResumSexWoman.setBackgroundColor(getResources().getColor(
					R.color.gray2));
			break;
		case R.id.tv_mine_myresum_creatresum_sex_woman:
			tvCreateResumSexMan.setBackgroundColor(getResources().getColor(
					R.color.gray2));
			tvCreateResumSexWoman.setBackgroundColor(getResources().getColor(
					R.color.green));
			break;
		case R.id.tv_mine_myresum_creatresum_education:
			initChoosePopupwindow();
			setValue(education, R.id.tv_mine_myresum_creatresum_education);
			setPopupwindow("学历");
			break;
		case R.id.tv_mine_myresum_creatresum_workingyears:
			initChoosePopupwindow();
			setValue(workingYears,
					R.id.tv_mine_myresum_creatresum_workingyears);
			setPopupwindow("工作年限");
			break;
		case R.id.tv_mine_myresum_creatresum_expectedarear:
			initChoosePopupwindow();
			setValue(arear, R.id.tv_mine_myresum_creatresum_expectedarear);
			setPopupwindow("期望工作区域");
			break;
		case R.id.tv_mine_myresum_creatresum_expectedsalary:
			initChoosePopupwindow();
			setValue(salary, R.id.tv_mine_myresum_creatresum_expectedsalary);
			setPopupwindow("期望薪资");
			break;
		case R.id.tv_mine_myresum_creatresum_expectedposition:
			initChoosePopupwindow();
			setValue(jobPosition,
					R.id.tv_mine_myresum_creatresum_expectedposition);
			setPopupwindow("期望职位");
			break;
		// These two ids belong to the confirm popup built in initPopupwindow, which registers this
		// activity as their click listener.
		case R.id.tv_prompt_ensure:
			mpoPopupWindow.dismiss();
			finish();
			break;
		case R.id.tv_prompt_cancel:
			mpoPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A first Back press opens the confirm popup and a second press dismisses it. Leaving the
		// screen therefore takes the ensure button.
		if (mpoPopupWindow != null && mpoPopupWindow.isShowing()) {
			mpoPopupWindow.dismiss();
		} else {
			initPopupwindow();
		}
	}

	public PopupWindow mpoPopupWindow;
	private View popView;
	RelativeLayout tv_prompt_size;
	TextView tv_prompt_cancel, tv_prompt_ensure;

	/**
	 * Builds a new full-screen confirm popup on each call and stores it in mpoPopupWindow, the
	 * field that onClick and onBackPressed dismiss. It also overwrites popView.
	 */
	private void initPopupwindow() {
		popView = LayoutInflater.from(this).inflate(R.layout.yes_or_no, null);
		tv_prompt_size = (RelativeLayout) popView
				.findViewById(R.id.tv_prompt_size);

		tv_prompt_cancel = (TextView) popView
				.findViewById(R.id.tv_prompt_cancel);
		tv_prompt_cancel.setOnClickListener(this);
		tv_prompt_ensure = (TextView) popView
				.findViewById(R.id.tv_prompt_ensure);
		tv_prompt_ensure.setOnClickListener(this);
		mpoPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mpoPopupWindow.setFocusable(false);
		mpoPopupWindow.setOutsideTouchable(true);
		// rlTitle only supplies the window to show in. Centre gravity with zero offsets places the
		// popup in the middle of the screen.
		mpoPopupWindow.showAtLocation(rlTitle, Gravity.CENTER, 0, 0);
	}

	private void initChoosePopupwindow() {
		if (chooseView == null) {
			inflater = LayoutInflater.from(this);
			popView = inflater
					.inflate(R.layout.choosetype_publish_house, null);
			ll_screensize = (LinearLayout) popView
					.findViewById(R.id.ll_screensize);
			// The panel is 80% of screen width and 70% of height, truncated by the int cast. For
			// example, a 1080x1920 screen gives a 864x1344 panel.
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) ll_screensize
					.getLayoutParams();
			params.width = (int) (screenWidth * 0.8);
			params.height = (int) (screenHeight * 0.7);
			ll_screensize.setLayoutParams(params);
			ll_housechoose_title = (LinearLayout) popView
					.findViewById(R.id.ll_housechoose_title);
			// Hides one title bar and shows the other, which holds tv_pop_title and the cancel
			// button.
			ll_housechoose_title.setVisibility(View.GONE);
			rl_housechoose_title = (RelativeLayout) popView
					.findViewById(R.id.rl_housechoose_title);
			rl_housechoose_title.setVisibility(View.VISIBLE);
			btn_pop_cancel = (Button) popView.findViewById(R.id.btn_pop_cancel);
			tv_pop_title = (TextView) popView.findViewById(R.id.tv_pop_title);
			lv_housetype = (ListView) popView.findViewById(R.id.lv_housetype);

			// The adapter wraps list itself rather than a copy of the options, which is what lets
			// setValue swap in a different option set.
			myAdapter = new ArrayAdapter<String>(this,
					R.layout.choosetype_publish_house_view, R.id.tv_house_type,
					list);
			lv_housetype.setAdapter(myAdapter);
			lv_housetype.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long itemId) {
					// Passes the field id stored by setValue, not this view, so the value goes to
					// the field that opened the picker. The popup closes after each pick.
					if (mPopupWindow != null) {
						// id is the field naming the view that opened this list
						setTextValue(id, position);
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
		}
	}

	/**
	 * For example, setValue(education, …) leaves list holding its five entries and id holding the
	 * education field's id, whatever a previous picker had loaded.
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
	 * Wraps whatever popView currently holds, so it must run after initChoosePopupwindow has set
	 * popView to the picker layout. Each call creates a new PopupWindow in mPopupWindow.
	 */
	public void setPopupwindow(String title) {
		myAdapter.notifyDataSetChanged();
		tv_pop_title.setText(title);
		mPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAtLocation(rlTitle, Gravity.CENTER, 0, 0);
	}

	/**
	 * Assumes list still holds the options loaded for this id. For example, with education loaded,
	 * position 2 sets the education field to 专科. Ids not listed are ignored.
	 */
	protected void setTextValue(int id, int position) {
		switch (id) {
		case R.id.tv_mine_myresum_creatresum_education:
			tvCreateResumSexEducation.setText(list.get(position).toString());
			break;
		case R.id.tv_mine_myresum_creatresum_workingyears:
			tvCreateResumSexWorkingYears.setText(list.get(position).toString());
			break;
		case R.id.tv_mine_myresum_creatresum_expectedarear:
			tvCreateResumChooseArear.setText(list.get(position).toString());
			break;
		case R.id.tv_mine_myresum_creatresum_expectedsalary:
			tvCreateResumSalary.setText(list.get(position).toString());
			break;
		case R.id.tv_mine_myresum_creatresum_expectedposition:
			tvCreateResumPosition.setText(list.get(position).toString());
			break;
		default:
			break;
		}
	}
}
