/*
 * Robolectric tests that drive the whole-house posting screen against a test backend. Each test
 * starts and empties the backend, clears the static photo selection and mounts storage, then logs
 * in a member where it needs one. The first test picks two album photos, fills the text fields,
 * the area dialog and the wheel pickers, and submits. It then checks the stored fields, that the
 * uploaded bytes come back in the order picked, and that the post reaches the list and its detail.
 * The second test shows each local check refusing to submit with no request sent, and the third
 * opens the publishing notice. The public static helpers are reused by other screen tests.
 */
package com.fenvonix.activity.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.photodemo2.AlbumActivity;
import com.example.photodemo2.util.Bimp;
import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.HouseDetailActivity;
import com.fenvonix.activity.HousePropertyListActivity;
import com.fenvonix.server.BackendServer;
import com.fenvonix.wheel.widget.WheelView;

/** 发布公寓帖（HouseWholeDetailActivity）与发布须知 */
@RunWith(RobolectricTestRunner.class)
public class HouseWholeDetailActivityTest {
	/**
	 * Reassigned in every setUp, so posts() only sees requests from the current test.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestBackend.start();
		server.reset();
		// tempSelectBitmap is static and outlives each activity; without this an earlier test's
		// photos would inflate the grid count and be uploaded again.
		Bimp.tempSelectBitmap.clear();
		// Storage must be mounted before the screen saves a camera shot; shootWithoutStorage
		// briefly redirects this directory to force a failure.
		MemberSteps.mountStorage();
	}

	@Test
	public void twoAlbumPhotosAndWheels_postAppearsInHouseListWithBothImages() throws Exception {
		MemberSteps.login("13911300001");
		// The two images get distinct colours so each uploaded image can be matched byte for byte
		// to its source file.
		File red = MemberSteps.deviceImage(RuntimeEnvironment.getApplication(), "red", 0xCC0000);
		File green = MemberSteps.deviceImage(RuntimeEnvironment.getApplication(), "green", 0x00AA00);
		HouseWholeDetailActivity a = Robolectric.buildActivity(HouseWholeDetailActivity.class).setup().get();
		// 相册：最新的在前，依次勾选 green、red
		popupButton(a, R.id.gv_house_whole_image, R.id.item_popupwindows_Photo);
		// getNextStartedActivity consumes the intent the popup just started, so the album is built
		// with the extras the posting screen sent.
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) album.getWindow().getDecorView().findViewWithTag("myGrid");
		// green was created last, so it is newest and sits at position 0; red is at 1, and this
		// click order fixes the upload order asserted below.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		album.findViewById(R.id.bottom_layout).findViewWithTag("ok_button").performClick();
		// 3 is the two picked photos plus the trailing add cell, which popupButton always clicks
		// as the last position.
		assertEquals(3, ((GridView) a.findViewById(R.id.gv_house_whole_image)).getAdapter().getCount());

		fill(a, "近地铁两房", "南北通透", "3000", "50");
		chooseArea(a, "黄浦区");
		assertEquals("黄浦区", text(a, R.id.tv_publish_whole_city));
		// 楼层：第 5 项是 3 层（-3,-2,-1,1,2,3…），共 10 层；户型 2 室 1 厅 1 卫
		wheels(a, R.id.tv_house_publish_whole_floor, R.id.btn_choosefloor_ensure, R.id.wv_choosefloor_1, 5, R.id.wv_choosefloor_2, 9);
		assertEquals("第3层,共10层", text(a, R.id.tv_house_publish_whole_floor));
		wheels(a, R.id.tv_house_publish_whole_roomtype, R.id.btn_chooseroomtype_ensure, R.id.wv_chooseroomtype_1, 1,
				R.id.wv_chooseroomtype_2, 1, R.id.wv_chooseroomtype_3, 1);
		assertEquals("2室1厅1卫", text(a, R.id.tv_house_publish_whole_roomtype));
		// The source field already reads this value before it is clicked, and the click leaves
		// houseSource as 中介 in the posted fields.
		assertEquals("中介", text(a, R.id.tv_house_publish_whole_source2));
		a.findViewById(R.id.tv_house_publish_whole_source2).performClick();
		a.findViewById(R.id.btn_house_publish_whole_bottom).performClick();
		// Publishing is asynchronous, so the looper is run until the screen finishes itself after
		// a successful response.
		TestBackend.idleUntil(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		Map<String, String> post = server.posts().get(0);
		// All fields are joined into one string so a failure shows every value at once; room, hall
		// and bath go out as bare numbers while floor keeps its display text.
		assertEquals("彩虹公寓 日常租赁 上海市 黄浦区 第3层,共10层 2 1 1 中介", post.get("firstType") + " " + post.get("secondType") + " " + post.get("city") + " "
				+ post.get("area") + " " + post.get("floor") + " " + post.get("huxing") + " " + post.get("ting") + " " + post.get("wei") + " " + post.get("houseSource"));
		// image holds comma-separated paths in pick order, and MemberSteps.get fetches each one
		// back from the backend for the byte comparison.
		String[] images = post.get("image").split(",");
		assertEquals(2, images.length);
		assertArrayEquals(Files.readAllBytes(green.toPath()), MemberSteps.get(images[0]));
		assertArrayEquals(Files.readAllBytes(red.toPath()), MemberSteps.get(images[1]));

		// 日常租赁列表里有它，点开的详情有两张图
		Intent list = new Intent(RuntimeEnvironment.getApplication(), HousePropertyListActivity.class).putExtra("secondType", "日常租赁");
		HousePropertyListActivity l = Robolectric.buildActivity(HousePropertyListActivity.class, list).setup().get();
		ListView lv = (ListView) l.findViewById(R.id.mlv_house_property);
		// The list loads asynchronously; the test waits for three adapter entries and then reads
		// the new post at position 1.
		TestBackend.idleUntil(() -> lv.getAdapter().getCount() == 3);
		View row = lv.getAdapter().getView(1, null, lv);
		assertTrue(((TextView) row.findViewById(R.id.tv_titlename)).getText().toString().contains("近地铁两房"));
		lv.performItemClick(row, 1, 0);
		HouseDetailActivity d = Robolectric.buildActivity(HouseDetailActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
		TestBackend.idleUntil(() -> text(d, R.id.tv_imagecount).length() > 0);
		// 1/2 means the detail is on the first of two images, confirming both uploads are attached
		// to the post.
		assertEquals("1/2", text(d, R.id.tv_imagecount));
	}

	@Test
	public void noPhotoOrNoTitleOrBadFloor_refusedBeforeAnyRequest() {
		MemberSteps.login("13911300002");
		HouseWholeDetailActivity a = Robolectric.buildActivity(HouseWholeDetailActivity.class).setup().get();
		fill(a, "有标题没照片", "描述", "2000", "30");
		a.findViewById(R.id.btn_house_publish_whole_bottom).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		// Run while the grid holds only the add cell, so the unchanged count proves the failed
		// shot added nothing.
		shootWithoutStorage(a, R.id.gv_house_whole_image);

		// 相机拍一张后：标题空则拒
		popupButton(a, R.id.gv_house_whole_image, R.id.item_popupwindows_camera);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// The screen opens the system camera; the result below carries the bitmap in the data
		// extra, as the IMAGE_CAPTURE thumbnail does.
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		Bitmap shot = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		// The screen must have written the returned bitmap to a non-empty file and recorded its
		// path in the shared selection.
		assertTrue(new File(Bimp.tempSelectBitmap.get(0).imagePath).length() > 0);
		fill(a, "", "描述", "2000", "30");
		a.findViewById(R.id.btn_house_publish_whole_bottom).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

		// 所在楼层 5 层高于总楼层 3 层：楼层不取，发布因楼层为空被拒
		fill(a, "标题", "描述", "2000", "30");
		chooseArea(a, "全国有效");
		wheels(a, R.id.tv_house_publish_whole_roomtype, R.id.btn_chooseroomtype_ensure, R.id.wv_chooseroomtype_1, 0);
		// The ensure button shows the toast and leaves the floor text empty; area and room type
		// are set first so floor is the only missing field at submit.
		wheels(a, R.id.tv_house_publish_whole_floor, R.id.btn_choosefloor_ensure, R.id.wv_choosefloor_1, 7, R.id.wv_choosefloor_2, 2);
		assertEquals("总楼层不能小于所在楼层", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_house_publish_whole_bottom).performClick();
		assertEquals("楼层不能为空", ShadowToast.getTextOfLatestToast());
		// Every refusal above happens locally: no post reached the backend and the screen stays
		// open.
		assertTrue(server.posts().isEmpty());
		assertFalse(a.isFinishing());
	}

	@Test
	public void titleNotice_opensPublishingRules() {
		// No login is needed because the notice opens without any server call.
		HouseWholeDetailActivity a = Robolectric.buildActivity(HouseWholeDetailActivity.class).setup().get();
		a.findViewById(R.id.tv_common_notice).performClick();
		Intent notice = shadowOf(a).getNextStartedActivity();
		assertEquals(PublishNoticeContextActivity.class.getName(), notice.getComponent().getClassName());
		PublishNoticeContextActivity n = Robolectric.buildActivity(PublishNoticeContextActivity.class, notice).setup().get();
		assertEquals("发布须知", text(n, R.id.tv_common_title));
		String rules = text(n, R.id.tv_publish_notice_context);
		// Only the start and end of the rules text are checked, so the body can change without
		// breaking the test.
		assertTrue(rules.startsWith("发布须知\n一，什么样的信息会被删除？") && rules.endsWith("我已阅读并承诺自觉遵守相关法律法规。"));
		n.findViewById(R.id.iv_back).performClick();
		assertTrue(n.isFinishing());
	}

	/**
	 * Sets all four fields on every call; an empty string clears a field, which the title check
	 * relies on.
	 */
	public static void fill(Activity a, String title, String description, String rent, String mianji) {
		((EditText) a.findViewById(R.id.et_house_title)).setText(title);
		((EditText) a.findViewById(R.id.et_house_description)).setText(description);
		((EditText) a.findViewById(R.id.et_house_rent)).setText(rent);
		((EditText) a.findViewById(R.id.et_house_mianji)).setText(mianji);
	}

	/** 点区域，在（必要时从 area 取来的）区域对话框里选一项 */
	public static void chooseArea(Activity a, String name) {
		a.findViewById(R.id.tv_publish_whole_city).performClick();
		// The dialog can appear late when its items are first fetched from the backend, so the
		// looper is run until it exists.
		TestBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The name must be one of the dialog items; its index in the item array is the position
		// clicked.
		d.clickOnItem(java.util.Arrays.asList(d.getItems()).indexOf(name));
	}

	/** 点图片格子里的“添加”，再点选图弹窗里的一个按钮 */
	public static void popupButton(Activity a, int grid, int button) {
		GridView gv = (GridView) a.findViewById(grid);
		// The add cell is always the last grid position, after any photos already chosen.
		gv.performItemClick(null, gv.getAdapter().getCount() - 1, 0);
		latestPopup().getContentView().findViewById(button).performClick();
	}

	/** 存储根目录写不进时拍一张照：提示保存失败，格子不多出这张 */
	public static void shootWithoutStorage(Activity a, int grid) {
		// The cell count is taken before the shot so the end can prove the failed save added no
		// cell.
		int cells = ((GridView) a.findViewById(grid)).getAdapter().getCount();
		Path sd = Environment.getExternalStorageDirectory().toPath();
		// A nested path that does not exist under the real root makes the save fail without
		// touching the mounted directory.
		ShadowEnvironment.setExternalStorageDirectory(sd.resolve("gone/sdcard"));
		popupButton(a, grid, R.id.item_popupwindows_camera);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		// The real directory is restored before the assertions so later steps can save photos even
		// if an assertion below fails.
		ShadowEnvironment.setExternalStorageDirectory(sd);
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
		assertEquals(cells, ((GridView) a.findViewById(grid)).getAdapter().getCount());
	}

	/** 点开滚轮弹窗，把各滚轮转到给定行（id, 行, id, 行…），点确定 */
	public static void wheels(Activity a, int opener, int ensure, int... wheelRows) {
		a.findViewById(opener).performClick();
		View v = latestPopup().getContentView();
		// wheelRows alternates view id and row; an odd-length array would read past its end on the
		// last row.
		for (int i = 0; i < wheelRows.length; i += 2) ((WheelView) v.findViewById(wheelRows[i])).setSelection(wheelRows[i + 1]);
		v.findViewById(ensure).performClick();
	}

	private static PopupWindow latestPopup() {
		// The popup is taken app-wide from the application shadow, so it must be the one just
		// opened by the preceding click.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
