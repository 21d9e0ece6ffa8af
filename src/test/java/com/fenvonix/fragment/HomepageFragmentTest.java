/*
 * Checks the home tab of MainActivity against TestBackend: banner dots and pages, the city title,
 * where each category tile leads, the login gate on the publish icon and the city-picker request.
 * It also checks that leaving before the banner reply arrives neither crashes nor leaves the home
 * fragment on EventBus. The located city and the image cache are static, so setUp clears mapCity
 * and one test clears the loader cache. Without this, results would depend on earlier tests.
 */
package com.fenvonix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.cache.AsyncImageLoader;
import com.fenvonix.activity.ChooseArearActivity;
import com.fenvonix.activity.MainActivity;
import com.fenvonix.activity.PublishActivity;
import com.fenvonix.activity.RainbowApartmentsActivity;
import com.fenvonix.activity.marriage.ChanggejucanActivity;
import com.fenvonix.activity.marriage.RainbowMarriageActivity;
import com.fenvonix.activity.readingexhibition.LvyoucaifengsActivity;
import com.fenvonix.activity.readingexhibition.RainbowReadingExhibitionActivity;
import com.fenvonix.entity.AppVariable;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {

	@Before
	public void setUp() {
		TestBackend.start();
		AppVariable.mapCity = null;
	}

	@Test
	public void homeTabShowsBannersCityAndOpensTiles() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_point);
		TestBackend.idleUntil(() -> dots.getChildCount() > 0);
		// The dot count and the pager's adapter count differ (2 against 20), so the adapter
		// reports more pages than there are dots.
		assertEquals(2, dots.getChildCount());
		assertEquals(20, ((ViewPager) main.findViewById(R.id.vp_advertisement)).getAdapter().getCount());
		assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_home_title_city)).getText().toString());

		ShadowActivity shadow = shadowOf(main);
		// tiles, screens and types are parallel arrays. Index i gives the tile clicked, the
		// activity it must start and its firstType extra. For example, index 4 (rl_rainbow_sing)
		// must open ChanggejucanActivity with firstType 唱歌聚餐, and index 0 expects no firstType
		// (null).
		int[] tiles = {R.id.rl_rainbow_apartments, R.id.rl_rainbow_marriage, R.id.rl_readingexhibition, R.id.rl_rainbow_travel,
				R.id.rl_rainbow_sing, R.id.rl_rainbow_bar, R.id.rl_rainbow_bath, R.id.rl_rainbow_sports, R.id.rl_rainbow_film,
				R.id.rl_rainbow_pet, R.id.rl_rainbow_recruitment, R.id.rl_rainbow_test};
		Class<?>[] screens = {RainbowApartmentsActivity.class, RainbowMarriageActivity.class, LvyoucaifengsActivity.class,
				LvyoucaifengsActivity.class, ChanggejucanActivity.class, ChanggejucanActivity.class, ChanggejucanActivity.class,
				ChanggejucanActivity.class, ChanggejucanActivity.class, LvyoucaifengsActivity.class, RainbowMarriageActivity.class,
				RainbowReadingExhibitionActivity.class};
		String[] types = {null, "交友互动", "学海无边", "旅游采风", "唱歌聚餐", "酒吧娱乐", "SPA养生", "健身舞蹈", "演出电影", "购物萌宠", "求职招聘", "公益检测"};
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each pass sees only the
			// intent from its own click.
			Intent it = shadow.getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			assertEquals(types[i], it.getStringExtra("firstType"));
		}

		// 发布入口要登录
		main.findViewById(R.id.iv_mymessage).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadow.getNextStartedActivity());
		// Setting loginStatus alone is enough for the next click to open PublishActivity. commit
		// writes it before that click.
		main.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("loginStatus", true).commit();
		main.findViewById(R.id.iv_mymessage).performClick();
		assertEquals(PublishActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// 切换城市：请求 301，mainActivity 模式
		main.findViewById(R.id.tv_home_title_city).performClick();
		ShadowActivity.IntentForResult req = shadow.getNextStartedActivityForResult();
		assertEquals(301, req.requestCode);
		assertEquals(ChooseArearActivity.class.getName(), req.intent.getComponent().getClassName());
		assertEquals("mainActivity", req.intent.getStringExtra("activity"));
	}

	@Test
	public void locationFixUpdatesCity() throws Exception {
		// 广告图的内存缓存是静态的（别的测试可能已装满）：清空，两页的图都要等后端
		Field cache = AsyncImageLoader.class.getDeclaredField("sImageCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// Building only up to start lets the test see the empty title before resume. The city and
		// its toast appear only after resume and visible.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start();
		TextView city = (TextView) c.get().findViewById(R.id.tv_home_title_city);
		assertEquals("", city.getText().toString());
		c.resume().visible();
		TestBackend.idleUntil(() -> "上海市".equals(city.getText().toString()));
		assertTrue(ShadowToast.showedToast("已定位到上海市"));
		// 首页广告：两页各自画上自己的图
		ViewPager banner = (ViewPager) c.get().findViewById(R.id.vp_advertisement);
		TestBackend.idleUntil(() -> banner.getChildCount() == 2);
		for (int i = 0; i < 2; i++) {
			assertTrue(banner.getChildAt(i).findViewById(R.id.iv_homepage_banner).getBackground() instanceof BitmapDrawable);
		}
	}

	/** 横幅的回答到达前离开主界面：回答到时不崩溃，首页也不再挂在 EventBus 上 */
	@Test
	public void leavingBeforeTheBannersArriveReleasesTheHomeTab() {
		Fragment home;
		// The backend's monitor is held through destroy and released only at the end of the block.
		// The reply is therefore answered after the activity is gone.
		synchronized (TestBackend.start()) { // 后端等用户离开主界面后才回答
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			home = c.get().getSupportFragmentManager().findFragmentById(R.id.fl_main);
			assertTrue(home instanceof HomepageFragment);
			c.pause().stop().destroy();
		}
		// One second of wall time is idled so the late reply can be delivered. Then the fragment
		// captured inside the block is checked for EventBus registration.
		long until = System.currentTimeMillis() + 1000;
		TestBackend.idleUntil(() -> System.currentTimeMillis() > until);
		assertFalse(EventBus.getDefault().isRegistered(home));
	}
}
