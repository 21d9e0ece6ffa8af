/*
 * Exercises main_yidaoye. On a later run it shows the splash image, logs in with the saved phone
 * and password, restores the saved city, loads its districts and opens MainActivity. On the first
 * run it shows a four-page guide whose enter button appears on the last page. It also provides
 * launch() and register(), which MainActivityTest reuses. launch() starts the activity with
 * connectivity delivered as on a device. register() creates a member on the test backend by
 * posting the registration request directly and waiting for its reply.
 */
package com.fenvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.example.rainbow.R;
import com.fenvonix.StartExample;
import com.fenvonix.TestBackend;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.MD5Service;
import com.fenvonix.service.xHttpClientUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class main_yidaoyeTest {
	private BackendServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = TestBackend.start();
		server.reset();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
		AppVariable.memberID = null;
		// areaList is static; emptying it means the district assertion sees only what this launch
		// loaded.
		AppVariable.areaList.clear();
	}

	@Test
	public void restoresCityLogsInLoadsDistrictsOpensMain() {
		String id = register("13900000001", "abc123");
		// first=false plus saved credentials and city select the auto-login path instead of the
		// guide.
		prefs.edit().putBoolean("first", false).putString("username", "13900000001").putString("userPassWord", "abc123")
				.putString("province", "北京市").putString("city", "北京市").putString("cityId", "a10").commit();
		main_yidaoye start = launch();
		assertEquals(View.VISIBLE, start.findViewById(R.id.iv_main_yindao).getVisibility());
		assertEquals(View.GONE, start.findViewById(R.id.vp_main_yindao).getVisibility());
		// Finishing alone is not enough: the wait also requires the login answer to have been
		// stored.
		TestBackend.idleUntil(() -> start.isFinishing() && prefs.getBoolean("loginStatus", false));
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals(id, AppVariable.memberID);
		assertEquals("北京市", AppVariable.city);
		// Districts are those of cityId a10, with 不限 placed first.
		assertEquals(Arrays.asList("不限", "东城区", "西城区", "朝阳区"), AppVariable.areaList);
	}

	@Test
	public void firstRunShowsGuideThenLaterRunSkipsIt() {
		main_yidaoye guide = launch();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_main_yindao);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(4, ((ViewGroup) guide.findViewById(R.id.ll_yindao_point)).getChildCount());
		final View enter = guide.findViewById(R.id.btn_yindao_intent);
		// Swipes one page at a time until index 3, the last of the four pages.
		while (pager.getCurrentItem() < 3) {
			StartExample.swipeLeft(pager);
		}
		TestBackend.idleUntil(() -> enter.isShown());
		// Reaching the last page does not mark the guide as seen: first stays true and the screen
		// stays open until enter is tapped.
		assertTrue(prefs.getBoolean("first", true));
		assertFalse(guide.isFinishing());
		enter.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Tapping enter is what writes first=false, so the next launch skips the guide.
		assertFalse(prefs.getBoolean("first", true));

		main_yidaoye later = launch();
		assertEquals(View.GONE, later.findViewById(R.id.vp_main_yindao).getVisibility());
		// The later run hides the pager and finishes on its own before opening MainActivity.
		TestBackend.idleUntil(() -> later.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	/** 像系统那样启动：有网时 CONNECTIVITY_ACTION（粘性广播）在 onCreate 之后送到刚注册的接收器 */
	static main_yidaoye launch() {
		// create() registers the activity's receiver, and only then is the connectivity broadcast
		// sent. Sending it before create() would find no receiver to deliver to.
		ActivityController<main_yidaoye> c = Robolectric.buildActivity(main_yidaoye.class).create();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return c.start().postCreate(null).resume().visible().get();
	}

	/** 像 RegisterThirthActivity 那样发 regist 注册，返回会员 id */
	static String register(String phone, String psd) {
		RequestParams params = new RequestParams();
		// The time string is both sent and hashed into the token, so both must come from this one
		// value.
		String time = "" + System.currentTimeMillis();
		params.addBodyParameter("memberId", "");
		params.addBodyParameter("time", time);
		// The token is the MD5 of a fixed prefix followed by that time string.
		params.addBodyParameter("token", MD5Service.GetMD5Code("TOKEN_SECRET_PLACEHOLDER" + time));
		params.addBodyParameter("email", "");
		params.addBodyParameter("nickname", "小明");
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("psd", psd);
		params.addBodyParameter("sex", "男");
		// A one-element array lets the anonymous callback hand the reply to the test thread; it
		// stays null until either callback runs.
		final String[] answer = new String[1];
		xHttpClientUtils.post(AppVariable.uriString + "/regist?_wadl", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> info) {
				answer[0] = info.result;
			}

			public void onFailure(HttpException e, String msg) {
				// On failure the message is stored, so the wait still ends, and the parse below
				// throws an AssertionError carrying that message.
				answer[0] = msg;
			}
		});
		TestBackend.idleUntil(() -> answer[0] != null);
		try {
			// A successful reply must carry the new member id at data.id.
			return new JSONObject(answer[0]).getJSONObject("data").getString("id");
		} catch (JSONException e) {
			// A reply that is not JSON, or lacks data.id, becomes an AssertionError with the raw
			// reply as its text.
			throw new AssertionError(answer[0]);
		}
	}
}
