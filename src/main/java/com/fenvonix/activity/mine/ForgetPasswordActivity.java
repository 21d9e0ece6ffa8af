/*
 * Lets a user set a new password for the phone number passed in the intent. It checks both fields,
 * hashes a timestamp into a request token, and posts the password and phone to the reset endpoint.
 * While the request runs, the button is disabled and a progress dialog is shown, and both
 * callbacks undo this. A reply with retCode "T" closes the screen, and any other reply shows a
 * hint and keeps the screen open.
 */
package com.fenvonix.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.service.xHttpClientUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity implements OnClickListener {
	private LinearLayout llTitle;
	private View titleView;
	private ImageView ivBack;
	private TextView tvCommonTitle;

	EditText password;
	EditText repeatPassword;
	Button btn_reset_password;
	ImageView delete, delete1;

	/**
	 * Read from the "phone" extra in onCreate. It is sent as a request parameter and also logged.
	 */
	String phone;
	/**
	 * Created in submitPassWord and dismissed from both HTTP callbacks, so it must be assigned
	 * before the post is made.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);
		phone = getIntent().getStringExtra("phone");
		initView();
	}

	private void initView() {
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		titleView = LayoutInflater.from(this).inflate(R.layout.common_title,
				null);
		ivBack = (ImageView) titleView.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvCommonTitle = (TextView) titleView
				.findViewById(R.id.tv_common_title);
		tvCommonTitle.setText("修改密码");
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/ZHS_TYPEFACE.ttf");
		tvCommonTitle.setTypeface(face);
		llTitle.addView(titleView);

		password = (EditText) findViewById(R.id.et_new_password);
		repeatPassword = (EditText) findViewById(R.id.et_new_password1);
		
		delete=(ImageView ) findViewById(R.id.iv_delete);
		delete1=(ImageView ) findViewById(R.id.iv_delete1);
		
		// Any edit hides the matching clear icon. The two listeners touch only their own icon.
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				delete.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		repeatPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				delete1.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		password.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
			}
		});
		
		repeatPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
			}
		});
		
		btn_reset_password = (Button) findViewById(R.id.btn_reset_password);
		btn_reset_password.setOnClickListener(this);
		// The button label and clickable state set here are the idle state, and both HTTP
		// callbacks restore them.
		btn_reset_password.setClickable(true);
		btn_reset_password.setText("修改");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete1:
			repeatPassword.setText("");
			delete1.setVisibility(View.GONE);
			break;
		case R.id.btn_reset_password:
			submitPassWord();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: first field empty, second field empty,
	 * either longer than 30, then mismatch. Inputs are trimmed first, so "abc " and "abc" match
	 * and both send "abc".
	 */
	private void submitPassWord() {
		String psd1 = password.getText().toString().trim();
		String psd2 = repeatPassword.getText().toString().trim();

		if (TextUtils.isEmpty(psd1)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(psd2)) {
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
		} else if (psd2.length() > 30 || psd1.length() > 30) {
			Toast.makeText(this, "密码不能大雨30位", Toast.LENGTH_SHORT).show();
		} else if (!psd1.equals(psd2)) {
			Toast.makeText(this, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
		} else {
			// Without a connection only a toast appears, and the button and dialog stay untouched.
			if (JudgeNet.isNetWorkConnect(this)) {
				// Disabling the button blocks repeat submits until a callback re-enables it.
				btn_reset_password.setClickable(false);
				btn_reset_password.setText("正在修改密码。。。");
				String memberId = "";
				// Milliseconds since the epoch as a decimal string. The same string is hashed into
				// the token and sent as the time parameter.
				String time = System.currentTimeMillis() + "";
				// request token: MD5 of memberId + shared salt + timestamp
				String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT"
						+ time);

				RequestParams params = new RequestParams();
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("time", time);
				params.addBodyParameter("token", token);
				params.addBodyParameter("psd", psd1);
				params.addBodyParameter("phone", phone);
				Log.e("phone--==String", phone);
				View view = getLayoutInflater().inflate(
						R.layout.progress_dialog, null, false);
				TextView tvText = ((TextView) view.findViewById(R.id.tv_dialog));
				tvText.setText("正在修改密码...");
				dialog = new Dialog(this, R.style.myDialogTheme);
				dialog.setContentView(view);
				dialog.show();
				String url = AppVariable.uriString + "/resetpsd?_wadl";
				xHttpClientUtils.post(url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								// The failure hint depends on the error's text: one containing
								// "refused" picks hint_failure_1, one containing "Timeout" picks
								// hint_failure_2, and anything else picks hint_failure_3. The
								// check is case-sensitive.
								String hint = error + "";
								Log.e("onFailure--==String", msg);
								if (hint.contains("refused")) {
									Toast.makeText(
											ForgetPasswordActivity.this,
											getResources().getString(
													R.string.hint_failure_1),
											Toast.LENGTH_SHORT).show();
								} else if (hint.contains("Timeout")) {
									Toast.makeText(
											ForgetPasswordActivity.this,
											getResources().getString(
													R.string.hint_failure_2),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											ForgetPasswordActivity.this,
											getResources().getString(
													R.string.hint_failure_3),
											Toast.LENGTH_SHORT).show();
								}
								btn_reset_password.setClickable(true);
								btn_reset_password.setText("修改");
								dialog.dismiss();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Log.e("onSuccess", responseInfo.result + "");
								String jsonString = responseInfo.result;
								JSONObject json;
								try {
									json = new JSONObject(jsonString);
									// With retCode "T", a retMsg containing 找不到 is shown as the
									// server sent it. Any other retMsg shows the fixed success
									// toast instead.
									if (json.getString("retCode").equals("T")) {
										String number = json
												.getString("retMsg");
										if (number.contains("找不到")) {
											Toast.makeText(
													ForgetPasswordActivity.this,
													number, Toast.LENGTH_SHORT)
													.show();
										} else {
											Toast.makeText(
													ForgetPasswordActivity.this,
													"修改成功",
													Toast.LENGTH_SHORT).show();
										}
										// Runs for both retMsg outcomes under retCode "T", so the
										// screen closes even when the server's message is shown.
										ForgetPasswordActivity.this.finish();
									} else {
										Toast.makeText(
												ForgetPasswordActivity.this,
												getResources().getString(
														R.string.hint_sucess_2),
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									// Unparseable JSON, or a missing retCode or retMsg, shows no
									// toast and continues to the reset below.
									e.printStackTrace();
								}
								// Runs after every success path, including a parse error, so the
								// button and dialog never stay in the busy state.
								btn_reset_password.setClickable(true);
								btn_reset_password.setText("修改");
								dialog.dismiss();
							}
						});
			} else {
				// Shown only when validation passed but no network was found.
				Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
