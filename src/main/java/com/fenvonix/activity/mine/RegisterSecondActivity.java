/*
 * Runs the second step of registration or password recovery: the user enters a phone number, asks
 * SMSSDK to text a code to it, and then moves on to the next screen. The "type" extra read in
 * onCreate picks the title, whether the code row is shown, and which activity follows. Tapping the
 * send label starts TimeCount, which locks the label until the countdown ends. SMSSDK results
 * arrive in the EventHandler that initSmsSdk registers and onDestroy unregisters. Failures are
 * passed through the Handler, which was created with the activity, so their toasts are shown on
 * that thread.
 */
package com.fenvonix.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.rainbow.R;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.Proving;

/**
 * 注册活动
 *
 */
public class RegisterSecondActivity extends Activity implements OnClickListener {
    private TextView tvPhone;

    private TextView tvTime;

    private Button btnSubmit;

    private TextView tvCommonTitle;

    private ImageView ivBack;

    private View titleView;

    private LinearLayout llTitle;

    /**
     * The one SMSSDK callback instance; onDestroy must unregister this same object, so it is kept
     * in a field.
     */
    EventHandler eh;
    /**
     * Starts at 1 and is overwritten in onCreate; every branch compares it with
     * LoginActivity.REGISTER or FORGET_PASSWORD.
     */
    int type = 1;

    LinearLayout ll_registsecond_1;
    View v_registsecond_1;
    EditText et_phonenumber;
    EditText et_testnumber;
    TimeCount timeCount;
    /**
     * Set only when the send label is tapped, so submit and the SMS callback use the number the
     * code was sent to. If no code was requested it stays null, and REGISTER mode then shows the
     * empty-phone toast.
     */
    String phone;

    /**
     * Each message carries its toast text in obj; what is set by the sender but ignored here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            show("" + msg.obj.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_second);
        Intent intent = getIntent();
        // A missing extra falls back to REGISTER.
        type = intent.getIntExtra("type", LoginActivity.REGISTER);
        int i = LoginActivity.REGISTER;
        initSmsSdk();
        initView();
    }

    /**
     * 初始化smssdk
     */
    public void initSmsSdk() {
        // 初始化短信框相关属性
        SMSSDK.initSDK(this, AppVariable.APPKEY, AppVariable.APPSECRET, false);
        // Branches first on whether the SDK call completed, then on which event it was.
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {

                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                        if (type == LoginActivity.REGISTER) {
                            // Both targets receive the stored phone field, not the current text of
                            // the input box.
                            Intent intent = new Intent(RegisterSecondActivity.this, RegisterThirthActivity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent myIntent = new Intent(RegisterSecondActivity.this, ForgetPasswordActivity.class);
                            myIntent.putExtra("phone", phone);
                            startActivity(myIntent);
                            finish();
                        }
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码成功
                        Log.e("RegisterSecondActivity", "获取验证码成功");
                    }

                } else {
                    // The failure is classified by the text of data. "" + data turns a null into
                    // "null" instead of throwing. Failures that match neither check get no toast.
                    if (("" + data).contains("468"))
                    {
                        // A fresh Message is built for each failure, so earlier ones still in the
                        // queue are untouched.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "验证码错误";
                        handler.sendMessage(msg);
                    } else if (("" + data).contains("network."))
                    {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = "请检查网络";
                        handler.sendMessage(msg);
                    }
                    //回调失败
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        // Rigister the event handler
        SMSSDK.registerEventHandler(eh);

    }

    /**
     * Shared toast helper that the Handler uses.
     */
    public void show(String text) {
        Log.e("RegisterSecondActivity", "12222222222222222222222");
        Toast.makeText(RegisterSecondActivity.this, "" + text, Toast.LENGTH_SHORT).show();
    }


    /**
     * 初始化UI
     */
    private void initView() {
        // In REGISTER mode the row with the code input and its divider are hidden.
        v_registsecond_1 = findViewById(R.id.v_registsecond_1);
        ll_registsecond_1 = (LinearLayout) findViewById(R.id.ll_registsecond_1);
        if (type == LoginActivity.REGISTER) {
            ll_registsecond_1.setVisibility(View.GONE);
            v_registsecond_1.setVisibility(View.GONE);
        }
        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_testnumber = (EditText) findViewById(R.id.et_testnumber);
        tvTime = (TextView) findViewById(R.id.tv_regist_time);
        tvTime.setText("发送验证码");
        tvTime.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // 100000 ms in total, ticking every 1000 ms. onTick shows whole seconds by integer
        // division, so the label counts down from about 99.
        timeCount = new TimeCount(100000, 1000);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        // Inflated without a parent and then added to llTitle, so the shared title layout is
        // reused on this screen.
        titleView = LayoutInflater.from(this).inflate(R.layout.common_title, null);
        ivBack = (ImageView) titleView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCommonTitle = (TextView) titleView.findViewById(R.id.tv_common_title);
        // The title text follows the same type choice that later decides where the user goes next.
        if (type == LoginActivity.REGISTER) {
            tvCommonTitle.setText("注册");
        } else {
            tvCommonTitle.setText("忘记密码");
        }
        // 设置字体
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/ZHS_TYPEFACE.ttf");
        tvCommonTitle.setTypeface(face);
        llTitle.addView(titleView);
    }

    @Override
    public void onClick(View v) {
        Log.e("RegisterSecondActivity", "55555555555555555555555555");
        // Both clickable views share this listener and are told apart by id.
        switch (v.getId()) {
            case R.id.tv_regist_time:
                Log.e("RegisterSecondActivity", "7777777777777777");
                // Trimmed before the check, so input made only of spaces counts as empty.
                phone = et_phonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(RegisterSecondActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (Proving.provePhoneNum(phone)) {
                        // The request uses country code "86". Its result arrives later in eh,
                        // while the countdown starts at once whatever that result turns out to be.
                        SMSSDK.getVerificationCode("86", phone);
                        timeCount.start();
                    } else {
                        Toast.makeText(RegisterSecondActivity.this, "手机号码错误", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_submit:
                Log.e("RegisterSecondActivity", "6666666666666666666");
                // In FORGET_PASSWORD mode the entered code goes to SMSSDK, and the next screen
                // opens only from the success callback. REGISTER mode does not submit the code
                // here. It checks the stored phone again and opens RegisterThirthActivity
                // directly.
                if (type == LoginActivity.FORGET_PASSWORD) {
                    if (!TextUtils.isEmpty(et_testnumber.getText().toString().trim()))
                        SMSSDK.submitVerificationCode("86", phone, et_testnumber.getText().toString().trim());
                    else
                        Toast.makeText(RegisterSecondActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (type == LoginActivity.REGISTER) {
                    if (!TextUtils.isEmpty(phone)) {
                        if (Proving.provePhoneNum(phone)) {
                            Intent intent = new Intent(RegisterSecondActivity.this,
                                    RegisterThirthActivity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(RegisterSecondActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegisterSecondActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 和onCreate()方法中执行eh的注册对应
     */
    @Override
    protected void onDestroy() {
        Log.e("RegisterSecondActivity", "77777777777777777777777");
        // Pairs with registerEventHandler in initSmsSdk.
        SMSSDK.unregisterEventHandler(eh);
        super.onDestroy();
    }

    /**
     * 定时器
     *
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvTime.setClickable(true);
            tvTime.setText("获取验证码");// 重新获取验证码
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvTime.setClickable(false);
            tvTime.setText(millisUntilFinished / 1000 + "s后重新发送");
        }
    }
}
