/*
 * Tests the own-profile screen and the read-only view of another member's profile against the test
 * backend. Members are created and logged in through the real register and login screens before
 * the profile is opened. Every profile row starts its screen with request code 109, and
 * returnToInfo hands each finished screen's result back to the profile, since separately built
 * activities do not exchange results on their own. setUp clears the logged-in id and the last chat
 * target and mounts external storage so photos can be written and found through MediaStore.
 */
package com.fenvonix.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.ChooseArearActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.server.BackendServer;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 个人信息：资料、相册上传/设默认/删除、改字段和圈圈号、故乡；看别人的资料、聊天、加好友 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {
	/**
	 * The first member registers in every test; the second only where another member's profile is
	 * viewed.
	 */
	static final String PHONE = "13811113333", OTHER = "13811114444";
	BackendServer server;
	PersonalInformationActivity info;

	@Before
	public void setUp() {
		server = TestBackend.start();
		server.reset();
		AppVariable.memberID = null;
		// Cleared so the chat assertion only sees a target set during this test.
		RongIM.lastTargetId = null;
		// 设备上插着 SD 卡，相册可查
		MemberSteps.mountStorage();
		register(PHONE, "阿明");
	}

	private void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void register(String phone, String nickname) {
		// Built directly rather than from the login screen; the man button makes the profile show
		// 男.
		RegisterThirthActivity reg = Robolectric.buildActivity(RegisterThirthActivity.class).setup().get();
		type(reg, R.id.et_phone, phone);
		type(reg, R.id.et_apassword, "pw1234");
		type(reg, R.id.et_nickname, nickname);
		reg.findViewById(R.id.ll_register_man).performClick();
		reg.findViewById(R.id.btn_register).performClick();
		// Registration finishes its screen on success, which marks the account as stored.
		TestBackend.idleUntil(() -> reg.isFinishing());
	}

	private void login(String phone) {
		// Logging in through the real screen sets the current member the profile loads.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, phone);
		type(login, R.id.et_userpassword, "pw1234");
		login.findViewById(R.id.btn_login).performClick();
		TestBackend.idleUntil(() -> login.isFinishing());
	}

	/** 登录后打开个人信息，等资料和相册到达 */
	private void loginAndOpenInfo(String phone) {
		login(phone);
		info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		// Waits until the nickname has arrived and the activity's dialogImage is no longer
		// showing.
		TestBackend.idleUntil(() -> text(info, R.id.tv_personinfo_nickname).length() > 0 && !info.dialogImage.isShowing());
	}

	/** 点个人信息的一行，启动它打开的屏幕（请求 109） */
	private <T extends Activity> T openRow(int row, Class<T> c) {
		info.findViewById(row).performClick();
		IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		// Every row is expected to use request code 109.
		assertEquals(109, started.requestCode);
		return Robolectric.buildActivity(c, started.intent).setup().get();
	}

	/** 屏幕结束后把结果交回个人信息 */
	private void returnToInfo(Activity a) {
		// Passing the screen's own intent matches the result to the pending 109 request.
		shadowOf(info).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}

	private AlerPersonInfoActivity submit(int row, String value) {
		AlerPersonInfoActivity edit = openRow(row, AlerPersonInfoActivity.class);
		type(edit, R.id.et_aler_person_info, value);
		// Clearing the toast means the wait below only sees the reply to this submit.
		ShadowToast.reset();
		edit.findViewById(R.id.btn_aler_person_submit).performClick();
		TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return edit;
	}

	/** 点相册的“添加”格，选“相册”，从 ACTION_PICK 返回设备 MediaStore 里一张外部存储上的图片 */
	private void uploadPhoto() throws IOException {
		GridView grid = info.findViewById(R.id.gv_person_head_image);
		int cells = grid.getAdapter().getCount();
		// The last cell is the add cell; with no photos the grid has one cell, so this taps
		// position 0.
		grid.performItemClick(null, cells - 1, cells - 1);
		// Item 0 of the source dialog chooses the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// Naming the file after the cell count keeps successive uploads from overwriting one
		// another.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + cells + ".jpg");
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		// The inserted MediaStore row records the file path in DATA, which the screen can resolve
		// to the real JPEG.
		Uri image = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
		// The upload is done once the grid gains one cell.
		TestBackend.idleUntil(() -> grid.getAdapter().getCount() == cells + 1);
	}

	@Test
	public void profileShowsTheMemberAndItsPhotoIsUploadedMadeDefaultAndDeleted() throws IOException {
		loginAndOpenInfo(PHONE);
		assertEquals("阿明", text(info, R.id.tv_personinfo_nickname));
		assertEquals("男", text(info, R.id.tv_personinfo_sex));
		String id = server.member(PHONE).get("id");

		uploadPhoto();
		List<String> photos = server.photos(id);
		assertEquals(1, photos.size());
		// The first uploaded photo becomes the member's default photo once the server has updated
		// it.
		TestBackend.idleUntil(() -> photos.get(0).equals(server.member(PHONE).get("photo")));

		GridView grid = info.findViewById(R.id.gv_person_head_image);
		// Position 0 is now the uploaded photo; tapping it deletes it without any further click,
		// leaving only the add cell.
		grid.performItemClick(null, 0, 0);
		TestBackend.idleUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.photos(id).isEmpty());
		// 存储写不进时用相机拍：提示保存失败
		grid.performItemClick(null, 0, 0);
		// Position 0 is the add cell again, and item 1 of the source dialog chooses the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
		Path sd = Environment.getExternalStorageDirectory().toPath();
		// Points external storage at a directory that was never created so saving the photo fails;
		// the real directory is restored right after the result is delivered.
		ShadowEnvironment.setExternalStorageDirectory(sd.resolve("gone/sdcard"));
		shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		ShadowEnvironment.setExternalStorageDirectory(sd);
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fieldEditsReturnToTheProfileAndTheCircleIsSetOnce() {
		loginAndOpenInfo(PHONE);
		AlerPersonInfoActivity edit = submit(R.id.rl_personinfo_nickname, "阿亮");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A saved field closes the editor with result code 110, which the profile answers by
		// reloading.
		assertEquals(110, shadowOf(edit).getResultCode());
		returnToInfo(edit);
		TestBackend.idleUntil(() -> text(info, R.id.tv_personinfo_nickname).equals("阿亮"));
		assertEquals("阿亮", server.member(PHONE).get("nickname"));

		edit = submit(R.id.rl_personinfo_quanquanhao, "rainbow7");
		returnToInfo(edit);
		TestBackend.idleUntil(() -> text(info, R.id.tv_personinfo_quanquanhao).equals("rainbow7"));
		// Once set, the circle row is no longer clickable.
		assertFalse(info.findViewById(R.id.rl_personinfo_quanquanhao).isClickable());
		// 行已不可点；即使再提交一次，后端也拒绝
		edit = Robolectric.buildActivity(AlerPersonInfoActivity.class, new Intent().putExtra("type", "quanquanhao")).setup().get();
		type(edit, R.id.et_aler_person_info, "rainbow8");
		edit.findViewById(R.id.btn_aler_person_submit).performClick();
		// Waits for a toast other than 修改成功, which the latest toast still holds from the earlier
		// submit.
		TestBackend.idleUntil(() -> !"修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("圈圈号已设置，不可修改", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertEquals("rainbow7", server.member(PHONE).get("circle"));
		// 返回键问“是否放弃修改？”，提示框开着时再按返回键关掉它，不再叠一个
		edit.onBackPressed();
		// The back press leaves the question popup in the editor's mpoPopupWindow field.
		PopupWindow ask = edit.mpoPopupWindow;
		edit.onBackPressed();
		assertFalse(ask.isShowing());
	}

	@Test
	public void hometownIsChosenFromTheRegionLists() {
		loginAndOpenInfo(PHONE);
		ChooseArearActivity choose = openRow(R.id.rl_personinfo_hometown, ChooseArearActivity.class);
		ListView provinces = choose.findViewById(R.id.lv_choosearear_1), cities = choose.findViewById(R.id.lv_choosearear_2),
				areas = choose.findViewById(R.id.lv_choosearear_3);
		// The province list is filled asynchronously, and each tap below loads the next level.
		TestBackend.idleUntil(() -> provinces.getCount() > 0);
		assertEquals("上海市", provinces.getItemAtPosition(0));
		provinces.performItemClick(null, 0, 0);
		TestBackend.idleUntil(() -> cities.getCount() > 0);
		cities.performItemClick(null, 0, 0);
		TestBackend.idleUntil(() -> areas.getCount() > 0);
		// Area position 1 holds 徐汇区.
		assertEquals("徐汇区", areas.getItemAtPosition(1));
		areas.performItemClick(null, 1, 1);
		TestBackend.idleUntil(() -> choose.isFinishing());
		// The stored hometown is province, city and area joined with no separator.
		assertEquals("上海市上海市徐汇区", server.member(PHONE).get("hometown"));
		returnToInfo(choose);
		TestBackend.idleUntil(() -> text(info, R.id.tv_personinfo_hometown).equals("上海市上海市徐汇区"));
	}

	@Test
	public void anotherMembersProfileShowsCircleAndPhotosOpensChatAndAddsFriend() throws IOException {
		register(OTHER, "小雨");
		loginAndOpenInfo(OTHER);
		// The second member sets a circle number and uploads one photo so the viewer has both to
		// show.
		returnToInfo(submit(R.id.rl_personinfo_quanquanhao, "xiaoyu"));
		uploadPhoto();
		String other = server.member(OTHER).get("id");
		// Logging in again makes the first member the viewer.
		login(PHONE);

		// 帖子详情点发帖人时这样打开
		SeePersonInfoActivity see = Robolectric.buildActivity(SeePersonInfoActivity.class, new Intent().putExtra("id", other)).setup().get();
		GridView photos = see.findViewById(R.id.gv_person_head_image);
		// The viewed profile must show the other member's nickname and exactly one photo.
		TestBackend.idleUntil(() -> text(see, R.id.tv_personinfo_nickname).equals("小雨") && photos.getAdapter().getCount() == 1);
		assertEquals("xiaoyu", text(see, R.id.tv_personinfo_quanquanhao));

		see.findViewById(R.id.tv_senPersonInfo_liaotian).performClick();
		// Chatting opens a conversation with the viewed member's id as target and its nickname as
		// title.
		assertEquals(other, RongIM.lastTargetId);
		assertEquals("小雨", RongIM.lastTitle);

		see.findViewById(R.id.tv_senPersonInfo_jiahaoyou).performClick();
		TestBackend.idleUntil(() -> see.isFinishing());
		assertEquals("添加好友成功！", ShadowToast.getTextOfLatestToast());
		// Adding a friend is recorded on the viewer's friend list, holding the viewed member's id.
		assertTrue(server.friends(server.member(PHONE).get("id")).contains(other));
	}
}
