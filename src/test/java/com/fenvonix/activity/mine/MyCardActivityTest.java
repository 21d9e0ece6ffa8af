/*
 * Tests the my-posts screen: it must list only the logged-in member's posts, open the detail
 * screen matching each post's category, delete after confirmation, and open the right editor,
 * refreshing when the editor returns result 101. setUp publishes one post by another member, then
 * an apartment post and a singing post by the logged-in member, opens the list and waits for it to
 * fill. The row helpers skip adapter position 0 and the last position, which holds the load-more
 * footer. server.posts() is in publish order, so indices 0, 1 and 2 are the other member's post,
 * the house and the singing post. The editors share the static Bimp.tempSelectBitmap, which is
 * cleared between uses.
 */
package com.fenvonix.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.photodemo2.util.Bimp;
import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.CategoryScreens;
import com.fenvonix.activity.HouseDetailActivity;
import com.fenvonix.activity.publish.HouseWholeDetailActivity;
import com.fenvonix.activity.publish.HouseWholeDetailActivityTest;
import com.fenvonix.activity.readingexhibition.ReadingExhibitionDetailActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.server.BackendServer;

/** 我的帖子：只列自己的帖子，点开、修改（公寓帖 / 其他帖，返回 101 后列表刷新）、删除 */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {
	private BackendServer server;
	private File photo;
	/**
	 * Server ids of the two posts owned by the logged-in member.
	 */
	private String house, sing;
	private MyCardActivity a;
	private ListView list;
	/**
	 * Intent of the editor currently open, kept so its result can be delivered to the list as the
	 * answer to that request.
	 */
	private Intent editing;

	@Before
	public void setUp() {
		server = TestBackend.start();
		server.reset();
		// Images left in this static list by an earlier test would break the waits for exactly one
		// loaded image.
		Bimp.tempSelectBitmap.clear();
		// Mounts external storage so the device image can be written.
		MemberSteps.mountStorage();
		photo = MemberSteps.deviceImage(RuntimeEnvironment.getApplication(), "room", 0x3366CC);
		// Published by a different member, so it must never appear in this list.
		MemberSteps.publish(MemberSteps.login("13911300031"), photo, "title", "别人的帖子", "firstType", "唱歌聚餐", "description", "别人");
		// The second login leaves this member current, and the list screen queries its id.
		String me = MemberSteps.login("13911300032");
		house = MemberSteps.publish(me, photo, "title", "我的房子", "firstType", "彩虹公寓", "secondType", "日常租赁", "roleType", "蕾丝合租",
				"shiyong", "女", "description", "朝南", "price", "2000", "unit", "元/月", "village", "阳光小区", "huxing", "2", "ting", "1", "wei", "1",
				"mianji", "40", "floor", "第2层,共6层", "houseSource", "个人");
		sing = MemberSteps.publish(me, photo, "title", "我的唱歌帖", "firstType", "唱歌聚餐", "description", "K歌", "contactName", "组团",
				"contactOther", "我请客", "shiyong", "男");
		a = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.xlv_mine_mycard_list);
		TestBackend.idleUntil(() -> !titles().isEmpty());
	}

	@Test
	public void listsOnlyOwnPosts_opensTheTappedOne_andDeletes() {
		// Newest first: the singing post was published last and leads.
		assertEquals("我的唱歌帖 我的房子", titles());
		// The house is at position 2 because position 0 holds no post.
		list.performItemClick(row("我的房子"), 2, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(house, open.getStringExtra("id"));
		list.performItemClick(row("我的唱歌帖"), 1, 0);
		assertEquals(ReadingExhibitionDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		row("我的唱歌帖").findViewById(R.id.rl_mycard_list_view_delete).performClick();
		// The neutral button closes the dialog without deleting; only the positive button deletes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		row("我的唱歌帖").findViewById(R.id.rl_mycard_list_view_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestBackend.idleUntil(() -> titles().equals("我的房子"));
		// Only the singing post is gone: the other member's post and the house remain, in publish
		// order.
		assertEquals(2, server.posts().size());
		assertEquals("别人的帖子", server.posts().get(0).get("title"));
	}

	@Test
	public void editApartmentPost_loadsItAndTheChangeShowsInTheList() throws Exception {
		UpdateHouseWholeDetailActivity u = edit("我的房子", house, UpdateHouseWholeDetailActivity.class);
		// The editor loads the post and its single image asynchronously; both must arrive before
		// fields are changed.
		TestBackend.idleUntil(() -> text(u, R.id.et_house_title).length() > 0 && Bimp.tempSelectBitmap.size() == 1);
		HouseWholeDetailActivityTest.shootWithoutStorage(u, R.id.gv_house_whole_image);
		// Room type is shown as 2室1厅1卫, rebuilt from the published huxing, ting and wei values 2,
		// 1 and 1.
		assertEquals("第2层,共6层 2室1厅1卫 2000 阳光小区", text(u, R.id.tv_house_publish_whole_floor) + " "
				+ text(u, R.id.tv_house_publish_whole_roomtype) + " " + text(u, R.id.et_house_rent) + " " + text(u, R.id.et_house_village));
		assertEquals("蕾丝合租", ((Spinner) u.findViewById(R.id.sp_house_publish_whole_choosepartstype)).getSelectedItem());
		((EditText) u.findViewById(R.id.et_house_title)).setText("我的房子（降价）");
		((EditText) u.findViewById(R.id.et_house_rent)).setText("1800");
		((Spinner) u.findViewById(R.id.sp_house_publish_whole_choosepartstype)).setSelection(3);
		// Idling lets the spinner's selection callback run before submitting; the server later
		// records 整套出租 as the role type.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Switching to source2 makes the server record the house source as 中介.
		u.findViewById(R.id.tv_house_publish_whole_source2).performClick();
		u.findViewById(R.id.btn_house_publish_whole_bottom).performClick();
		finishEdit(u, "我的房子（降价）");
		TestBackend.idleUntil(() -> CategoryScreens.drawn(list, R.id.tv_mycard_title).contains("我的房子（降价）"));
		Map<String, String> post = server.posts().get(1);
		assertEquals("我的房子（降价） 1800 整套出租 女 第2层,共6层 中介", post.get("title") + " " + post.get("price") + " " + post.get("roleType") + " "
				+ post.get("shiyong") + " " + post.get("floor") + " " + post.get("houseSource"));
		// After the edit the stored image still equals the originally published file, byte for
		// byte.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), MemberSteps.get(post.get("image")));
	}

	@Test
	public void editOtherPost_loadsItAndTheChangeShowsInTheList() {
		UpdateReadingExhibitionPublishActivity u = edit("我的唱歌帖", sing, UpdateReadingExhibitionPublishActivity.class);
		// The title view is null-checked first because the lookup can return null before the
		// editor's layout is in place.
		TestBackend.idleUntil(() -> u.findViewById(R.id.et_publish_exhibition_title) != null
				&& text(u, R.id.et_publish_exhibition_title).length() > 0 && Bimp.tempSelectBitmap.size() == 1);
		// The singing post was published without a city, and the editor shows 全国有效.
		assertEquals("全国有效", text(u, R.id.tv_publish_exhibition_city));
		HouseWholeDetailActivityTest.shootWithoutStorage(u, R.id.gv_marrige_publish_image1);
		assertEquals("我请客", ((Spinner) u.findViewById(R.id.sp_publish_exhibition_paymethod)).getSelectedItem());
		((EditText) u.findViewById(R.id.et_publish_exhibition_title)).setText("我的唱歌帖（改到周日）");
		u.findViewById(R.id.et_publish_exhibition_submit).performClick();
		finishEdit(u, "我的唱歌帖（改到周日）");
		Map<String, String> post = server.posts().get(2);
		// Only the title was changed; contact name, contact note and shiyong keep their published
		// values.
		assertEquals("我的唱歌帖（改到周日） 组团 我请客 男", post.get("title") + " " + post.get("contactName") + " " + post.get("contactOther") + " " + post.get("shiyong"));
	}

	@Test
	public void editEachApartmentTypePublishedInTheApp_keepsItsPhotos() throws Exception {
		// Spinner position is 0 for the first type and t + 1 for the others, so t = 1 selects
		// position 2 and t = 2 selects position 3, skipping position 1.
		String[] types = { "日常租赁", "商旅短租", "房屋求租" };
		for (int t = 0; t < types.length; t++) {
			ActivityController<HouseWholeDetailActivity> c = Robolectric.buildActivity(HouseWholeDetailActivity.class).setup();
			HouseWholeDetailActivity p = c.get();
			((Spinner) p.findViewById(R.id.sp_house_publish_whole_choosetype)).setSelection(t == 0 ? 0 : t + 1);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			HouseWholeDetailActivityTest.popupButton(p, R.id.gv_house_whole_image, R.id.item_popupwindows_camera);
			// The camera result carries a 30x20 bitmap in the data extra, giving the post one
			// photo.
			shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
			HouseWholeDetailActivityTest.fill(p, types[t], "描述", "300", "40");
			((EditText) p.findViewById(R.id.et_house_village)).setText("阳光小区");
			HouseWholeDetailActivityTest.chooseArea(p, "全国有效");
			HouseWholeDetailActivityTest.wheels(p, R.id.tv_house_publish_whole_roomtype, R.id.btn_chooseroomtype_ensure);
			HouseWholeDetailActivityTest.wheels(p, R.id.tv_house_publish_whole_floor, R.id.btn_choosefloor_ensure);
			p.findViewById(R.id.btn_house_publish_whole_bottom).performClick();
			TestBackend.idleUntil(p::isFinishing);
			// Destroying the publish screen runs its onDestroy before the next screen is built.
			c.destroy();
			// Posts 0 to 2 came from setUp, so the post published in pass t sits at 3 + t.
			Map<String, String> post = server.posts().get(3 + t);
			// A fresh list screen is built each pass so its first page includes the post just
			// published.
			a = Robolectric.buildActivity(MyCardActivity.class).setup().get();
			list = (ListView) a.findViewById(R.id.xlv_mine_mycard_list);
			TestBackend.idleUntil(() -> titles().startsWith(post.get("title")));
			// The row is found by the title types[t], which is the title fill gave the post.
			UpdateHouseWholeDetailActivity u = edit(types[t], post.get("id"), UpdateHouseWholeDetailActivity.class);
			TestBackend.idleUntil(() -> text(u, R.id.et_house_title).length() > 0 && Bimp.tempSelectBitmap.size() == 1);
			((EditText) u.findViewById(R.id.et_house_title)).setText(types[t] + "（改）");
			u.findViewById(R.id.btn_house_publish_whole_bottom).performClick();
			finishEdit(u, types[t] + "（改）");
			// This editor is never destroyed, so the list its onDestroy would clear is emptied
			// here before the next pass waits for one image.
			Bimp.tempSelectBitmap.clear();// 修改页关闭（onDestroy）时清空
			// Saving the edited post must keep the same image bytes the publish screen uploaded.
			assertArrayEquals(MemberSteps.get(post.get("image")), MemberSteps.get(server.posts().get(3 + t).get("image")));
		}
	}

	/** 点某行的“修改”，按其请求码 100 启动修改页 */
	private <T extends Activity> T edit(String title, String id, Class<T> screen) {
		row(title).findViewById(R.id.rl_mycard_list_view_modify).performClick();
		// Request code 100 and the id extra tie the editor to the tapped row.
		ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(screen.getName(), edit.intent.getComponent().getClassName());
		assertEquals(100, edit.requestCode);
		assertEquals(id, edit.intent.getStringExtra("id"));
		editing = edit.intent;
		return Robolectric.buildActivity(screen, editing).setup().get();
	}

	/** 等修改页以 101 关闭，把结果交回我的帖子，等列表出现改后的标题 */
	private void finishEdit(Activity u, String title) {
		TestBackend.idleUntil(u::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(101, shadowOf(u).getResultCode());
		// The editor's result is handed to the list with the original request intent, because
		// separately built activities do not exchange results on their own.
		shadowOf(a).receiveResult(editing, 101, shadowOf(u).getResultIntent());
		TestBackend.idleUntil(() -> titles().contains(title));
	}

	/** 后端连不上时“查看更多”失败，再点仍取第二页 */
	@Test
	public void failedLoadMoreKeepsTheNextPage() {
		// Nine more posts bring this member to eleven; the first page shows ten.
		for (int i = 1; i <= 9; i++) {
			MemberSteps.publish(AppVariable.memberID, photo, "title", "帖子" + i, "firstType", "唱歌聚餐", "description", "K歌");
		}
		a = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.xlv_mine_mycard_list);
		TestBackend.idleUntil(() -> titles().split(" ").length == 10);
		// The last adapter position is the load-more footer.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// TestBackend.failing runs the click while the backend cannot be reached, so this page
		// load fails.
		TestBackend.failing(footer::performClick);
		footer.performClick();
		// The retry must still fetch the second page, adding the eleventh post rather than
		// skipping it.
		TestBackend.idleUntil(() -> titles().split(" ").length == 11);
	}

	private String titles() {
		StringBuilder b = new StringBuilder();
		// Starts at 1 and stops before count - 1, so only post rows are read; titles are joined
		// with single spaces.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			b.append(b.length() == 0 ? "" : " ").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_mycard_title)).getText());
		}
		return b.toString();
	}

	private View row(String title) {
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (((TextView) v.findViewById(R.id.tv_mycard_title)).getText().toString().equals(title)) return v;
		}
		// Fails the test with the missing title as the message.
		throw new AssertionError(title);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
