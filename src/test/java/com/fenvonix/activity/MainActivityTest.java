/*
 * Starts MainActivity the way the app does, through main_yidaoye with saved credentials, and
 * checks both login outcomes. startMain seeds the login preferences, launches main_yidaoye and
 * waits until it finishes and its auto-login answer has set loginStatus. It then returns the
 * intent main_yidaoye started, from which MainActivity is built. With a correct password the test
 * checks the member id, chat token and connection, then cycles every bottom tab for its fragment
 * and text colours. With a wrong password the gated tabs only toast and the home fragment stays.
 */
package com.fenvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.fragment.ConversationListStaticFragment;
import com.fenvonix.fragment.HomepageFragment;
import com.fenvonix.fragment.MineFragment;
import com.fenvonix.fragment.YouyouFragment;
import com.fenvonix.rongyun.RongyunconUtil;
import com.fenvonix.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		BackendServer server = TestBackend.start();
		server.reset();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
		AppVariable.memberID = null;
		AppVariable.token = null;
		// isConnected is static, so it must be reset; otherwise the chat wait could pass on a
		// previous test's value.
		RongyunconUtil.isConnected = false;
	}

	@Test
	public void loggedInTabsSwapFragmentsAndChatConnects() {
		String id = main_yidaoyeTest.register("13900000002", "abc123");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, startMain("13900000002", "abc123", true)).setup().get();
		assertEquals(id, AppVariable.memberID);
		TestBackend.idleUntil(() -> RongyunconUtil.isConnected);
		// The test backend issues chat tokens as rong-token- followed by the member id.
		assertEquals("rong-token-" + id, AppVariable.token);
		// The startup location step has shown its toast for 上海市.
		assertTrue(ShadowToast.showedToast("已定位到上海市"));

		// tabs, texts and shown are parallel: tapping tabs[i] must show shown[i] and colour
		// texts[i] blue while the other tab texts stay white. Home is last, so switching back to
		// the starting fragment is checked too.
		int[] tabs = {R.id.rl_message, R.id.rl_main_bottom_friends, R.id.rl_mine, R.id.rl_main_bottom_homepage};
		int[] texts = {R.id.tv_message, R.id.tv_friends, R.id.tv_mine, R.id.tv_homepage};
		Class<?>[] shown = {ConversationListStaticFragment.class, YouyouFragment.class, MineFragment.class, HomepageFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Fragment switches run as posted work, so the looper is drained before looking.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[i], visibleFragment(main).getClass());
			for (int t : texts) {
				int want = main.getResources().getColor(t == texts[i] ? R.color.blue : R.color.white);
				assertEquals(want, ((TextView) main.findViewById(t)).getCurrentTextColor());
			}
		}
	}

	@Test
	public void wrongSavedPasswordReachesMainLoggedOutAndGatedTabsToast() {
		main_yidaoyeTest.register("13900000003", "abc123");
		// loginStatus is preset to true, so the check after launch proves the failed auto-login
		// actively cleared it.
		prefs.edit().putBoolean("loginStatus", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, startMain("13900000003", "wrong", false)).setup().get();
		assertFalse(prefs.getBoolean("loginStatus", true));
		assertEquals(null, AppVariable.memberID);

		main.findViewById(R.id.rl_message).performClick();
		// The message tab toasts with an ASCII exclamation mark and the circle tab with a
		// full-width one, so each assertion pins its own tab.
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.rl_quanquan).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(HomepageFragment.class, visibleFragment(main).getClass());
	}

	/** 以保存的手机号、密码再次启动应用，等自动登录的回答，返回 main_yidaoye 发出的 Intent */
	private Intent startMain(String phone, String psd, final boolean loggedIn) {
		// first=false skips the guide, so main_yidaoye goes straight to auto-login with these
		// credentials.
		prefs.edit().putBoolean("first", false).putString("username", phone).putString("userPassWord", psd).commit();
		final main_yidaoye start = main_yidaoyeTest.launch();
		// The getBoolean default is the opposite of the expected value, so a missing key never
		// satisfies the wait. It ends only once loginStatus has been written with the expected
		// outcome.
		TestBackend.idleUntil(() -> start.isFinishing() && prefs.getBoolean("loginStatus", !loggedIn) == loggedIn);
		return shadowOf(start).getNextStartedActivity();
	}

	private static Fragment visibleFragment(MainActivity main) {
		// Checks the fragment fields in a fixed order and returns the first visible one, or null
		// if none is; null fields are skipped.
		for (Fragment f : new Fragment[] {main.frgHomepage, main.frgMsg, main.mFeedsFragment, main.youyouFragMent, main.frgMine}) {
			if (f != null && f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
