/*
 * Tests the youyou tab of MainActivity: the friends list lv_yy_1, the group list lv_yy_2, creating
 * and deleting groups and opening chats. Opened chats are read back from RongIM's static lastType,
 * lastTargetId and lastTitle. setUp builds the same starting state for every test through the real
 * screens: two members registered, the first logged in, and the second stored as its friend.
 * Groups are created through the dialog that the create-group title opens. Two tests cover
 * lifecycle cases: logging in after the tab opened, and destroying the activity before the backend
 * answers.
 */
package com.fenvonix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.MainActivity;
import com.fenvonix.activity.mine.LoginActivity;
import com.fenvonix.activity.mine.RegisterThirthActivity;
import com.fenvonix.activity.mine.SeePersonInfoActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.server.BackendServer;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 悠悠：好友与群组列表、建群删群、和好友或群聊天 */
@RunWith(RobolectricTestRunner.class)
public class YouyouFragmentTest {
	BackendServer server;
	String me, friend;

	@Before
	public void setUp() {
		// Backend data, login state, the recorded RongIM chat fields and the login preferences are
		// static or persisted, so they are reset before the members are created.
		server = TestBackend.start();
		server.reset();
		AppVariable.memberID = null;
		AppVariable.token = null;
		RongIM.lastType = null;
		RongIM.lastTargetId = null;
		RongIM.lastTitle = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
		// 两个会员在注册页注册；我在对方的资料页加他为好友，再登录
		register("13900000001", "小明");
		register("13900000002", "小红");
		// Ids are read from the backend by phone, because register returns nothing.
		me = server.member("13900000001").get("id");
		friend = server.member("13900000002").get("id");
		login("13900000001");
		Activity see = Robolectric.buildActivity(SeePersonInfoActivity.class,
				new Intent().putExtra("id", friend)).setup().get();
		see.findViewById(R.id.tv_senPersonInfo_jiahaoyou).performClick();
		TestBackend.idleUntil(() -> see.isFinishing());
		// Confirms the friendship was stored under me before any test looks at the friends list.
		assertTrue(server.friends(me).contains(friend));
	}

	@Test
	public void friendsTabListsFriendsAndOpensChat() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_main_bottom_friends).performClick();
		// The wait checks for null before the count because the list is looked up before the tab's
		// views may exist.
		TestBackend.idleUntil(() -> listOf(main, R.id.lv_yy_1) != null && listOf(main, R.id.lv_yy_1).getCount() == 1);
		ListView lv = listOf(main, R.id.lv_yy_1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tv_youyou_friendName)).getText().toString());
		// A friend row opens a private chat that targets the friend's id and is titled with the
		// nickname.
		lv.performItemClick(row, 0, 0);
		assertEquals(ConversationType.PRIVATE, RongIM.lastType);
		assertEquals(friend, RongIM.lastTargetId);
		assertEquals("小红", RongIM.lastTitle);
	}

	@Test
	public void createGroupChatThenDeleteIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_main_bottom_friends).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tv_youyoutitle_group).performClick();
		createGroup(main, "周末爬山");
		assertEquals(1, server.groups(me).size());
		ListView lv = listOf(main, R.id.lv_yy_2);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("周末爬山", ((TextView) row.findViewById(R.id.tv_youyou_friendName)).getText().toString());
		lv.performItemClick(row, 0, 0);
		assertEquals(ConversationType.GROUP, RongIM.lastType);
		assertEquals("周末爬山", RongIM.lastTitle);
		// A second group chat, g2, is opened directly through RongIM so that after the deletion
		// its conversation can be found first in the list.
		RongIM.getInstance().startGroupChat(main, "g2", "读书会");
		// 长按删除（长按已处理，抬手不再打开聊天）：后端没有了，列表里也没有了；别的群的会话还在
		assertTrue(lv.getChildAt(0).performLongClick());
		TestBackend.idleUntil(() -> "删除群成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.groups(me).isEmpty());
		assertEquals(0, lv.getCount());
		assertEquals("读书会", RongIM.getInstance().getRongIMClient().getConversationList().get(0).getConversationTitle());
	}

	@Test
	public void tabOpenedBeforeLoginShowsListsAfterLogin() {
		// Still logged in from setUp, this first launch stores one group for me. The backend now
		// holds one friend and one group before the relaunch.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		first.findViewById(R.id.rl_main_bottom_friends).performClick();
		createGroup(first, "读书会");
		// 重新启动 app，未登录时打开悠悠，再登录
		AppVariable.memberID = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
		// Cleared so the wait below counts only this launch's entries: exactly one each under tags
		// fff and ggg.
		ShadowLog.clear();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_main_bottom_friends).performClick();
		TestBackend.idleUntil(() -> ShadowLog.getLogsForTag("fff").size() == 1 && ShadowLog.getLogsForTag("ggg").size() == 1);
		assertEquals(0, listOf(main, R.id.lv_yy_1).getCount());
		login("13900000001");
		// After login, clicking the friends and groups titles makes each list reach one row.
		main.findViewById(R.id.tv_youyoutitle_frinds).performClick();
		TestBackend.idleUntil(() -> listOf(main, R.id.lv_yy_1).getCount() == 1);
		main.findViewById(R.id.tv_youyoutitle_group).performClick();
		TestBackend.idleUntil(() -> listOf(main, R.id.lv_yy_2).getCount() == 1);
	}

	@Test
	public void leavingBeforeTheNewGroupIsAnsweredDoesNotCrash() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.rl_main_bottom_friends).performClick();
		synchronized (server) { // 后端等用户离开主界面后才回答
			askForGroup(c.get(), "周末爬山");
			shadowOf(Looper.getMainLooper()).idle();
			c.pause().stop().destroy();
		}
		// After the destroyed activity, the test waits for a log entry tagged createGroup. It then
		// checks that the group was still created on the backend.
		TestBackend.idleUntil(() -> !ShadowLog.getLogsForTag("createGroup").isEmpty());
		assertEquals(1, server.groups(me).size());
	}

	/**
	 * Waits for both the success toast and a one-row group list, so it assumes the list was empty
	 * before.
	 */
	private void createGroup(MainActivity main, String name) {
		askForGroup(main, name);
		TestBackend.idleUntil(() -> "创建好友组成功！".equals(ShadowToast.getTextOfLatestToast()) && listOf(main, R.id.lv_yy_2).getCount() == 1);
	}

	/**
	 * Idles first so the tab is in place, then writes the name into the EditText that forms the
	 * latest dialog's view and confirms it. It does not wait for the reply, which lets the
	 * lifecycle test destroy the activity first.
	 */
	private void askForGroup(MainActivity main, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tv_youyoutitle_createGroup).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static ListView listOf(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/**
	 * Uses the shared password abc123, which login then types. Both helpers return only once their
	 * screen finishes.
	 */
	private void register(String phone, String nickname) {
		Activity reg = Robolectric.buildActivity(RegisterThirthActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
		((EditText) reg.findViewById(R.id.et_apassword)).setText("abc123");
		((TextView) reg.findViewById(R.id.et_nickname)).setText(nickname);
		reg.findViewById(R.id.ll_register_man).performClick();
		reg.findViewById(R.id.btn_register).performClick();
		TestBackend.idleUntil(() -> reg.isFinishing());
	}

	private void login(String phone) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_userpassword)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		TestBackend.idleUntil(() -> login.isFinishing());
	}
}
