/*
 * Lets a user set a new password for a phone number. Submit first checks the phone against a
 * mobile-number pattern, then checks the two password fields in a fixed order. Only when every
 * check passes and a network is present does it POST the phone and new password, with a time-based
 * token, to the editPsd endpoint. The server's retCode picks the toast shown. The title bar is the
 * shared common_title layout added into ll_title1, and its back icon finishes the activity.
 */
package com.fenvonix.activity.mine;

import android.app.Activity;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own between submits; each submit reads the phone and password values
 * straight from the EditTexts.
 */
public class ForgetPasswordActivity1 extends Activity implements  View.OnClickListener{
    EditText et_forgetpassword_username;
     Button btn_forgetpassword_submit;
    EditText et_new_password1,et_new_password2;
    private LinearLayout llTitle;
    private View titleView;
    private ImageView ivBack;
    private TextView tvCommonTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forget_password1);
        initView();
    }

    private void initView() {
        llTitle = (LinearLayout) findViewById(R.id.ll_title1);
        // Inflated with a null parent, so its root layout params are dropped; it is attached by
        // the addView call at the end of initView.
        titleView = LayoutInflater.from(this).inflate(R.layout.common_title, null);
        ivBack = (ImageView) titleView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCommonTitle = (TextView) titleView.findViewById(R.id.tv_common_title);
        tvCommonTitle.setText("修改密码");
        // Loads the font from assets on every initView call; a missing asset file makes
        // createFromAsset throw and the activity fails to start.
        Typeface mFace = Typeface.createFromAsset(getAssets(),
                "fonts/ZHS_TYPEFACE.ttf");
        tvCommonTitle.setTypeface(mFace);
        llTitle.addView(titleView);
        et_forgetpassword_username= (EditText)  findViewById(R.id.et_forgetpassword_username) ;
        et_new_password1= (EditText)findViewById(R.id.et_new_password1);
        et_new_password2= (EditText)findViewById(R.id.et_new_password2);
        btn_forgetpassword_submit =(Button)findViewById(R.id.btn_forgetpassword_submit) ;
        btn_forgetpassword_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener, so the switch has a single
        // case.
        switch (view.getId()){
            case R.id.btn_forgetpassword_submit:

                // The phone text is re-read and trimmed for each check; an empty phone stops here
                // and sends no request.
                if (TextUtils.isEmpty(et_forgetpassword_username.getText().toString().trim())){
                    Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
                }else if (proving(et_forgetpassword_username.getText().toString().trim())){
                    submitPassWord(et_forgetpassword_username.getText().toString().trim());
                }else{
                    Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }

                break;



        }
    }

    /**
     * Receives a phone number that has already matched proving(). The password checks run in
     * order, and only the first one that fails shows its toast, so at most one message appears per
     * tap.
     */
    private void submitPassWord(String phone) {
        final String psd1 = et_new_password1.getText().toString().trim();
        final String  psd2 = et_new_password2.getText().toString().trim();
        if (TextUtils.isEmpty(psd1)){
            Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(psd2)){
            Toast.makeText(this,"请再次输入密码",Toast.LENGTH_SHORT).show();
        }else if (psd1.length()>20){
            Toast.makeText(this,"密码长度不能大雨0位",Toast.LENGTH_SHORT).show();
        }else if (!psd1.equals(psd2)){
            Toast.makeText(this,"请确保两次输入的密码相同",Toast.LENGTH_SHORT).show();
        }else {
            //功能开始
            if (JudgeNet.isNetWorkConnect(this)) {
                // memberId stays empty because no member is signed in on this screen, so the token
                // is computed from only the salt string and the time.
                String memberId = "";
                // The same millisecond string goes into the token and into the "time" parameter,
                // so the receiver can recompute the token from the values sent.
                String time = System.currentTimeMillis() + "";
                String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("time", time);
                params.addBodyParameter("token", token);
                params.addBodyParameter("psd",psd1);
                params.addBodyParameter("phone", phone);
                String uri = AppVariable.uriString + "/editPsd?_wadl";
                // The argument is 5 * 1000 = 5000 ms of connection timeout.
                HttpUtils httpUtils = new HttpUtils(5 * 1000);
                httpUtils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The failure kind is detected by searching the exception's string form
                        // for "refused"; any other text gets the generic request-failed toast.
                        String string = e + "";
                        Log.e("onFailure--HttpException=", "");
                        Log.e("onFailure--==String", s);
                        if (string.contains("refused")) {
                            Toast.makeText(ForgetPasswordActivity1.this, "服务器未响应", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgetPasswordActivity1.this, "请求服务失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("onSuccess", "" + responseInfo.result);
                        String string = responseInfo.result;
                        JSONObject json;
                        try {
                            json = new JSONObject(string);
                            String retCode = json.getString("retCode");
                            // "T" means success, "E" means a system error, and any other code
                            // shows the server's retMsg. The activity stays open in every case.
                            if (retCode.equals("T")) {
                                Toast.makeText(ForgetPasswordActivity1.this, "修改成功", Toast.LENGTH_SHORT).show();
                            }else if(retCode.equals("E")){
                                Toast.makeText(ForgetPasswordActivity1.this, "系统异常", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(ForgetPasswordActivity1.this, "" + json.getString("retMsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or has no retCode, only prints a stack
                            // trace and shows the user nothing.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Toast.makeText(this,"请检查网络是否已联网",Toast.LENGTH_SHORT).show();
            }



            //功能结束
        }



    }

    /*
         * 验证手机格式
         */
    private boolean proving(String phone) {
        // Accepts exactly 11 digits: 1 then one of 3,4,6,7,8,9 then any digit, or 15 then any
        // digit except 4, then 8 more digits. For example 15812345678 matches, while 15412345678
        // and 12012345678 do not.
        String str = "^((1[346789][0-9])|(15[^4,\\D]))\\d{8}$";

        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
