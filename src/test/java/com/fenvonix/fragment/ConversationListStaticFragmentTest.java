package com.fenvonix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.MainActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.rongyun.ConversationListActivity;
import com.fenvonix.rongyun.SubConversationListActivtiy;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 消息：消息页签、我的消息、我的群组 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListStaticFragmentTest {

	@Before
	public void setUp() {
		TestBackend.start().reset();
		AppVariable.memberID = null;
		AppVariable.token = null;
		RongIM.userInfoProvider = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Test
	public void messagesTabAndConversationScreensOpenWithTitles() {
		// 未登录：消息页签只提示
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertNull(messagesTab(main));

		MemberSteps.login("13900000011");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = messagesTab(main);
		assertTrue(tab.isVisible());
		assertNotNull(tab.getView().findViewById(R.id.conversationlist));
		assertNotNull(RongIM.userInfoProvider);

		// 我的 → 我的消息
		main.findViewById(R.id.rl_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.fl_main).findViewWithTag("mymessage").performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ConversationListActivity.class.getName(), started.getComponent().getClassName());
		assertTitleAndBack(Robolectric.buildActivity(ConversationListActivity.class, started).setup().get(), "我的消息");
		assertTitleAndBack(Robolectric.buildActivity(SubConversationListActivtiy.class).setup().get(), "我的群组");
	}

	private static Fragment messagesTab(MainActivity main) {
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
		return shown instanceof ConversationListStaticFragment ? shown : null;
	}

	private static void assertTitleAndBack(Activity screen, String title) {
		assertEquals(title, ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.iv_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
