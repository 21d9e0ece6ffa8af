/*
 * Robolectric test of posting a sing-and-dine post through the shared publishing screen. setUp
 * repeats the house test's reset and also seeds the stored map position, which the location search
 * starts from. The single test shows submission refused without a photo, a camera shot that fails
 * to save and then one that succeeds, and three spinner choices. It then picks a place through the
 * map search screen, feeding that screen's result back by hand, and checks the fields and image
 * the backend received.
 */
package com.fenvonix.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.photodemo2.util.Bimp;
import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.rongyun.MapSerchActivity;
import com.fenvonix.server.BackendServer;
import com.tencent.map.geolocation.TencentLocationManager;

/** 发布其他帖（ReadingExhibitionPublishActivity，唱歌聚餐）：相机照片、主题、支付方式、地图选的地点 */
@RunWith(RobolectricTestRunner.class)
public class ReadingExhibitionPublishActivityTest {
	/**
	 * Reassigned in every setUp, so posts() only holds this test's requests.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestBackend.start();
		server.reset();
		Bimp.tempSelectBitmap.clear();
		MemberSteps.mountStorage();
		// 主界面定位后留下的位置
		AppVariable.mapLat = (float) TencentLocationManager.DEFAULT_FIX.getLatitude();
		AppVariable.mapLng = (float) TencentLocationManager.DEFAULT_FIX.getLongitude();
	}

	@Test
	public void venuePostWithPlaceFromSearch_sendsAddressAndBusiness() {
		MemberSteps.login("13911300011");
		// The type extra selects the category, which sets the screen title checked below and the
		// firstType sent with the post.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ReadingExhibitionPublishActivity.class).putExtra("type", "sing");
		ReadingExhibitionPublishActivity a = Robolectric.buildActivity(ReadingExhibitionPublishActivity.class, start).setup().get();
		assertEquals("唱歌聚餐", ((TextView) a.findViewById(R.id.rl_readingexception_publish_title).findViewById(R.id.tv_common_title)).getText().toString());
		((EditText) a.findViewById(R.id.et_publish_exhibition_title)).setText("周六K歌");
		((EditText) a.findViewById(R.id.et_publish_exhibition_description)).setText("人民广场附近，四人成团");
		a.findViewById(R.id.et_publish_exhibition_submit).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		assertTrue(server.posts().isEmpty());

		// The house test helper works here because it only needs a grid id and the shared camera
		// popup button ids.
		HouseWholeDetailActivityTest.shootWithoutStorage(a, R.id.gv_marrige_publish_image1);
		GridView gv = (GridView) a.findViewById(R.id.gv_marrige_publish_image1);
		// After the failed shot the grid still holds only the add cell, so position 0 is that
		// cell.
		gv.performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		((Spinner) a.findViewById(R.id.sp_publish_exhibition_zhuti)).setSelection(1);
		((Spinner) a.findViewById(R.id.sp_publish_exhibition_paymethod)).setSelection(2);
		((Spinner) a.findViewById(R.id.sp_marriage_publish_shiyong)).setSelection(2);
		// Spinner selection callbacks are posted to the main looper; idling delivers them before
		// the location is picked and the post submitted.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// 地点：周边搜索按类型找唱歌的地方，点第一行（最近的）
		a.findViewById(R.id.tv_publish_exhibition_location).performClick();
		ShadowActivity.IntentForResult map = shadowOf(a).getNextStartedActivityForResult();
		// The request code goes back unchanged through receiveResult below, so the screen routes
		// the map result to its location handler.
		assertEquals(201601210, map.requestCode);
		// The map search receives the post's category as firstType and uses it to search nearby
		// places of that kind.
		assertEquals("唱歌聚餐", map.intent.getStringExtra("firstType"));
		MapSerchActivity m = Robolectric.buildActivity(MapSerchActivity.class, map.intent).setup().get();
		ListView places = (ListView) m.findViewById(R.id.map_mlistview);
		// The search is asynchronous and the adapter is null until results arrive.
		TestBackend.idleUntil(() -> places.getAdapter() != null);
		places.performItemClick(null, 1, 0);
		// Robolectric does not return results between activities, so the map screen's result code
		// and intent are delivered by hand against the original request.
		shadowOf(a).receiveResult(map.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertEquals("上海市黄浦区西藏中路268号", ((TextView) a.findViewById(R.id.tv_publish_exhibition_location)).getText().toString());

		a.findViewById(R.id.et_publish_exhibition_submit).performClick();
		TestBackend.idleUntil(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> post = server.posts().get(0);
		// business carries the place name and address its street address, both taken from the
		// chosen search row.
		assertEquals("唱歌聚餐|周六K歌|组团|我请客|女|星光唱歌KTV(人民广场店)|上海市黄浦区西藏中路268号", post.get("firstType") + "|" + post.get("title") + "|"
				+ post.get("contactName") + "|" + post.get("contactOther") + "|" + post.get("shiyong") + "|" + post.get("business") + "|" + post.get("address"));
		// image is a single path here, and the upload behind it must not be empty.
		assertTrue(MemberSteps.get(post.get("image")).length > 0);
	}
}
