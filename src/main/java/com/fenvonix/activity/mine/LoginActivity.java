/*
 * Signs a member in with phone and password, then chains the follow-up logins the rest of the app
 * reads from. A successful loginMember response is saved to the "login" preferences and copied
 * into static AppVariable fields. It then starts two independent asynchronous steps: a geeToken
 * request whose result feeds RongyunconUtil.RyConnect, and a Umeng community login. When the
 * community login succeeds, the activity returns result 101 with nickname and photo and finishes.
 * Credentials saved by an earlier success prefill the fields on start, and the register and
 * forgot-password links open other activities with a "type" extra.
 */
package com.fenvonix.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.fenvonix.activity.MainActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.rongyun.RongyunconUtil;
import com.fenvonix.service.xHttpClientUtils;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText etUserName, etUserPassword;
    private Button btnLogin;
    private TextView tvFogetPassword, tvRegister;
    private LinearLayout llTitle;
    private View titleView;
    private ImageView ivBack;
    private TextView tvCommonTitle;
    /**
     * The "login" preferences hold memberID, userPassWord, username and loginStatus, and this
     * class writes them only after the server returns "T".
     */
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor editor;
    Dialog dialog, dialogLogin;
    /**
     * Sent as the "type" extra so the started activity can tell which flow opened it; register
     * sends 1, forgot-password sends 2.
     */
    public static int REGISTER = 1;
    public static int FORGET_PASSWORD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        mySharedPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);
        // One editor is created here and reused for the commit in the success callback.
        editor = mySharedPreferences.edit();
        initView();
        // Must run after initView, because it writes into the EditTexts that initView looks up.
        autoLogin();

    }

    /**
     * Only prefills the two fields and never starts a login. It needs a non-empty username, a
     * non-empty password and loginStatus true; if any of these is missing, the empty first branch
     * leaves the fields untouched.
     */
    private void autoLogin() {
        if (TextUtils.isEmpty(mySharedPreferences.getString("username",""))||TextUtils.isEmpty(mySharedPreferences.getString("userPassWord",""))||!mySharedPreferences.getBoolean("loginStatus",false)){
        }else {
            etUserPassword.setText(mySharedPreferences.getString("userPassWord",""));
            etUserName.setText(mySharedPreferences.getString("username",""));
        }
    }

    private void initView() {
        etUserName = (EditText) findViewById(R.id.et_username);
        etUserPassword = (EditText) findViewById(R.id.et_userpassword);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvFogetPassword = (TextView) findViewById(R.id.tv_forgetpassword);
        tvFogetPassword.setOnClickListener(this);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        titleView = LayoutInflater.from(this).inflate(R.layout.common_title, null);
        ivBack = (ImageView) titleView.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.GONE);
        tvCommonTitle = (TextView) titleView.findViewById(R.id.tv_common_title);
        tvCommonTitle.setText("登录");
        Typeface mFace = Typeface.createFromAsset(getAssets(),
                "fonts/ZHS_TYPEFACE.ttf");
        tvCommonTitle.setTypeface(mFace);
        llTitle.addView(titleView);

    }

    @Override
    public void onClick(View v) {
        // Built for every click but used only by the two navigation cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_login:
                //用户事件处理
                login(etUserName.getText().toString().trim(), etUserPassword.getText().toString().trim());
                break;
            case R.id.tv_register:
                intent.setClass(this, RegisterThirthActivity.class);
                intent.putExtra("type", REGISTER);
                startActivity(intent);
                break;
            case R.id.tv_forgetpassword:
                // The forgot-password link opens RegisterSecondActivity with type 2, not
                // ForgetPasswordActivity1.
                intent.setClass(this, RegisterSecondActivity.class);
                intent.putExtra("type", FORGET_PASSWORD);
                startActivity(intent);
                break;
        }

    }

    /**
     * Network is checked before emptiness, so an offline device with empty fields gets the network
     * toast, not the empty-field toast.
     */
    private void login(String username, String psw) {
        if (JudgeNet.isNetWorkConnect(this)) {
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(psw)) {
                final View view = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
                TextView tvDialog = (TextView) view.findViewById(R.id.tv_dialog);
                tvDialog.setText("正在登录...");
                // The progress dialog and the disabled button block repeat taps while the request
                // runs; both callbacks of this request restore them.
                dialog = new Dialog(LoginActivity.this, R.style.myDialogTheme);
                dialog.setContentView(view);
                dialog.show();
                btnLogin.setText("正在登录...");
                btnLogin.setClickable(false);
                String memberId = "";
                // Final copies so the anonymous callback can capture them and save them on
                // success.
                final String userName = username;
                final String password = psw;
                String time = System.currentTimeMillis() + "";
                String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("time", time);
                params.addBodyParameter("token", token);
                params.addBodyParameter("phone", userName);
                params.addBodyParameter("psd", password);
                params.addBodyParameter("nickname", "");
                String uri = AppVariable.uriString + "/loginMember?_wadl";
                xHttpClientUtils.post(uri, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        btnLogin.setText("登录");
                        btnLogin.setClickable(true);
                        // Failures are told apart by searching the exception text for "refused",
                        // then "Timeout"; anything else asks the user to log in again.
                        String string = e + "";
                        if (string.contains("refused")){
                            Toast.makeText(LoginActivity.this, "服务器未响应", Toast.LENGTH_SHORT).show();
                        }else if (string.contains("Timeout")){
                            Toast.makeText(LoginActivity.this, "链接超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(LoginActivity.this, "登录失败请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            Log.e("登录成功", json.optString("retCode") + "");
                            String retCode = json.getString("retCode");
                            if (retCode.equals("T")) {
                                Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                                // Declared final so the Umeng listener below can still read
                                // nickname, phone and photo after this method has returned.
                                final JSONObject object = json.getJSONObject("data");
                                // commit() writes synchronously, so the saved credentials are on
                                // disk before the follow-up requests start.
                                editor.putString("memberID",object.getString("id"));
                                editor.putString("userPassWord", password);
                                editor.putBoolean("loginStatus",true);
                                editor.putString("username",userName);
                                editor.commit();
                                AppVariable.memberID = object.getString("id");
                                // psd comes from the server's "password" field, not from the typed
                                // password that was saved to preferences above.
                                AppVariable.psd = object.getString("password");
                                AppVariable.username = userName;
                                AppVariable.photo = object.optString("photo");
                                AppVariable.sex = object.optString("sex");
                                AppVariable.nickname = object.optString("nickname");
                                // Fire-and-forget: its failure is ignored, and the Umeng login
                                // below does not wait for it.
                                if (JudgeNet.isNetWorkConnect(LoginActivity.this)) {
                                    if (!TextUtils.isEmpty(AppVariable.memberID)) {
                                        //融云Token功能开始
                                        String memberId = AppVariable.memberID;
                                        String time = System.currentTimeMillis() + "";
                                        String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
                                        RequestParams params = new RequestParams();
                                        params.addBodyParameter("memberId", memberId);
                                        params.addBodyParameter("time", time);
                                        params.addBodyParameter("token", token);
                                        String uri = AppVariable.uriString + "/geeToken";
                                        xHttpClientUtils.post(uri, params, new RequestCallBack<String>() {
                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                            }

                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                try {
                                                    JSONObject json = new JSONObject(responseInfo.result);
                                                    String retCode = json.getString("retCode");
                                                    if (retCode.equals("T")) {
                                                        JSONObject data = json.getJSONObject("data");
                                                        JSONObject result = data.getJSONObject("result");
                                                        // The token is read from data.result.token;
                                                        // optString gives an empty string when it is absent,
                                                        // and RyConnect is still called after
                                                        // AppVariable.token is set.
                                                        String RToken = result.optString("token");
                                                        AppVariable.token = RToken;
                                                        RongyunconUtil.RyConnect();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                        //融云Token功能结束
                                    }

                                }
                                // Runs right after the geeToken request is queued, whatever that
                                // request's outcome.
                                CommunitySDK mCommSDK = CommunityFactory.getCommSDK(LoginActivity.this);
                                CommUser loginUser = new CommUser();
                                // An empty nickname gets a generated name made of a sex-based
                                // prefix plus the current millisecond time, so each generated name
                                // differs. Gender is set only in this branch.
                                if(TextUtils.isEmpty(AppVariable.nickname)){
                                    // sex was read with optString, so a response without it yields
                                    // an empty string and falls to the male branch.
                                    if(AppVariable.sex.equals("女")){
                                        loginUser.name = "美眉"+System.currentTimeMillis();
                                        loginUser.gender= CommUser.Gender.FEMALE;
                                    }else{
                                        loginUser.name = "帅锅"+System.currentTimeMillis();
                                        loginUser.gender= CommUser.Gender.MALE;
                                    }
                                }else{
                                    loginUser.name = AppVariable.nickname;
                                }
                                loginUser.source = Source.SELF_ACCOUNT;
                                loginUser.id = AppVariable.memberID;
                                loginUser.iconUrl = AppVariable.photo;
                                mCommSDK.loginToUmengServer(LoginActivity.this, loginUser, new LoginListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onComplete(int stCode, CommUser commUser) {
                                        Log.d("uuummmLOGIN", "login result is" + stCode);
                                        // Only status 0 returns to the caller. Any other code
                                        // leaves the screen open with no message, and the dialog
                                        // has already been dismissed by the finally block.
                                        if (stCode == 0) {
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            try {
                                                // nickname falls back to phone. Each lookup has its
                                                // own try, so a missing nickname or phone never
                                                // stops the photo extra from being added.
                                                if (!TextUtils.isEmpty(object.getString("nickname"))) {
                                                    intent.putExtra("nickname", object.getString("nickname"));
                                                } else {
                                                    intent.putExtra("nickname", object.getString("phone"));
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                intent.putExtra("photo", object.getString("photo"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // 101 is the result code the caller receives with the
                                            // nickname and photo extras.
                                            setResult(101, intent);
                                            finish();
                                        }
                                    }
                                });
                            } else if (retCode.equals("1002")) {
                                Toast.makeText(LoginActivity.this, "对不起 ，你还未注册成为会员！！！", Toast.LENGTH_SHORT).show();
                            } else if (retCode.equals("E")) {
                                Toast.makeText(LoginActivity.this, "系统异常！！！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, "" + json.getString("retMsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs as soon as onSuccess returns, including after a JSONException,
                            // so the button and dialog are restored before the nested geeToken and
                            // Umeng calls finish.
                            btnLogin.setText("登录");
                            btnLogin.setClickable(true);
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                Toast.makeText(LoginActivity.this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(LoginActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
        }

    }
}
