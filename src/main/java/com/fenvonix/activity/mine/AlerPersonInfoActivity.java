/*
 * Edits one field of the member's profile, chosen by the "type" intent extra. onCreate reads that
 * extra, then initView shows either a text box, a tappable text view or a spinner filled from a
 * string array. Spinner picks, the date picker and the two-step role dialog each write into their
 * own string field. Submit copies typed text into the field for the current type, refuses when
 * every field is empty, checks the email format, and POSTs all fields with a signed token. A
 * success reply returns result code 110 and closes the screen. The back icon and the back key open
 * a confirm popup that finishes only on ensure.
 */
package com.fenvonix.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvonix.adapter.MySpinerAdapter;
import com.fenvonix.adapter.MySpinerAdapterArray;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息修改的界面
 * 
 */
public class AlerPersonInfoActivity extends Activity implements View.OnClickListener{

	private LinearLayout ll_title;
	private View titleView;
	private ImageView iv_back;
	private TextView tv_common_title;
	private Spinner sp_aler_person_info;
	private EditText et_aler_person_info;
	private TextView tv_aler_person_info;
	private Button btn_aler_person_submit;

	/**
	 * Set from the intent extra in getIntentData. Every branch calls type.equals, so the caller
	 * must supply "type"; a null extra throws in initView.
	 */
	String type;

	private View popView;
	/**
	 * Discard-confirm popup, built again on every initPopupwindow call. Callers check it for null
	 * and isShowing before dismissing it.
	 */
	public PopupWindow mpoPopupWindow;
	RelativeLayout tv_prompt_size;
	TextView tv_prompt_cancel, tv_prompt_content, tv_prompt_ensure;

	List<String> typeList = new ArrayList<String>();

	MySpinerAdapterArray spinnerAdapter;
	MySpinerAdapter myAdapter;

	/**
	 * Read once in onCreate. Only the width is used, to size the popup card.
	 */
	int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// setContentView comes after requestWindowFeature, because Android requires window
		// features to be requested before content is set.
		setContentView(R.layout.aler_person_info);

		// Order matters: the screen size and type must be known before initView branches on type.
		// initOnclick runs last because it attaches to the spinner that initView looked up.
		initScreenSize();
		getIntentData();
		initView();
		initOnclick();
	}

	private void initScreenSize(){
		WindowManager manager = getWindowManager();
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
	}
	private void getIntentData(){
		type = getIntent().getStringExtra("type");
	}

	/**
	 * Inflates the shared title bar into ll_title and applies the asset font to its title. It then
	 * picks, by type, which single input widget stays visible. An unlisted type, or
	 * "constellation", leaves the visibility set by the layout.
	 */
	private void initView() {
		ll_title = (LinearLayout) findViewById(R.id.ll_aler_personal_title);
		titleView = LayoutInflater.from(this).inflate(R.layout.common_title, null);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_common_title = (TextView) titleView.findViewById(R.id.tv_common_title);
		tv_common_title.setText("修改信息");
		// The font is loaded from the app's assets each time the screen is created.
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/ZHS_TYPEFACE.ttf");  
		tv_common_title.setTypeface(face);
		ll_title.addView(titleView);

		et_aler_person_info = (EditText) findViewById(R.id.et_aler_person_info);
		tv_aler_person_info = (TextView) findViewById(R.id.tv_aler_person_info);
		sp_aler_person_info = (Spinner) findViewById(R.id.sp_aler_person_info);
		btn_aler_person_submit = (Button) findViewById(R.id.btn_aler_person_submit);

		tv_aler_person_info.setOnClickListener(this);
		btn_aler_person_submit.setOnClickListener(this);

		// Free-text fields use the EditText. Fixed-choice fields use the spinner. Birthday and
		// role use the TextView, whose click opens a picker in onClick.
		if (type.equals("nickname")) {
			et_aler_person_info.setVisibility(View.VISIBLE);
			et_aler_person_info.setSingleLine(true);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.GONE);
		}
		else if (type.equals("makefirend")) {
			et_aler_person_info.setVisibility(View.GONE);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.VISIBLE);
			// initOnclick reads the same array by spinner position, so the adapter must be built
			// from exactly this array for the indexes to line up.
			spinnerAdapter = new MySpinerAdapterArray(this,
					getResources()
					.getStringArray(R.array.makeFriends));
			sp_aler_person_info
			.setAdapter(spinnerAdapter);
			spinnerAdapter.notifyDataSetChanged();
		}
		else if (type.equals("quanquanhao")) {
			et_aler_person_info.setVisibility(View.VISIBLE);
			et_aler_person_info.setSingleLine(true);
			et_aler_person_info.setHint("输入圈圈号，确定后不可改！");
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.GONE);
		}
		else if (type.equals("signature")) {
			et_aler_person_info.setVisibility(View.VISIBLE);
			et_aler_person_info.setSingleLine(false);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.GONE);
		}
		else if (type.equals("birthday")) {
			et_aler_person_info.setVisibility(View.GONE);
			// 显示出生日期和星座
			tv_aler_person_info.setVisibility(View.VISIBLE);
			tv_aler_person_info.setHint("请选择出生日期");
			sp_aler_person_info.setVisibility(View.GONE);
		}
		else if (type.equals("constellation")) {

		}
		else if (type.equals("height")) {
			et_aler_person_info.setVisibility(View.VISIBLE);
			et_aler_person_info.setSingleLine(true);
			et_aler_person_info.setHint("单位是cm");
			// TYPE_CLASS_NUMBER limits the keyboard to digits. Submit still sends the value as the
			// raw string.
			et_aler_person_info.setInputType(InputType.TYPE_CLASS_NUMBER);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.GONE);
		}
		else if (type.equals("weight")) {
			et_aler_person_info.setVisibility(View.VISIBLE);
			et_aler_person_info.setSingleLine(true);
			et_aler_person_info.setHint("单位是kg");
			et_aler_person_info.setInputType(InputType.TYPE_CLASS_NUMBER);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.GONE);
		}
		else if (type.equals("figure")) {
			et_aler_person_info.setVisibility(View.GONE);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.VISIBLE);
			spinnerAdapter = new MySpinerAdapterArray(this,
					getResources()
					.getStringArray(R.array.shape));
			sp_aler_person_info
			.setAdapter(spinnerAdapter);
			spinnerAdapter.notifyDataSetChanged();
		}
		else if (type.equals("role")) {
			// string1 holds the first-level role choices. dialogFirst is only built here and is
			// shown later, when tv_aler_person_info is clicked.
			string1 = getResources().getStringArray(R.array.role);

			// 选择一级角色后，除第七项外都会弹出第二个对话框
			dialogFirst = new AlertDialog.Builder(this).setTitle("角色").setItems(string1,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dInterface, int whitch) {

					// 判断选中的一级角色类型
					switch (whitch) {
					case 0:
						string2 = getResources().getStringArray(R.array.role_G);
						break;
					case 1:
						string2 = getResources().getStringArray(R.array.role_L);
						break;
					case 2:
						string2 = getResources().getStringArray(R.array.role_S);
						break;
					case 3:
						string2 = getResources().getStringArray(R.array.role_B);
						break;
					case 4:
						string2 = getResources().getStringArray(R.array.role_A);
						break;
					case 5:
						string2 = getResources().getStringArray(R.array.role_T);
						break;
					case 6:
						string2 = getResources().getStringArray(R.array.role_7);
						role = "~";
						tv_aler_person_info.setText("~");
						break;
					default:
						break;
					}

					// 不是第七项时，继续选择角色类型
					if (whitch != 6) {
						// 进行第二个提示框选择角色
						dialogSecond = 
								new AlertDialog.Builder(AlerPersonInfoActivity.this)
						.setTitle("角色").setItems(
								string2,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dInterface, int whitch) {

										// The second list is told apart by its first entry. If it
										// is "1", index 3 is replaced by "G"; if it is "T", index
										// 3 is replaced by "L". Any other list uses the picked
										// entry as is. Example: picking index 3 from a list whose
										// first entry is "1" stores "G", not string2[3].
										if (string2[0].equals("1")) {
											role = string2[whitch];
											tv_aler_person_info.setText(string2[whitch]);
											// 第四项时角色改为G
											if (whitch == 3) {
												role = "G";
												tv_aler_person_info.setText("G");
											}
										}
										else if (string2[0].equals("T")) {
											role = string2[whitch];
											tv_aler_person_info.setText(string2[whitch]);
											// 第四项时角色改为L
											if (whitch == 3) {
												role = "L";
												tv_aler_person_info.setText("L");
											}
										}
										else {
											role = string2[whitch];
											tv_aler_person_info.setText(string2[whitch]);
										}

									}
								}).create();
						// dialogSecond is rebuilt on every first-level choice, so it always lists
						// the current string2.
						dialogSecond.show();
					}
				}
			}).create();


			et_aler_person_info.setVisibility(View.GONE);
			tv_aler_person_info.setVisibility(View.VISIBLE);
			tv_aler_person_info.setOnClickListener(this);
			sp_aler_person_info.setVisibility(View.GONE);
		}
		else if (type.equals("feeling")) {
			spinnerAdapter = new MySpinerAdapterArray(this,
					getResources()
					.getStringArray(R.array.feeling));
			sp_aler_person_info
			.setAdapter(spinnerAdapter);

			et_aler_person_info.setVisibility(View.GONE);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.VISIBLE);
		}
		else if (type.equals("blood")) {
			spinnerAdapter = new MySpinerAdapterArray(this,
					getResources()
					.getStringArray(R.array.blood));
			sp_aler_person_info.setAdapter(spinnerAdapter);

			et_aler_person_info.setVisibility(View.GONE);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.VISIBLE);
		}
		else if (type.equals("job")) {
			et_aler_person_info.setVisibility(View.VISIBLE);
			et_aler_person_info.setHint("请填写职业或就读学校名称等信息");
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.GONE);
		}
		else if (type.equals("education")) {
			spinnerAdapter = new MySpinerAdapterArray(this,
					getResources()
					.getStringArray(R.array.education));
			sp_aler_person_info
			.setAdapter(spinnerAdapter);

			et_aler_person_info.setVisibility(View.GONE);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.VISIBLE);
		}
		else if (type.equals("situation")) {
			spinnerAdapter = new MySpinerAdapterArray(this,
					getResources()
					.getStringArray(R.array.chuguiqingkuang));
			sp_aler_person_info
			.setAdapter(spinnerAdapter);

			et_aler_person_info.setVisibility(View.GONE);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.VISIBLE);
		}
		else if (type.equals("qq") || type.equals("email")
				|| type.equals("weixin")) {
			et_aler_person_info.setVisibility(View.VISIBLE);
			et_aler_person_info.setSingleLine(true);
			tv_aler_person_info.setVisibility(View.GONE);
			sp_aler_person_info.setVisibility(View.GONE);
		}
	}
	/**
	 * The spinner listener copies the chosen string into the field that matches type. Spinner
	 * normally reports its initial position 0 once laid out, so that field gets the first entry
	 * even if the user never touches the spinner.
	 */
	private void initOnclick() {
		sp_aler_person_info.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (type.equals("figure")) {
					// The array is fetched again rather than read from the adapter. The position
					// indexes it directly because the adapter was built from the same resource.
					String [] str = getResources().getStringArray(R.array.shape);
					shape = str[position];
				}
				else if (type.equals("makefirend")) {
					String [] str = getResources().getStringArray(R.array.makeFriends);
					makeFriend = str[position];
				}
				else if (type.equals("role")) {
					String [] str = getResources().getStringArray(R.array.role);
					role = str[position];
				}
				else if (type.equals("feeling")) {
					String [] str = getResources().getStringArray(R.array.feeling);
					feeling = str[position];
				}
				else if (type.equals("blood")) {
					String [] str = getResources().getStringArray(R.array.blood);
					blood = str[position];
				}
				else if (type.equals("education")) {
					String [] str = getResources().getStringArray(R.array.education);
					education = str[position];
				}
				else if (type.equals("situation")) {
					String [] str = getResources().getStringArray(R.array.chuguiqingkuang);
					chugui = str[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Falls back to entry 0 of the matching array when the spinner reports no
				// selection.
				if (type.equals("figure")) {
					String [] str = getResources().getStringArray(R.array.shape);
					shape = str[0];
				}
				else if (type.equals("role")) {
					String [] str = getResources().getStringArray(R.array.role);
					role = str[0];
				}
				else if (type.equals("feeling")) {
					String [] str = getResources().getStringArray(R.array.feeling);
					feeling = str[0];
				}
				else if (type.equals("blood")) {
					String [] str = getResources().getStringArray(R.array.blood);
					blood = str[0];
				}
				else if (type.equals("education")) {
					String [] str = getResources().getStringArray(R.array.education);
					education = str[0];
				}
				else if (type.equals("situation")) {
					String [] str = getResources().getStringArray(R.array.chuguiqingkuang);
					chugui = str[0];
				}
			}
		});
	}
	/**
	 * One listener serves the title back icon, the picker text view, the submit button and the
	 * popup's two buttons. They are told apart by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回
		case R.id.iv_back:
			// The back icon never finishes the screen directly; it asks first through the popup.
			initPopupwindow();
			break;
		// 出生日期或角色点击
		case R.id.tv_aler_person_info:
			if (type.equals("birthday")) {
				chooseDate();
			}
			else if (type.equals("role")) {
				dialogFirst.show();
			}

			break;
			// 提交信息
		case R.id.btn_aler_person_submit:
			Submit();
			break;
			// 修改背景点击
		case R.id.rl_role_parent:
			if(popupWindow != null && popupWindow.isShowing()){popupWindow.dismiss();}
			break;
		case R.id.tv_prompt_ensure:
			// Finishing here calls no setResult, so the caller receives the default
			// RESULT_CANCELED.
			if(mpoPopupWindow != null && mpoPopupWindow.isShowing()){
				mpoPopupWindow.dismiss();
				finish();
			}
			break;
		case R.id.tv_prompt_cancel:
			if(mpoPopupWindow != null && mpoPopupWindow.isShowing()){mpoPopupWindow.dismiss();}
			break;
		}
	}
	// 日期范围限制
	int birthYear;
	/**
	 * Hold the last picked date with a 1-based month, set in onDateSet after month++.
	 */
	int birthMonth;
	int birthDay;
	// 选择生日日期
	private void chooseDate() {
		// Today's year, month and day are captured as finals for the listener, and the dialog
		// opens on today's date.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		final int nowYear = c.get(Calendar.YEAR);
		final int nowMonth = c.get(Calendar.MONTH);
		final int nowDay = c.get(Calendar.DAY_OF_MONTH);
		Dialog dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) {
				// 标记是否合适
				if ((nowYear - year) > 0) {
					birth = true;
				} else if (nowYear == year) {
					// 如果当前年与出生年相等
					if (nowMonth > month) {
						birth = true;
					} else if (nowMonth == month) {
						// 如果当前月与出生月相同，判断日
						if (nowDay >= dayOfMonth) {
							birth = true;
						} else {
							birth = false;
						}
					} else {
						birth = false;
					}
				} else {
					birth = false;
				}
				// Converts DatePicker's 0-based month to 1..12 for display, for the stored
				// birthday, and for getStarSeat's ranges.
				month++;
				birthYear = year;
				birthMonth = month;
				birthDay = dayOfMonth;
				getStarSeat(month, dayOfMonth);
				// Only a valid date overwrites birthday and constellation. An invalid date keeps
				// the earlier values and only shows a warning in the text view. The format has no
				// zero padding, so year Y, month 3, day 5 gives "Y-3-5".
				if (birth) {
					birthday = birthYear +"-"+ birthMonth +"-"+ birthDay;
					constellation = starSeat;
					tv_aler_person_info.setText(birthYear + "-" + birthMonth + "-" + birthDay+"   "+starSeat);
				}else{
					tv_aler_person_info.setText("你还未出生，请重新选择！！！");
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		// Stops a tap outside the picker from dismissing it, so the user leaves only through its
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Writes its answer into starSeat instead of returning it; onDateSet reads starSeat right
	 * after the call. The month is 1-based. Ranges are tested in order with inclusive boundary
	 * days, and whatever matches none falls to the last branch. Example: (3, 21) gives 白羊座, while
	 * (3, 20) matches nothing and gives 双鱼座.
	 */
	public void getStarSeat(int mouth, int day) {
		if (mouth == 3 && day >= 21 || mouth == 4 && day <= 19) {
			starSeat = "白羊座";
		} else if (mouth == 4 && day >= 20 || mouth == 5 && day <= 20) {
			starSeat = "金牛座";
		} else if (mouth == 5 && day >= 21 || mouth == 6 && day <= 21) {
			starSeat = "双子座";
		} else if (mouth == 6 && day >= 22 || mouth == 7 && day <= 22) {
			starSeat = "巨蟹座";
		} else if (mouth == 7 && day >= 23 || mouth == 8 && day <= 22) {
			starSeat = "狮子座";
		} else if (mouth == 8 && day >= 23 || mouth == 9 && day <= 22) {
			starSeat = "处女座";
		} else if (mouth == 9 && day >= 23 || mouth == 10 && day <= 23) {
			starSeat = "天秤座";
		} else if (mouth == 10 && day >= 24 || mouth == 11 && day <= 22) {
			starSeat = "天蝎座";
		} else if (mouth == 11 && day >= 23 || mouth == 12 && day <= 21) {
			starSeat = "射手座";
		} else if (mouth == 12 && day >= 22 || mouth == 1 && day <= 19) {
			starSeat = "摩羯座";
		} else if (mouth == 1 && day >= 20 || mouth == 2 && day <= 18) {
			starSeat = "水瓶座";
		} else {
			starSeat = "双鱼座";
		}
	}

	/**
	 * super is never called, so the back key alone never closes the screen. A press while the
	 * popup shows dismisses it; otherwise the confirm popup opens.
	 */
	@Override
	public void onBackPressed() {
		if(mpoPopupWindow != null && mpoPopupWindow.isShowing()){
			mpoPopupWindow.dismiss();
		}else{
			initPopupwindow();
		}
	}
	/**
	 * Inflates a fresh confirm view on every call. The card is 80% of the screen width, so 1080 px
	 * gives 864 px. The window fills the screen and is not focusable, so key presses still reach
	 * the activity and onBackPressed can dismiss it. Both buttons route to this activity's
	 * onClick.
	 */
	private void initPopupwindow(){
		popView = LayoutInflater.from(this).inflate(R.layout.yes_or_no, null);
		tv_prompt_size = (RelativeLayout) popView.findViewById(R.id.tv_prompt_size);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_prompt_size.getLayoutParams();
		params.width = (int) (screenWidth*0.8);
		tv_prompt_size.setLayoutParams(params);

		tv_prompt_cancel = (TextView) popView.findViewById(R.id.tv_prompt_cancel);
		tv_prompt_cancel.setOnClickListener(this);
		tv_prompt_ensure = (TextView) popView.findViewById(R.id.tv_prompt_ensure);
		tv_prompt_ensure.setOnClickListener(this);
		tv_prompt_content = (TextView) popView.findViewById(R.id.tv_prompt_content);
		tv_prompt_content.setText("是否放弃修改？");

		mpoPopupWindow = new PopupWindow();
		mpoPopupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		mpoPopupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
		mpoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mpoPopupWindow.setFocusable(false);
		mpoPopupWindow.setOutsideTouchable(true);
		mpoPopupWindow.setContentView(popView);
		// ll_title only supplies the window to attach to; the popup is centred on screen.
		mpoPopupWindow.showAtLocation(ll_title, Gravity.CENTER, 0, 0);
	}
	/**
	 * 提交信息
	 */
	String nickname = "", makeFriend = "", circle = "", signature = "", birthday = "", constellation = "";
	String height = "", weight = "", shape = "",role = "",feeling = "",hometown = "";
	String profession = "", education = "", chugui = "",email = "",qq = "",weixin = "",address = "",blood = "";
	/**
	 * Collects the typed value for text-based types, refuses an all-empty form, validates email,
	 * then POSTs everything. Fields for picker and spinner types were already set when chosen.
	 */
	private void Submit() {
		if (type.equals("nickname")) {
			nickname = et_aler_person_info.getText().toString();
		}
		else if (type.equals("signature")) {
			signature = et_aler_person_info.getText().toString();
		}
		else if (type.equals("quanquanhao")) {
			circle = et_aler_person_info.getText().toString();
		}
		else if (type.equals("birthday") || type.equals("constellation")) {
			// 在选择时已经赋值
		}
		else if (type.equals("height")) {
			height = et_aler_person_info.getText().toString();
		}
		else if (type.equals("weight")) {
			weight = et_aler_person_info.getText().toString();
		}
		else if (type.equals("figure") || type.equals("role") || type.equals("feeling") || type.equals("blood")) {
			// 在选择时已经赋值
		}
		else if (type.equals("job")) {
			profession = et_aler_person_info.getText().toString();
		}
		else if (type.equals("education") || type.equals("situation")) {
			// 在选择时已经赋值
		}
		else if (type.equals("qq")) {
			qq = et_aler_person_info.getText().toString();
		}
		else if (type.equals("weixin")) {
			weixin = et_aler_person_info.getText().toString();
		}
		else if (type.equals("email")) {
			email = et_aler_person_info.getText().toString();
		}
		// 角色类型更新
		else if (type.equals("role")) {
			role = tv_aler_person_info.getText().toString().trim();
		}

		// Passes when any field is non-empty, not only the one being edited. Example: on the
		// nickname screen with an empty box, every field is "", so only the toast shows.
		if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(makeFriend) && TextUtils.isEmpty(circle) && TextUtils.isEmpty(birthday) && 
				TextUtils.isEmpty(constellation) && TextUtils.isEmpty(signature) && TextUtils.isEmpty(height) && TextUtils.isEmpty(weight) && 
				TextUtils.isEmpty(shape) && TextUtils.isEmpty(role) && TextUtils.isEmpty(feeling) && TextUtils.isEmpty(hometown) && 
				TextUtils.isEmpty(profession) && TextUtils.isEmpty(blood) && TextUtils.isEmpty(education) && TextUtils.isEmpty(chugui) && 
				TextUtils.isEmpty(email) && TextUtils.isEmpty(qq) && TextUtils.isEmpty(weixin) && TextUtils.isEmpty(address)) {
			Toast.makeText(this, "所填信息不能为空", Toast.LENGTH_SHORT).show();
		} else {
			//如果电子邮件格式不正确，则提示
			if(type.equals("email")){
				// The email is checked at submit time against the box's current text, and is
				// stored only if it matches provingEmail.
				boolean emailTypeIsTrue = provingEmail(et_aler_person_info.getText().toString());
				if(!emailTypeIsTrue){
					Toast.makeText(this, "邮箱格式不格式不正确", Toast.LENGTH_SHORT).show();
					return;
				}else{
					email = et_aler_person_info.getText().toString();
				}
			}
			// 网络提交，更新个人信息和圈圈信息
			if (JudgeNet.isNetWorkConnect(this)) {

				// The token is GetMD5Code of memberId, a constant string and the millisecond time.
				// The same time string goes in the request, so each request carries its own token.
				final String memberId = AppVariable.memberID;
				final String time = System.currentTimeMillis()+"";
				String token = MD5Service.GetMD5Code(memberId+"YOUR_TOKEN_SALT"+time);

				RequestParams params = new RequestParams();
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("time", time);
				params.addBodyParameter("token", token);

				params.addBodyParameter("makeFriend", makeFriend);
				params.addBodyParameter("nickname", nickname);
				params.addBodyParameter("circle", circle);
				params.addBodyParameter("signature", signature);
				params.addBodyParameter("birthday", birthday);
				params.addBodyParameter("constellation", constellation);
				params.addBodyParameter("height", height);
				params.addBodyParameter("weight", weight);
				params.addBodyParameter("shape", shape);
				params.addBodyParameter("role", role);
				params.addBodyParameter("hometown", hometown);
				params.addBodyParameter("bloodType", blood);
				params.addBodyParameter("profession", profession);
				params.addBodyParameter("education", education);
				params.addBodyParameter("chugui", chugui);
				params.addBodyParameter("feeling", feeling);
				params.addBodyParameter("email", email);
				params.addBodyParameter("qq", qq);
				params.addBodyParameter("weixin", weixin);
				params.addBodyParameter("address", address);

				// The argument is a 5000 ms timeout for the request.
				HttpUtils httpUtils = new HttpUtils(5000);
				String url;
				// A non-empty circle sends the request to editCircle; any other edit goes to
				// editMember. The parameters are the same in both cases.
				if (!TextUtils.isEmpty(circle)) {
					//更新圈圈号的url 
					url = AppVariable.uriString+"/editCircle?_wadl";
				}
				else {
					//更新个人信息的url
					url = AppVariable.uriString+"/editMember?_wadl";
				}
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failure whose text contains "refused" is shown as the server not
						// responding; every other failure gets the generic message.
						if ((arg0 + "").contains("refused")) {
							Toast.makeText(AlerPersonInfoActivity.this, "服务器未响应", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(AlerPersonInfoActivity.this, "请求服务失败", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							String response = arg0.result;
							JSONObject responseObject = new JSONObject(response);
							// getString throws JSONException when retCode is missing or the body
							// is not JSON. The catch only prints the trace, so the user sees no
							// message in that case.
							String code = responseObject.getString("retCode");

							// 更新信息成功
							if (code.equals("T")) {
								Toast.makeText(AlerPersonInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								// 返回修改结果
								Intent intent = new Intent(AlerPersonInfoActivity.this, PersonalInformationActivity.class);
								// A caller waiting in onActivityResult receives result code 110
								// and this intent, then the screen closes.
								setResult(110, intent);
								finish();
							}
							else if (code.equals("1002")) {
								Toast.makeText(AlerPersonInfoActivity.this, "找不到会员", Toast.LENGTH_SHORT).show();
							}
							else if (code.equals("E")) {
								Toast.makeText(AlerPersonInfoActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
							}
							else if (code.equals("1001")) {
								// For 1001 and any unlisted code, the server's retMsg is shown as
								// is.
								Toast.makeText(AlerPersonInfoActivity.this, responseObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(AlerPersonInfoActivity.this, responseObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			else {
				Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 是否是邮箱
	 * @param string
	 * @return 布尔值
	 */
	private boolean provingEmail(String string){
		//验证是否是邮箱
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; 
		boolean result;
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(string);
		result = m.matches();
		return result;
	}
	PopupWindow popupWindow;
	View roleView;
	RelativeLayout rl_role_parent;
	ListView listView1, listView2;
	ArrayAdapter<String> arrayAdapter;
	MySpinerAdapterArray roleAdapter1, roleAdapter2;

	/**
	 * Written by getStarSeat and read immediately afterwards in onDateSet.
	 */
	String starSeat;
	/**
	 * Recomputed on every onDateSet; the initial true is replaced before it is read.
	 */
	boolean birth = true;
	String[] string1 = null;
	/**
	 * Shared by both role dialogs and replaced on each first-level choice.
	 */
	String[] string2 = null;
	/**
	 * dialogFirst exists only when type is "role", which is also the only case in which onClick
	 * shows it.
	 */
	Dialog dialogFirst, dialogSecond;
}
