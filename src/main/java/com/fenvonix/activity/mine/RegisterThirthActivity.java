/*
 * Final registration screen: it collects email, nickname, phone, password and sex, then posts them
 * to the server's regist endpoint through xHttpClientUtils. The phone passed in from the previous
 * screen is only shown in tvPhone; the phone that gets submitted is read from et_phone. Two tap
 * tiles handled in onClick keep isManSelected, isWomenSelected and sex in step with each other.
 * regist checks the fields in a fixed order, shows a progress dialog, signs the request with a
 * time-based MD5 token, and closes the dialog from either network callback.
 */
package com.fenvonix.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.fenvonix.other.Proving;
import com.fenvonix.other.RoundImageView;
import com.fenvonix.service.xHttpClientUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThirthActivity extends Activity implements OnClickListener {
    private TextView tvPhone;

    EditText et_phone;

    EditText et_apassword;

    private TextView etEmail;

    private TextView etNickName;

    private Button btnRegister;

    private TextView tvCommonTitle;

    private ImageView ivBack;

    private View titleView;

    private LinearLayout llTitle;

    Dialog dialog;

    String phone;

    /**
     * These are boxed Booleans but start as false, so unboxing them in the if tests cannot throw.
     */
    Boolean isManSelected = false;
    Boolean isWomenSelected = false;
    LinearLayout ll_register_man;
    LinearLayout ll_register_women;
    RoundImageView iv_register_man;
    RoundImageView iv_register_women;
    /**
     * Null until a tile is chosen and "" after one is unchosen. regist uses isEmpty, which rejects
     * both.
     */
    String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_thirth);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Used only for display; regist reads its own phone from et_phone.
        phone = getIntent().getStringExtra("phone");
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tvPhone.setText(phone);
        etEmail = (TextView) findViewById(R.id.et_email);
        etNickName = (TextView) findViewById(R.id.et_nickname);
        et_apassword = (EditText) findViewById(R.id.et_apassword);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        titleView = LayoutInflater.from(this).inflate(R.layout.common_title, null);
        ivBack = (ImageView) titleView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCommonTitle = (TextView) titleView.findViewById(R.id.tv_common_title);
        tvCommonTitle.setText("注册");
        // 设置字体
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/ZHS_TYPEFACE.ttf");
        tvCommonTitle.setTypeface(face);
        llTitle.addView(titleView);
        ll_register_man = (LinearLayout) findViewById(R.id.ll_register_man);
        ll_register_man.setOnClickListener(this);
        ll_register_women = (LinearLayout) findViewById(R.id.ll_register_women);
        ll_register_women.setOnClickListener(this);

        // Both tiles start with their "no" images, which matches both flags being false.
        iv_register_man = (RoundImageView) findViewById(R.id.iv_register_man);
        iv_register_man.setImageDrawable(getResources().getDrawable(R.drawable.man_no));
        iv_register_women = (RoundImageView) findViewById(R.id.iv_register_women);
        iv_register_women.setImageDrawable(getResources().getDrawable(R.drawable.women_no));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_register_man:

                // Tapping the chosen tile clears the choice. Tapping the other tile first clears
                // its partner, so at most one flag is ever true and sex always matches it.
                if (isManSelected) {
                    iv_register_man.setImageDrawable(getResources().getDrawable(R.drawable.man_no));
                    sex = "";
                    isManSelected = false;
                } else {
                    if (isWomenSelected) {
                        iv_register_women.setImageDrawable(getResources().getDrawable(R.drawable.women_no));
                        isWomenSelected = false;
                    }
                    iv_register_man.setImageDrawable(getResources().getDrawable(R.drawable.man_yes));
                    sex = "男";
                    isManSelected = true;
                }
                break;
            case R.id.ll_register_women:
                if (isWomenSelected) {
                    iv_register_women.setImageDrawable(getResources().getDrawable(R.drawable.women_no));
                    sex = "";
                    isWomenSelected = false;
                } else {
                    if (isManSelected) {
                        iv_register_man.setImageDrawable(getResources().getDrawable(R.drawable.man_no));
                        isManSelected = false;
                    }
                    iv_register_women.setImageDrawable(getResources().getDrawable(R.drawable.women_yes));
                    sex = "女";
                    isWomenSelected = true;
                }
                break;
            case R.id.btn_register:
                regist();
                break;
            default:
                break;
        }
    }

    /**
     * 注册
     */
    private void regist() {
        // Email is optional: an empty box passes, and anything else must pass proveEmail. After
        // that, checks run in order (phone present, phone valid, password present, sex chosen),
        // and only the first failure is toasted.
        if (TextUtils.isEmpty(etEmail.getText().toString())
                || Proving.proveEmail(etEmail.getText().toString())) {

            // This local variable hides the phone field, so all validation and the request body
            // use the edited input.
            String phone = et_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(RegisterThirthActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
                        .show();
            } else if (!Proving.provePhoneNum(phone)) {
                Toast.makeText(RegisterThirthActivity.this, "请输入正确的11位手机号", Toast.LENGTH_SHORT)
                        .show();
            } else if (TextUtils.isEmpty(et_apassword.getText().toString())) {
                Toast.makeText(RegisterThirthActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(sex)) {
                Toast.makeText(RegisterThirthActivity.this, "请选择性别！", Toast.LENGTH_SHORT).show();
            } else {
                // Connectivity is checked before the dialog appears, so with no network the user
                // sees a toast rather than a dialog that never closes.
                if (JudgeNet.isNetWorkConnect(RegisterThirthActivity.this)) {
                    View v = getLayoutInflater().inflate(
                            R.layout.progress_dialog, null, false);
                    TextView textView = (TextView) v.findViewById(R.id.tv_dialog);
                    textView.setText("正在注册...");
                    // Stored in a field so the asynchronous callbacks can dismiss it.
                    dialog = new Dialog(this, R.style.myDialogTheme);
                    dialog.setContentView(v);
                    dialog.show();
                    // The current time in milliseconds as a string. The token is the MD5 of a
                    // fixed prefix plus this same string, and both go in the body.
                    String time = "" + System.currentTimeMillis();
                    String token = MD5Service.GetMD5Code("TOKEN_SECRET_PLACEHOLDER" + time);
                    RequestParams params = new RequestParams();
                    // Sent empty, because no member exists yet at registration.
                    params.addBodyParameter("memberId", "");
                    params.addBodyParameter("time", time);
                    params.addBodyParameter("token", token);
                    params.addBodyParameter("email", etEmail.getText().toString());
                    params.addBodyParameter("nickname", etNickName.getText().toString());
                    params.addBodyParameter("phone", phone);
                    params.addBodyParameter("psd", et_apassword.getText().toString());
                    params.addBodyParameter("sex", sex);
                    String url = AppVariable.uriString + "/regist?_wadl";
                    xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            dialog.dismiss();
                            if (("" + arg0).contains("refused")) {
                                Toast.makeText(RegisterThirthActivity.this, "服务器未响应", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegisterThirthActivity.this, "请求服务失败", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // The body must be JSON with a retCode string. "T" means success and
                            // closes the screen, "1001" and "E" show toasts, and any other code
                            // shows nothing.
                            String s = arg0.result;
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(s);
                                String retCode = obj.getString("retCode");
                                if (retCode.equals("T")) {
                                    Toast.makeText(RegisterThirthActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                    finish();
                                } else if (retCode.equals("1001")) {
                                    Toast.makeText(RegisterThirthActivity.this, "该帐号已被注册", Toast.LENGTH_SHORT).show();
                                } else if (retCode.equals("E")) {
                                    Toast.makeText(RegisterThirthActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the catch, so the dialog still closes when the body is
                            // not JSON or has no retCode.
                            dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(RegisterThirthActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Reached only when a non-empty email fails proveEmail.
            Toast.makeText(RegisterThirthActivity.this, "请输入正确邮箱", Toast.LENGTH_SHORT).show();
        }
    }
}
