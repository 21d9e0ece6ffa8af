/*
 * Tests the collections screen: it lists collected posts newest first, opens the detail screen
 * that matches each post's category, and in edit mode cancels the ticked collections or all of
 * them. One member publishes four posts and a second member collects the first three, so the list
 * starts with three rows. After each batch cancel the test waits until the list, the server's
 * collection list and the on-screen dialogs agree.
 */
package com.fenvonix.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.HouseDetailActivity;
import com.fenvonix.activity.readingexhibition.ReadingExhibitionDetailActivity;
import com.fenvonix.server.BackendServer;

/** 我的收藏：列出收藏的帖子、点开，编辑模式下勾选或全选后批量取消收藏 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
	private ListView list;

	@Test
	public void listsCollectedPosts_opensOne_andBulkCancelsTheTickedOnes() {
		BackendServer server = TestBackend.start();
		server.reset();
		MemberSteps.mountStorage();
		File photo = MemberSteps.deviceImage(RuntimeEnvironment.getApplication(), "p", 0x996633);
		String poster = MemberSteps.login("13911300041");
		String[] ids = new String[4];
		// Post 1 is the only 彩虹公寓 post, so it opens the house detail screen while the 旅游采风 posts
		// open the reading-exhibition detail screen.
		for (int i = 0; i < 4; i++) ids[i] = MemberSteps.publish(poster, photo, "title", "帖子" + i, "firstType", i == 1 ? "彩虹公寓" : "旅游采风", "secondType", i == 1 ? "日常租赁" : "结伴旅游", "description", "d");
		String me = MemberSteps.login("13911300042");
		// The fourth post is never collected, so it must not be listed.
		for (int i = 0; i < 3; i++) MemberSteps.post("addCollection", "memberId", me, "postId", ids[i]);

		MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.lv_mine_mycard_list);
		// Waits for exactly three rows, one per collected post.
		TestBackend.idleUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("帖子2 帖子1 帖子0", titles());
		assertEquals("旅游采风 结伴旅游", text(row(0), R.id.tv_mycollection_firsttype) + " " + text(row(0), R.id.tv_mycollection_secondtype));
		// Row 1 is 帖子1, the apartment post.
		list.performItemClick(row(1), 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName() + " " + ids[1], open.getComponent().getClassName() + " " + open.getStringExtra("id"));
		list.performItemClick(row(0), 0, 0);
		assertEquals(ReadingExhibitionDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		TextView edit = (TextView) a.findViewById(R.id.tv_common_notice);
		// The notice text acts as the edit toggle and reads 完成 while edit mode is on.
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_edit).getVisibility());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.cb_mycollection).getVisibility());
		// Ticks rows 0 and 2, which are 帖子2 and 帖子0, leaving 帖子1.
		row(0).findViewById(R.id.cb_mycollection).performClick();
		row(2).findViewById(R.id.cb_mycollection).performClick();
		a.findViewById(R.id.btn_cancel_collection).performClick();
		// 每取消一条都刷新一次列表，刷新完不能留下“正在刷新”的提示框
		TestBackend.idleUntil(() -> titles().equals("帖子1") && server.collections(me).size() == 1
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals(Collections.singletonList(ids[1]), server.collections(me));

		// Select all must tick the remaining row before the batch cancel.
		a.findViewById(R.id.tv_selectall).performClick();
		assertEquals(true, ((CheckBox) row(0).findViewById(R.id.cb_mycollection)).isChecked());
		a.findViewById(R.id.btn_cancel_collection).performClick();
		// With nothing left, the screen shows its empty-content view and hides the list.
		TestBackend.idleUntil(() -> a.findViewById(R.id.tv_mine_mycard_list_nocontext).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(Arrays.asList(), server.collections(me));
		// 没有收藏时点“编辑”不进编辑模式
		edit.performClick();
		// The state after the second click is checked, so whatever the first click did, it must
		// not leave edit mode on.
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.rl_edit).getVisibility());
	}

	private View row(int i) {
		// Builds a fresh row view from the adapter, so reads reflect the adapter's current data.
		return list.getAdapter().getView(i, null, list);
	}

	private String titles() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(b.length() == 0 ? "" : " ").append(text(row(i), R.id.tv_mycollection_title));
		return b.toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
