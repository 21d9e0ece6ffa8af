/*
 * Follows a venue post from its detail screen to the location screen. A member and a post with an
 * address are created on the test backend. The detail screen is then opened on the post id, and
 * tapping the address must start LocationLoad. That intent is launched to check the place name,
 * the coordinates the backend geocodes it to, a background on the root view, and that back
 * finishes the screen.
 */
package com.fenvonix.activity;

import static com.fenvonix.activity.CategoryScreens.launch;
import static com.fenvonix.activity.CategoryScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.readingexhibition.ChanggejucansDetailActivity;

/** 位置页：从场所帖子详情点地址，显示解析出的地点 */
@RunWith(RobolectricTestRunner.class)
public class LocationLoadTest {

	@Before
	public void setUp() {
		// Clearing the backend frees the phone number registered below.
		TestBackend.start().reset();
	}

	@Test
	public void venueAddressOpensTheLocationScreenWithTheGeocodedPlace() {
		String m = CategoryScreens.register("13800000001", "阿明", "男");
		String post = CategoryScreens.publish(m, "演出电影", "", "看电影", "不限", "活动", "我请客", "上海市黄浦区南京西路216号");

		Activity detail = launch(ChanggejucansDetailActivity.class, new Intent().putExtra("id", post));
		// The address appears only once the post detail comes back from the backend, so the tap
		// waits for it.
		TestBackend.idleUntil(() -> text(detail, R.id.tv_location).equals("上海市黄浦区南京西路216号"));
		detail.findViewById(R.id.tv_location).performClick();
		// The location screen can be started after an asynchronous step, so the test peeks until
		// an intent is queued and only then takes it.
		TestBackend.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(LocationLoad.class.getName(), intent.getComponent().getClassName());

		Activity location = launch(LocationLoad.class, intent);
		assertEquals("上海市黄浦区南京西路216号", text(location, R.id.tv_name));
		// Coordinates show as latitude, comma and space, then longitude, with four decimals each.
		assertEquals("31.2351, 121.4727", text(location, R.id.tv_location));
		assertNotNull(((ViewGroup) location.findViewById(android.R.id.content)).getChildAt(0).getBackground());
		location.findViewById(R.id.iv_back).performClick();
		assertTrue(location.isFinishing());
	}
}
