/*
 * Tests the mine tab of MainActivity, starting each test logged out with the tab shown. Screens
 * started for a result are built by hand from the recorded intent. returnResult then feeds their
 * result code and data back to MainActivity, so the tab's reaction can be asserted. register
 * creates the PHONE member through the real registration screen, and both tests then log in or
 * change passwords against it.
 */
package com.fenvonix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.MainActivity;
import com.fenvonix.activity.mine.ForgetPasswordActivity1;
import com.fenvonix.activity.mine.LoginActivity;
import com.fenvonix.activity.mine.PersonalInformationActivity;
import com.fenvonix.activity.mine.RegisterThirthActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.server.BackendServer;
import com.umeng.comm.core.beans.CommConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** 我的（MineFragment）：登录入口 100→101、个人信息 102→103（退出登录）、修改密码一行 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
	static final String PHONE = "13811110001";
	BackendServer server;
	MainActivity main;

	@Before
	public void setUp() {
		server = TestBackend.start();
		server.reset();
		AppVariable.memberID = null;
		AppVariable.token = null;
		AppVariable.nickname = null;
		CommConfig.getConfig().loginedUser = null;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets text through the TextView type, so EditText fields are filled too.
	 */
	private void type(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** 从 intent 启动屏幕，结果交回 MainActivity（它再转给 MineFragment） */
	private <T extends android.app.Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * receiveResult matches started.intent to the request recorded earlier. The original request
	 * code (100 or 102) thus reaches MainActivity with the screen's result code and data.
	 */
	private void returnResult(IntentForResult started, android.app.Activity a) {
		shadowOf(main).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}

	/**
	 * Registers PHONE with password pw1234 through RegisterThirthActivity started with type
	 * REGISTER. The male option is clicked before submit, and the method returns only once the
	 * screen has finished.
	 */
	private void register() {
		RegisterThirthActivity reg = start(RegisterThirthActivity.class, new Intent().putExtra("type", LoginActivity.REGISTER));
		type(reg, R.id.et_phone, PHONE);
		type(reg, R.id.et_apassword, "pw1234");
		type(reg, R.id.et_nickname, "彩虹君");
		reg.findViewById(R.id.ll_register_man).performClick();
		reg.findViewById(R.id.btn_register).performClick();
		TestBackend.idleUntil(() -> reg.isFinishing());
	}

	@Test
	public void loginEntryShowsTheNicknameAndLogOutBringsItBack() {
		TextView nickname = main.findViewById(R.id.tv_nickname);
		View loginButton = main.findViewById(R.id.btn_back_login);
		// Logged out, the login button shows, and the info row only toasts and starts nothing.
		assertEquals(View.VISIBLE, loginButton.getVisibility());
		main.findViewById(R.id.fl_main).findViewWithTag("myinfo").performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		register();
		// The login button starts LoginActivity for request 100. A successful login finishes it
		// with 101, and only after returnResult passes that back does the tab show the nickname
		// and hide the button.
		loginButton.performClick();
		IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(100, toLogin.requestCode);
		LoginActivity login = start(LoginActivity.class, toLogin.intent);
		type(login, R.id.et_username, PHONE);
		type(login, R.id.et_userpassword, "pw1234");
		login.findViewById(R.id.btn_login).performClick();
		TestBackend.idleUntil(() -> login.isFinishing());
		assertEquals(101, shadowOf(login).getResultCode());
		returnResult(toLogin, login);
		assertEquals("彩虹君", nickname.getText().toString());
		assertEquals(View.VISIBLE, nickname.getVisibility());
		assertEquals(View.GONE, loginButton.getVisibility());

		// Logged in now, the same row starts PersonalInformationActivity for request 102 instead
		// of toasting.
		main.findViewById(R.id.fl_main).findViewWithTag("myinfo").performClick();
		IntentForResult toInfo = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(102, toInfo.requestCode);
		PersonalInformationActivity info = start(PersonalInformationActivity.class, toInfo.intent);
		TestBackend.idleUntil(() -> ((TextView) info.findViewById(R.id.tv_personinfo_nickname)).length() > 0);
		// Logging out finishes the screen at once with 103. Returning that hides the nickname,
		// shows the login button and leaves loginStatus false in the preferences.
		info.findViewById(R.id.btn_exitsign).performClick();
		assertTrue(info.isFinishing());
		assertEquals(103, shadowOf(info).getResultCode());
		returnResult(toInfo, info);
		assertEquals(View.GONE, nickname.getVisibility());
		assertEquals(View.VISIBLE, loginButton.getVisibility());
		assertFalse(main.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("loginStatus", false));
	}

	@Test
	public void passwordRowChangesThePasswordOfAWellFormedPhone() {
		register();
		// The password row uses a plain startActivity, not a request for a result.
		main.findViewById(R.id.fl_main).findViewWithTag("password").performClick();
		Intent toChange = shadowOf(main).getNextStartedActivity();
		assertEquals(ForgetPasswordActivity1.class.getName(), toChange.getComponent().getClassName());
		ForgetPasswordActivity1 change = start(ForgetPasswordActivity1.class, toChange);
		type(change, R.id.et_new_password1, "new5678");
		type(change, R.id.et_new_password2, "new5678");
		// 手机号格式不对：请求前就拒绝
		type(change, R.id.et_forgetpassword_username, "1381111000");
		change.findViewById(R.id.btn_forgetpassword_submit).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		type(change, R.id.et_forgetpassword_username, PHONE);
		change.findViewById(R.id.btn_forgetpassword_submit).performClick();
		TestBackend.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// server.member reads the stored password back, which proves the change reached the
		// backend.
		assertEquals("new5678", server.member(PHONE).get("password"));

		// 17x、14x、19x、181-184 号段的手机号同样能改
		MemberSteps.post("regist", "memberId", "", "phone", "17711110001", "psd", "pw1234", "nickname", "", "sex", "男", "email", "");
		type(change, R.id.et_forgetpassword_username, "17711110001");
		// The toast is reset so that the leftover 修改成功 toast cannot end the wait. The wait accepts
		// any toast, and the next line then demands success.
		ShadowToast.reset();
		change.findViewById(R.id.btn_forgetpassword_submit).performClick();
		TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("new5678", server.member("17711110001").get("password"));
	}
}
