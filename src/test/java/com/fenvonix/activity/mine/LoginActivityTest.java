/*
 * Tests login, registration started from the login screen, and password reset by SMS code against
 * the in-process test backend. setUp clears the static session state (member id, chat token, chat
 * connection flag, community user) so every test starts logged out. Screens opened from the login
 * page are recorded and destroyed in tearDown. Backend calls finish asynchronously, so each action
 * that reaches the backend is followed by TestBackend.idleUntil on a visible outcome such as a
 * toast or a finishing activity.
 */
package com.fenvonix.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.rongyun.RongyunconUtil;
import com.fenvonix.server.BackendServer;
import com.umeng.comm.core.beans.CommConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 登录、注册（从登录进）、忘记密码（短信验证码 → 重设） */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Eleven digits; the refusal tests use a ten-digit and a seven-digit variant of it.
	 */
	static final String PHONE = "13811112222";
	BackendServer server;
	LoginActivity login;
	/**
	 * Controllers of every screen started through open, kept so tearDown can destroy them.
	 */
	List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		server = TestBackend.start();
		// The backend is shared by all tests; reset clears what earlier tests stored so
		// registering the same phone again does not collide.
		server.reset();
		AppVariable.memberID = null;
		AppVariable.token = null;
		RongyunconUtil.isConnected = false;
		CommConfig.getConfig().loginedUser = null;
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** 点登录页的一个按钮，启动它打开的屏幕 */
	private <T extends Activity> T open(int button, Class<T> c) {
		login.findViewById(button).performClick();
		// Started intents are recorded rather than launched, so the test checks the target class
		// and then builds that activity from the same intent to pass its extras along.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(c, next).setup();
		opened.add(controller);
		return controller.get();
	}

	/** 关掉打开过的屏幕（忘记密码页在 onDestroy 里注销短信回调） */
	@After
	public void tearDown() {
		// Destroying runs each screen's onDestroy, so callbacks a screen registered do not outlive
		// the test that opened it.
		for (ActivityController<?> c : opened) c.destroy();
	}

	/** 注册页：填手机号、密码、邮箱、昵称，选女，点注册，等后端回答 */
	private RegisterThirthActivity register(String phone, String nickname) {
		RegisterThirthActivity reg = open(R.id.tv_register, RegisterThirthActivity.class);
		type(reg, R.id.et_phone, phone);
		type(reg, R.id.et_apassword, "pw1234");
		type(reg, R.id.et_email, "a@b.cn");
		type(reg, R.id.et_nickname, nickname);
		reg.findViewById(R.id.ll_register_women).performClick();
		// Clearing the toast first means the wait below only sees the reply to this click.
		ShadowToast.reset();
		reg.findViewById(R.id.btn_register).performClick();
		// Success and every refusal both end in a toast, which makes any toast a completion
		// signal.
		TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return reg;
	}

	private void login(String phone, String psd) {
		type(login, R.id.et_username, phone);
		type(login, R.id.et_userpassword, psd);
		// No wait here: callers wait for their own condition, because success finishes the
		// activity while refusals only show a toast.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void registerFromTheLoginScreen() {
		RegisterThirthActivity reg = register(PHONE, "小虹");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.isFinishing());
		// The server stores what the form sent, including the sex chosen by the women button.
		Map<String, String> m = server.member(PHONE);
		assertEquals("小虹", m.get("nickname"));
		assertEquals("女", m.get("sex"));
		assertEquals("a@b.cn", m.get("email"));
		// 17x 号段也能注册
		register("17711110001", "小紫");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginSavesTheMemberFetchesTheChatTokenAndSignsIntoTheCommunity() {
		register(PHONE, "小虹");
		String id = server.member(PHONE).get("id");
		login(PHONE, "pw1234");
		// Both conditions are required because finishing the login screen and connecting to chat
		// complete separately.
		TestBackend.idleUntil(() -> login.isFinishing() && RongyunconUtil.isConnected);
		// Result code 101 with the nickname extra is what the login screen hands back to whoever
		// started it.
		assertEquals(101, shadowOf(login).getResultCode());
		assertEquals("小虹", shadowOf(login).getResultIntent().getStringExtra("nickname"));
		SharedPreferences prefs = login.getSharedPreferences("login", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("loginStatus", false));
		assertEquals(id, prefs.getString("memberID", ""));
		assertEquals(PHONE, prefs.getString("username", ""));
		assertEquals(id, AppVariable.memberID);
		// The test backend issues the chat token as a fixed prefix followed by the member id.
		assertEquals("rong-token-" + id, AppVariable.token);
		assertEquals(id, CommConfig.getConfig().loginedUser.id);
		assertEquals("小虹", CommConfig.getConfig().loginedUser.name);
	}

	@Test
	public void registerRefusesAnEmptyMalformedOrTakenPhone() {
		RegisterThirthActivity reg = register("", "甲");
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// No dialog appears for a refusal caught on the device.
		assertNull(ShadowDialog.getLatestDialog());
		// Ten digits is refused with the 11-digit message.
		reg = register("1381111222", "甲");
		assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(reg.isFinishing());

		register(PHONE, "甲");
		// The second registration of the same phone is refused, and the stored nickname stays the
		// first one.
		reg = register(PHONE, "乙");
		assertEquals("该帐号已被注册", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
		assertEquals("甲", server.member(PHONE).get("nickname"));
	}

	@Test
	public void loginRefusesAnEmptyPhoneAnUnregisteredPhoneAndAWrongPassword() {
		// An empty phone is refused before anything reaches the backend, so no dialog appears and
		// no wait is needed.
		login("", "pw1234");
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		login(PHONE, "pw1234");
		TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("对不起 ，你还未注册成为会员！！！", ShadowToast.getTextOfLatestToast());

		register(PHONE, "小虹");
		login(PHONE, "wrong");
		TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A failed login saves no login status and leaves the button label back at 登录.
		assertFalse(login.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("loginStatus", false));
		assertEquals("登录", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
	}

	/** 忘记密码页：填手机号、点发送验证码 */
	private void sendCode(RegisterSecondActivity sms, String phone) {
		type(sms, R.id.et_phonenumber, phone);
		sms.findViewById(R.id.tv_regist_time).performClick();
		// Idling the main looper delivers the callback the SMS SDK posts for the send.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void submitCode(RegisterSecondActivity sms, String code) {
		type(sms, R.id.et_testnumber, code);
		sms.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void forgotPasswordResetsItWithTheSmsCode() {
		register(PHONE, "小虹");
		RegisterSecondActivity sms = open(R.id.tv_forgetpassword, RegisterSecondActivity.class);
		sendCode(sms, PHONE);
		// SMSSDK.lastCode returns the code last issued for this phone, so the correct one can be
		// submitted.
		submitCode(sms, SMSSDK.lastCode(PHONE));
		assertTrue(sms.isFinishing());
		Intent next = shadowOf(sms).getNextStartedActivity();
		// The reset screen learns which account to change from the phone extra.
		assertEquals(PHONE, next.getStringExtra("phone"));
		ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
		type(reset, R.id.et_new_password, "new999");
		type(reset, R.id.et_new_password1, "new999");
		reset.findViewById(R.id.btn_reset_password).performClick();
		TestBackend.idleUntil(() -> reset.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("new999", server.member(PHONE).get("password"));
	}

	@Test
	public void forgotPasswordRefusesAMalformedPhoneAndAWrongCode() {
		RegisterSecondActivity sms = open(R.id.tv_forgetpassword, RegisterSecondActivity.class);
		sendCode(sms, "1381111");
		assertEquals("手机号码错误", ShadowToast.getTextOfLatestToast());
		// A seven-digit number is refused before any code is issued for it.
		assertNull(SMSSDK.lastCode("1381111"));

		sendCode(sms, PHONE);
		String code = SMSSDK.lastCode(PHONE);
		// Picks a value that differs from the issued code: 1001 if the code is 1000, otherwise
		// 1000.
		submitCode(sms, code.equals("1000") ? "1001" : "1000");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(sms.isFinishing());
		// A wrong code neither closes the page nor starts the reset screen.
		assertNull(shadowOf(sms).getNextStartedActivity());
	}
}
