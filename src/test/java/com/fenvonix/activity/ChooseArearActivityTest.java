/*
 * Drives the area picker end to end under Robolectric against the test backend. The picker is
 * opened for a result from the home title city or from the personal-information residence row.
 * Provinces, cities and districts arrive asynchronously, so every step waits through
 * TestBackend.idleUntil before the next simulated tap. The first test checks what the picker hands
 * back and saves: result code 300, the city, its first district, cityId and AppVariable state. The
 * second checks that only the last city tapped reaches the member's stored address.
 */
package com.fenvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.MemberSteps;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.mine.PersonalInformationActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseArearActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
		// AppVariable.areaList is static and outlives each test, so it is emptied here; the later
		// assertion then sees only the districts loaded in this test.
		AppVariable.areaList.clear();
	}

	@Test
	public void choosingCityReturnsItToHomeTabAndSavesIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_home_title_city).performClick();
		ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		// The picker is built from the very intent the home screen started, so whatever extras
		// mark the caller reach it as they would on a device.
		final ChooseArearActivity choose = Robolectric.buildActivity(ChooseArearActivity.class, req.intent).setup().get();
		final ListView provinces = (ListView) choose.findViewById(R.id.lv_choosearear_1);
		final ListView cities = (ListView) choose.findViewById(R.id.lv_choosearear_2);
		// When opened from the home title, the third list starts hidden and the city choice alone
		// ends the flow.
		assertEquals(View.GONE, choose.findViewById(R.id.lv_choosearear_3).getVisibility());
		// Position 2 relies on the backend's province order; the assertion right after catches any
		// change in that order.
		TestBackend.idleUntil(() -> provinces.getCount() > 0);
		assertEquals("广东省", provinces.getItemAtPosition(2));
		click(provinces, 2);
		TestBackend.idleUntil(() -> cities.getCount() > 0);
		assertEquals(Arrays.asList("广州市", "深圳市"), Arrays.asList(cities.getItemAtPosition(0), cities.getItemAtPosition(1)));
		click(cities, 1);
		// From this entry a city tap finishes the picker with no district tap.
		TestBackend.idleUntil(() -> choose.isFinishing());

		ShadowActivity shadow = shadowOf(choose);
		assertEquals(300, shadow.getResultCode());
		assertEquals("深圳市", shadow.getResultIntent().getStringExtra("city"));
		SharedPreferences prefs = choose.getSharedPreferences("login", Context.MODE_PRIVATE);
		assertEquals("广东省", prefs.getString("province", null));
		assertEquals("深圳市", prefs.getString("city", null));
		assertEquals("a202", prefs.getString("cityId", null));
		assertEquals("a202", AppVariable.cityId);
		// 区列表隐藏，不选区：存下的区就是交回首页的那个（市的第一个区）
		assertEquals("南山区", shadow.getResultIntent().getStringExtra("area"));
		// The district and its id are saved alongside the city, not only returned in the intent.
		assertEquals("南山区", prefs.getString("arear", null));
		assertEquals("2021", prefs.getString("arearId", null));
		// The stored list is 不限 followed by the chosen city's districts in backend order.
		assertEquals(Arrays.asList("不限", "南山区", "福田区"), AppVariable.areaList);

		// receiveResult replays the picker's result into the waiting home screen, and that is what
		// changes the title text checked next.
		shadowOf(main).receiveResult(req.intent, 300, shadow.getResultIntent());
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.tv_home_title_city)).getText().toString());
	}

	@Test
	public void residenceKeepsOnlyTheLastCityTapped() {
		// start() is called again only to get the server handle; reset() clears backend state
		// before this member logs in.
		BackendServer server = TestBackend.start();
		server.reset();
		MemberSteps.login("13911300034");
		PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		info.findViewById(R.id.rl_personinfo_residence).performClick();
		final ChooseArearActivity choose = Robolectric
				.buildActivity(ChooseArearActivity.class, shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
		final ListView provinces = (ListView) choose.findViewById(R.id.lv_choosearear_1);
		final ListView cities = (ListView) choose.findViewById(R.id.lv_choosearear_2);
		final ListView areas = (ListView) choose.findViewById(R.id.lv_choosearear_3);
		TestBackend.idleUntil(() -> provinces.getCount() > 0);
		click(provinces, 2);
		TestBackend.idleUntil(() -> cities.getCount() > 0);
		// Tapping 广州市 first loads its districts, so that the later 深圳市 tap must replace them.
		click(cities, 0);
		TestBackend.idleUntil(() -> areas.getCount() > 0);
		// 改点另一个市，再点区
		click(cities, 1);
		// Waiting for 南山区 at the top keeps the district tap from landing on a row left over from
		// 广州市.
		TestBackend.idleUntil(() -> areas.getAdapter().getCount() > 0 && "南山区".equals(areas.getItemAtPosition(0)));
		click(areas, 0);
		TestBackend.idleUntil(() -> choose.isFinishing());
		// The address is province, city and district joined with no separator, which shows the
		// earlier 广州市 tap was dropped.
		assertEquals("广东省深圳市南山区", server.member("13911300034").get("address"));
	}

	/**
	 * Clicks a row as a finger would. performItemClick returns true only when an item click
	 * listener ran, so a list without one fails here. getChildAt(position) is the laid-out row, so
	 * the position must be on screen.
	 */
	private static void click(ListView list, int position) {
		assertTrue(list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position)));
	}
}
