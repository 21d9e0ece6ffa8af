/*
 * Checks the publish entry. The home title button toasts and starts nothing until a member logs
 * in. On the publish hub each row opens its own screen, and rows that share
 * ReadingExhibitionPublishActivity are told apart by their type extra. Logged out, hub rows start
 * nothing while the back arrow still finishes the hub. open() taps a row and reduces the started
 * intent to class name plus type, so each row's target fits one assertion.
 */
package com.fenvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.mine.MyCardActivity;
import com.fenvonix.activity.publish.HouseWholeDetailActivity;
import com.fenvonix.activity.publish.ReadingExhibitionPublishActivity;

/** 发布入口（首页标题栏，要先登录）和发布总页的各行 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

	@Test
	public void homePublishEntry_needsLogin_thenRowsOpenTheirPublishScreens() {
		TestBackend.start().reset();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets posted startup work run before the first tap.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.iv_mymessage).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity removes the intent it returns, so null here means the tap started
		// nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		// 未登录时在发布总页：各行只提示登录，返回箭头照样关闭本页
		PublishActivity out = Robolectric.buildActivity(PublishActivity.class).setup().get();
		out.findViewById(R.id.rl_rainbow_sing1).performClick();
		assertNull(shadowOf(out).getNextStartedActivity());
		out.findViewById(R.id.iv_back).performClick();
		assertTrue(out.isFinishing());

		// The same main instance is reused, so login state is read at click time, not at creation.
		MemberSteps.login("13911300021");
		main.findViewById(R.id.iv_mymessage).performClick();
		Intent hub = shadowOf(main).getNextStartedActivity();
		assertEquals(PublishActivity.class.getName(), hub.getComponent().getClassName());
		PublishActivity p = Robolectric.buildActivity(PublishActivity.class, hub).setup().get();
		assertEquals(HouseWholeDetailActivity.class.getName(), open(p, R.id.rl_rainbow_apartments1));
		// Three rows open the same publish screen and differ only in type: sing, travel and
		// qiuzhi.
		assertEquals(ReadingExhibitionPublishActivity.class.getName() + " sing", open(p, R.id.rl_rainbow_sing1));
		assertEquals(ReadingExhibitionPublishActivity.class.getName() + " travel", open(p, R.id.rl_rainbow_travel1));
		assertEquals(ReadingExhibitionPublishActivity.class.getName() + " qiuzhi", open(p, R.id.rl_rainbow_recruitment1));
		assertEquals(MyCardActivity.class.getName(), open(p, R.id.btn_publish_mycard));
	}

	/** 点一行，返回所开页面的类名（及其 type） */
	private static String open(PublishActivity p, int row) {
		// Each call pops the intent it reads, so a later call never sees an earlier row's intent.
		p.findViewById(row).performClick();
		Intent i = shadowOf(p).getNextStartedActivity();
		String type = i.getStringExtra("type");
		// With no type extra only the class name is returned; the card row, for example, yields
		// MyCardActivity's name alone.
		return i.getComponent().getClassName() + (type == null ? "" : " " + type);
	}
}
