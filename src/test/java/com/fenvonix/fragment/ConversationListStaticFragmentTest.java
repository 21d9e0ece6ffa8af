/*
 * Drives the messaging screens under Robolectric against TestBackend, in one fixed sequence. The
 * message tab is checked logged out, then after two members log in. A private chat and a group
 * chat are then started from other screens, and the conversation lists are checked after each
 * step. The rows and tapRow helpers read and tap the ListView with id conversationlist, which the
 * tab and both list activities share. RongIM's static lastType and lastTargetId record which chat
 * a tap opened.
 */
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.MainActivity;
import com.fenvonix.activity.mine.SeePersonInfoActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.rongyun.ConversationListActivity;
import com.fenvonix.rongyun.SubConversationListActivtiy;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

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
		// Every value this test reads is static or persisted, so all of it is wiped first: backend
		// data, stored conversations, member id and token, the user-info provider and the login
		// preferences. Otherwise a conversation left by an earlier test would show up as an extra
		// row.
		TestBackend.start().reset();
		RongIM.getInstance().getRongIMClient().clearConversations(ConversationType.PRIVATE, ConversationType.GROUP);
		AppVariable.memberID = null;
		AppVariable.token = null;
		// The provider is nulled so that the assertNotNull after login proves the message tab set
		// it.
		RongIM.userInfoProvider = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Test
	public void messageScreensListTheMembersConversationsAndReopenThem() throws Exception {
		// 未登录：消息页签只提示
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertNull(messagesTab(main));

		String friend = MemberSteps.login("13900000012");
		String me = MemberSteps.login("13900000011");
		// The group id is read from data.id of the JSON reply and later compared with the target
		// of the chat that the group-only list opens.
		String group = new JSONObject(MemberSteps.post("friendGroup", "memberId", me, "remark", "周末爬山")).getJSONObject("data").getString("id");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = messagesTab(main);
		assertTrue(tab.isVisible());
		assertNotNull(RongIM.userInfoProvider);
		// 还没和谁聊过：列表为空
		assertEquals(Arrays.asList(), rows(tab.getView()));

		// 在对方资料页点聊天，再在悠悠的群组里点群
		Activity see = Robolectric.buildActivity(SeePersonInfoActivity.class, new Intent().putExtra("id", friend)).setup().get();
		TestBackend.idleUntil(() -> "发帖人0012".equals(((TextView) see.findViewById(R.id.tv_personinfo_nickname)).getText().toString()));
		see.findViewById(R.id.tv_senPersonInfo_liaotian).performClick();
		main.findViewById(R.id.rl_main_bottom_friends).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView groups = main.findViewById(R.id.lv_yy_2);
		TestBackend.idleUntil(() -> groups.getCount() == 1);
		main.findViewById(R.id.tv_youyoutitle_group).performClick();
		groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
		// 再点消息：列表已跟上，最新的在前
		main.findViewById(R.id.rl_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The newest conversation comes first. The group chat was opened after the private one, so
		// it leads. Tapping row 1 reopens the private chat, which then moves to the top in the
		// next assertion.
		assertEquals(Arrays.asList("周末爬山", "发帖人0012"), rows(tab.getView()));
		tapRow(tab.getView(), 1);
		assertEquals(ConversationType.PRIVATE, RongIM.lastType);
		assertEquals(friend, RongIM.lastTargetId);
		assertEquals(Arrays.asList("发帖人0012", "周末爬山"), rows(tab.getView()));

		// 我的 → 我的消息：两个会话；我的群组：只有群
		main.findViewById(R.id.rl_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.fl_main).findViewWithTag("mymessage").performClick();
		// getNextStartedActivity only records the intent, so the list activity is built from that
		// intent by hand.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ConversationListActivity.class.getName(), started.getComponent().getClassName());
		Activity mine = Robolectric.buildActivity(ConversationListActivity.class, started).setup().get();
		assertEquals(Arrays.asList("发帖人0012", "周末爬山"), rows(mine.getWindow().getDecorView()));
		assertTitleAndBack(mine, "我的消息");
		// Built without an intent, this list shows only group conversations, so the private chat
		// is absent.
		Activity sub = Robolectric.buildActivity(SubConversationListActivtiy.class).setup().get();
		assertEquals(Arrays.asList("周末爬山"), rows(sub.getWindow().getDecorView()));
		tapRow(sub.getWindow().getDecorView(), 0);
		assertEquals(ConversationType.GROUP, RongIM.lastType);
		assertEquals(group, RongIM.lastTargetId);
		assertTitleAndBack(sub, "我的群组");
	}

	/**
	 * Titles come from asking the adapter for a fresh view at each position and reading it as a
	 * TextView. They therefore reflect adapter data even for rows not laid out on screen.
	 */
	private static List<String> rows(View screen) {
		ListView list = screen.findViewById(R.id.conversationlist);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return titles;
	}

	private static void tapRow(View screen, int position) {
		ListView list = screen.findViewById(R.id.conversationlist);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/**
	 * Returns null unless the fragment in fl_main is a ConversationListStaticFragment, so null
	 * means the message tab is not shown.
	 */
	private static Fragment messagesTab(MainActivity main) {
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
		return shown instanceof ConversationListStaticFragment ? shown : null;
	}

	/**
	 * isFinishing is checked false before the back click, so the true afterwards can only come
	 * from that click.
	 */
	private static void assertTitleAndBack(Activity screen, String title) {
		assertEquals(title, ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.iv_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
