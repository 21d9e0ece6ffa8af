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
import com.fenvonix.TestBackend;
import com.fenvonix.entity.AppVariable;

@RunWith(RobolectricTestRunner.class)
public class ChooseArearActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
		AppVariable.areaList.clear();
	}

	@Test
	public void choosingCityReturnsItToHomeTabAndSavesIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_home_title_city).performClick();
		ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		final ChooseArearActivity choose = Robolectric.buildActivity(ChooseArearActivity.class, req.intent).setup().get();
		final ListView provinces = (ListView) choose.findViewById(R.id.lv_choosearear_1);
		final ListView cities = (ListView) choose.findViewById(R.id.lv_choosearear_2);
		assertEquals(View.GONE, choose.findViewById(R.id.lv_choosearear_3).getVisibility());
		TestBackend.idleUntil(() -> provinces.getCount() > 0);
		assertEquals("广东省", provinces.getItemAtPosition(2));
		click(provinces, 2);
		TestBackend.idleUntil(() -> cities.getCount() > 0);
		assertEquals(Arrays.asList("广州市", "深圳市"), Arrays.asList(cities.getItemAtPosition(0), cities.getItemAtPosition(1)));
		click(cities, 1);
		TestBackend.idleUntil(() -> choose.isFinishing());

		ShadowActivity shadow = shadowOf(choose);
		assertEquals(300, shadow.getResultCode());
		assertEquals("深圳市", shadow.getResultIntent().getStringExtra("city"));
		SharedPreferences prefs = choose.getSharedPreferences("login", Context.MODE_PRIVATE);
		assertEquals("广东省", prefs.getString("province", null));
		assertEquals("深圳市", prefs.getString("city", null));
		assertEquals("a202", prefs.getString("cityId", null));
		assertEquals("a202", AppVariable.cityId);
		assertEquals(Arrays.asList("不限", "南山区", "福田区"), AppVariable.areaList);

		shadowOf(main).receiveResult(req.intent, 300, shadow.getResultIntent());
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.tv_home_title_city)).getText().toString());
	}

	private static void click(ListView list, int position) {
		assertTrue(list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position)));
	}
}
