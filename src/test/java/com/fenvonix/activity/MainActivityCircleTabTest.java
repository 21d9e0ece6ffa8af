package com.fenvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.mine.LoginActivity;
import com.fenvonix.activity.mine.RegisterThirthActivity;
import com.fenvonix.entity.AppVariable;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.ui.fragments.CommunityMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 圈圈页签：登录了社区才打开社区首页 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityCircleTabTest {

	@Before
	public void setUp() {
		TestBackend.start().reset();
		AppVariable.memberID = null;
		AppVariable.token = null;
		CommConfig.getConfig().loginedUser = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Test
	public void circleTabOpensWhenLoggedInToCommunity() {
		registerAndLogin("13900000021");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_quanquan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(circleTab(main));
		assertEquals(main.getResources().getColor(R.color.blue), ((TextView) main.findViewById(R.id.tv_quanquan)).getCurrentTextColor());
		assertEquals(AppVariable.memberID, CommConfig.getConfig().loginedUser.id);
	}

	@Test
	public void circleTabToastsWithoutLogin() {
		// 未登录
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_quanquan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(circleTab(main));
		// 登录了 app，社区未登录（重启后自动登录时社区不登录）
		registerAndLogin("13900000022");
		CommConfig.getConfig().loginedUser = null;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_quanquan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先登录哦", ShadowToast.getTextOfLatestToast());
		assertFalse(circleTab(main));
	}

	private static boolean circleTab(MainActivity main) {
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
		return shown instanceof CommunityMainFragment && shown.isVisible()
				&& "圈圈".equals(((TextView) ((ViewGroup) shown.getView()).getChildAt(0)).getText().toString());
	}

	private static void registerAndLogin(String phone) {
		Activity reg = Robolectric.buildActivity(RegisterThirthActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
		((EditText) reg.findViewById(R.id.et_apassword)).setText("abc123");
		reg.findViewById(R.id.ll_register_man).performClick();
		reg.findViewById(R.id.btn_register).performClick();
		TestBackend.idleUntil(() -> reg.isFinishing());
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_userpassword)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		TestBackend.idleUntil(() -> login.isFinishing());
	}
}
