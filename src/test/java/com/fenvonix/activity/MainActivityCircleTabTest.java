/*
 * Checks the gate on the main screen's 圈圈 tab. The tab shows CommunityMainFragment only when a
 * community login exists; otherwise it toasts. Each test clears AppVariable ids, the community's
 * logged-in user and the login preferences, so no login carries over between tests. The main
 * looper is idled after each tap because the fragment change is only committed when posted work
 * runs.
 */
package com.fenvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.entity.AppVariable;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.utils.CommonUtils;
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
		// The community user sits in a static config, so it is cleared together with the app's own
		// ids.
		CommConfig.getConfig().loginedUser = null;
		// commit() writes at once, so the activity built next already sees empty preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Test
	public void circleTabOpensWhenLoggedInToCommunity() {
		MemberSteps.login("13900000021");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_quanquan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(circleTab(main));
		assertEquals(main.getResources().getColor(R.color.blue), ((TextView) main.findViewById(R.id.tv_quanquan)).getCurrentTextColor());
		// Logging in to the app also logs in to the community under the same member id.
		assertEquals(AppVariable.memberID, CommConfig.getConfig().loginedUser.id);
		// 重启 app：preferences 还在，内存清空
		CommConfig.getConfig().loginedUser = null;
		// Preferences stay while the in-memory community user is gone, so the tab opening again
		// shows MainActivity rebuilds the community login from saved data.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_quanquan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(circleTab(main));
	}

	@Test
	public void circleTabToastsWithoutLogin() {
		// 未登录
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_quanquan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no app login the toast ends in a full-width exclamation mark. The
		// community-logged-out case below uses a different text, which tells the two branches
		// apart.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(circleTab(main));
		// 登录了 app，社区已退出
		MemberSteps.login("13900000022");
		// Logs out of the community only, leaving the app login in place.
		CommonUtils.logout();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_quanquan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先登录哦", ShadowToast.getTextOfLatestToast());
		assertFalse(circleTab(main));
	}

	/**
	 * True only when the fragment in fl_main is a visible CommunityMainFragment whose root view is
	 * a TextView reading 圈圈.
	 */
	private static boolean circleTab(MainActivity main) {
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
		return shown instanceof CommunityMainFragment && shown.isVisible()
				&& "圈圈".equals(((TextView) shown.getView()).getText().toString());
	}
}
