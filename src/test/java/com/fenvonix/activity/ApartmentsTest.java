/*
 * Robolectric tests for the apartment screens. Each test seeds the shared backend server through
 * the same HTTP client the app uses, opens an activity, waits for its loading dialog to close, and
 * then asserts on row titles, view text, toasts and started intents. setUp resets the server and
 * every static that an earlier test could leave set, then registers the poster whose id every
 * seeded post carries. Results passed from one screen to another are handed over explicitly with
 * receiveResult, and list titles are read by rebinding adapter rows.
 */
package com.fenvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.mine.SeePersonInfoActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.ExpandTabView;
import com.fenvonix.other.mylistview.XListView;
import com.fenvonix.server.BackendServer;
import com.fenvonix.service.xHttpClientUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 彩虹公寓：首页、三个房源列表、两个详情、看大图、搜索、需求筛选（JOBS 5–13） */
@RunWith(RobolectricTestRunner.class)
public class ApartmentsTest {
	private BackendServer server;
	/**
	 * Id of the member registered in setUp. publishWithPhotos sends it as memberId, so every
	 * seeded post belongs to this member, whose nickname is 房东2222.
	 */
	private String memberId;

	@Before
	public void setUp() {
		server = TestBackend.start();
		server.reset();
		// Start logged out and clear the recorded chat fields, so the assertions on them only see
		// calls made in this test.
		AppVariable.memberID = null;
		RongIM.lastTargetId = null;
		RongIM.lastTitle = null;
		RongIM.userInfoProvider = null;
		// With this false, the first share item ends in the not-installed toast that the detail
		// test asserts.
		WXAPIFactory.wxAppInstalled = false;
		AppVariable.province = "上海市";
		AppVariable.city = "上海市";
		// 启动页从 area 接口取区名后的样子
		AppVariable.areaList.clear();
		AppVariable.areaList.addAll(Arrays.asList("不限", "黄浦区", "徐汇区", "长宁区"));
		// 13911112222 gives the nickname 房东 plus its last four digits, 房东2222. The detail screens
		// show this as the publisher, and posts use it as the contact phone.
		memberId = register("13911112222");
	}

	@Test
	public void hubShowsRecentRentalsAndOpensEachCategory() {
		// Six daily-rental posts plus one 理财置业 post. The hub shows only the five newest daily
		// rentals, newest first, so 日租1 and the other category drop out.
		for (int i = 1; i <= 6; i++) {
			publish("日常租赁", "日租" + i);
		}
		publish("理财置业", "理财一号", "price", "", "huxing", "");
		// 首页的彩虹公寓格子：不带 extra 启动
		Activity hub = Robolectric.buildActivity(RainbowApartmentsActivity.class).setup().get();
		ListView lv = hub.findViewById(R.id.rlv_house_main);
		TestBackend.idleUntil(() -> lv.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("日租6", "日租5", "日租4", "日租3", "日租2"), titles(lv));

		int[] tiles = { R.id.rl_rainbown_parts, R.id.rl_rainbown_whole, R.id.rl_rainbown_short, R.id.rl_rainbown_qiuzu };
		String[] types = { "日常租赁", "理财置业", "商旅短租", "房屋求租" };
		Class<?>[] screens = { HousePropertyListActivity.class, HousePropertyListActivity.class,
				ShortTermApartsmentActivity.class, ApartmentsForRentActivity.class };
		// The tiles, types and screens arrays are index-aligned. Each tile must start its screen
		// with the matching secondType extra.
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			Intent it = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			assertEquals(types[i], it.getStringExtra("secondType"));
		}
		// This plain ListView has no header, so position 1 is the second row, 日租5.
		clickRow(lv, 1);
		Intent detail = shadowOf(hub).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(postId("日租5"), detail.getStringExtra("id"));
	}

	@Test
	public void houseListFilterTabsRoleBarAndAdvancedFilterNarrowTheList() {
		// Seed values are chosen so each filter below keeps a different subset. Posts without
		// roleType or shiyong take the defaults 基友合租 and 不限.
		publish("日常租赁", "黄浦一室", "area", "黄浦区", "huxing", "1", "price", "400", "shiyong", "男");
		publish("日常租赁", "徐汇两室", "area", "徐汇区", "huxing", "2", "price", "1200", "shiyong", "女", "roleType", "蕾丝合租");
		publish("日常租赁", "长宁五室", "area", "长宁区", "huxing", "5", "price", "7000", "roleType", "整套出租");
		publish("日常租赁", "黄浦三室", "area", "黄浦区", "huxing", "3", "price", "2500", "shiyong", "女", "roleType", "GL混租");
		// These two posts belong to other categories and must never appear in the daily-rental
		// list.
		publish("理财置业", "理财房", "price", "", "huxing", "");
		shortTerm("短租房", "300");
		HousePropertyListActivity list = openList(HousePropertyListActivity.class, "日常租赁");
		XListView lv = list.findViewById(R.id.mlv_house_property);
		// The expected order is the reverse of the publishing order.
		List<String> all = Arrays.asList("黄浦三室", "长宁五室", "徐汇两室", "黄浦一室");
		assertEquals(all, titles(lv));

		ExpandTabView tabs = list.findViewById(R.id.expandtab_view);
		// 标签：区域 0、租金 1、排序 2、户型 3、筛选（适用）4
		choose(lv, tabs, 0, 2, "徐汇两室");
		assertEquals("徐汇区", tabs.getTitle(0));
		choose(lv, tabs, 0, 0, all.toArray(new String[0]));
		// Layout option 5 keeps only the post sent with huxing 5.
		choose(lv, tabs, 3, 5, "长宁五室");
		choose(lv, tabs, 3, 0, all.toArray(new String[0]));
		// Rent option 1 keeps only the 400 post. Option 2, the 500-1000 range, matches nothing.
		choose(lv, tabs, 1, 1, "黄浦一室");
		// 租金“500-1000元”没有房源：列表上不留上次画出的行
		choose(lv, tabs, 1, 2);
		// drawn reads the attached child views, so it catches rows left on screen from the
		// previous non-empty result, which titles would miss.
		assertTrue(CategoryScreens.drawn(lv, R.id.tv_titlename).isEmpty());
		choose(lv, tabs, 1, 0, all.toArray(new String[0]));
		// Sort option 1 orders by rent ascending: 400, 1200, 2500, 7000.
		choose(lv, tabs, 2, 1, "黄浦一室", "徐汇两室", "黄浦三室", "长宁五室");
		choose(lv, tabs, 2, 0, all.toArray(new String[0]));
		// 适用“男生”：男生适用的和男女不限的
		choose(lv, tabs, 4, 1, "长宁五室", "黄浦一室");
		choose(lv, tabs, 4, 0, all.toArray(new String[0]));
		// 需求筛选：按钮被列表隐藏，照列表的点击启动（请求 200，结果 201）
		Intent cond = filter(list, new int[] { R.id.tv_choose_rent, 1, R.id.tv_choose_room, 1, R.id.tv_choose_floor, 2 });
		assertEquals("800", cond.getStringExtra("price2"));
		assertEquals("1室", cond.getStringExtra("huxing"));
		assertEquals("男", cond.getStringExtra("shiyong"));
		assertEquals(Arrays.asList("黄浦一室"), titles(lv));
		// Only 长宁五室 was published with five rooms.
		filter(list, new int[] { R.id.tv_choose_room, 5 });
		assertEquals(Arrays.asList("长宁五室"), titles(lv));
		// An empty choice array only opens the filter screen and confirms it. This happens before
		// the role-bar taps below.
		filter(list, new int[0]);
		// 底部合租类型
		click(list, R.id.tv_lace, lv, "徐汇两室");
		click(list, R.id.tv_gayfriend, lv, "黄浦一室");

		// 未登录发帖
		list.findViewById(R.id.btn_serch_publish).performClick();
		// AppVariable.memberID is still null from setUp, so publishing is refused with this toast.
		assertEquals("请先登录！！！", ShadowToast.getTextOfLatestToast());
		// XListView has a header at position 0. Position 1 is therefore the first post, which is
		// the only row left after the role-bar filter.
		clickRow(lv, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(postId("黄浦一室"), detail.getStringExtra("id"));
		// 加载更多之后有人发了新帖：下拉刷新从第一页重来
		loadMorePastTheEnd(lv);
		publish("日常租赁", "静安新房");
		CategoryScreens.pull(lv);
		settle();
		// The role-bar choice survives the refresh. The new post matches through its default
		// roleType, and both rows come from page one.
		assertEquals(Arrays.asList("静安新房", "黄浦一室"), titles(lv));
	}

	@Test
	public void shortTermListLoadsMoreAndOpensTheDetailWithoutFacilities() {
		// Nine posts priced 30 to 270 per day make one full page of seven and a second page of
		// two.
		for (int i = 1; i <= 9; i++) {
			shortTerm("短租" + i, String.valueOf(i * 30));
		}
		ShortTermApartsmentActivity list = openList(ShortTermApartsmentActivity.class, "商旅短租");
		XListView lv = list.findViewById(R.id.mlv_house_property);
		assertEquals(Arrays.asList("短租9", "短租8", "短租7", "短租6", "短租5", "短租4", "短租3"), titles(lv));
		// The load-more footer is the adapter's last item. Clicking the same footer view again
		// requests the next page.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.performClick();
		TestBackend.idleUntil(() -> titles(lv).size() == 9);
		assertEquals(Arrays.asList("短租2", "短租1"), titles(lv).subList(7, 9));
		ShadowToast.reset();
		footer.performClick();
		// A third page is empty, so the count stays at nine and the no-more-data toast appears.
		TestBackend.idleUntil(() -> "没有更多数据！！！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, titles(lv).size());
		// 加载更多之后有人发了新帖：下拉刷新从第一页重来，新帖排在最前
		shortTerm("短租10", "600");
		CategoryScreens.pull(lv);
		settle();
		// The refresh drops the second page and shows only the first seven rows, now led by the
		// new post.
		assertEquals(Arrays.asList("短租10", "短租9", "短租8", "短租7", "短租6", "短租5", "短租4"), titles(lv));

		ExpandTabView tabs = list.findViewById(R.id.expandtab_view);
		// 价格“3000元以上”没有房源：列表上不留上次画出的行
		choose(lv, tabs, 1, 7);
		assertTrue(CategoryScreens.drawn(lv, R.id.tv_titlename).isEmpty());
		// 价格“50元以下”
		choose(lv, tabs, 1, 1, "短租1");
		// 短租1 is the only post priced 30, which is under 50. Position 1 skips the header, and
		// short-term posts open the detail screen without facilities.
		clickRow(lv, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(HouseDetailNoSetActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(postId("短租1"), detail.getStringExtra("id"));
	}

	@Test
	public void wantedListKeywordSearchNarrowsEmptiesAndClears() {
		// 发帖页对房屋求租清空价格、户型、面积、楼层、小区、设施
		String[] cleared = { "price", "", "huxing", "", "ting", "", "wei", "", "mianji", "", "floor", "", "village", "",
				"houseSet", "", "roleType", "" };
		// These key and empty-value pairs override the publishWithPhotos defaults. An empty huxing
		// is not sent at all.
		publish("房屋求租", "求租静安一室", cleared);
		publish("房屋求租", "求租徐汇两室", cleared);
		// A daily-rental post that the wanted list must leave out, even though its title also
		// contains 徐汇.
		publish("日常租赁", "徐汇出租");
		ApartmentsForRentActivity list = openList(ApartmentsForRentActivity.class, "房屋求租");
		XListView lv = list.findViewById(R.id.mlv_house_property);
		assertEquals(Arrays.asList("求租徐汇两室", "求租静安一室"), titles(lv));

		// 空关键字：搜索页提示，不返回
		list.findViewById(R.id.ll_serch1).performClick();
		// Two spaces count as empty, so the search screen toasts and stays open instead of
		// returning a result.
		Activity blank = Robolectric.buildActivity(SousSuoActivity.class, shadowOf(list).getNextStartedActivityForResult().intent)
				.setup().get();
		((EditText) blank.findViewById(R.id.et_sousuo_context)).setText("  ");
		blank.findViewById(R.id.iv_sousuo_submit).performClick();
		assertEquals("搜索的内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(blank.isFinishing());
		// The keyword 徐汇 matches only the wanted post whose title contains it, and the list's
		// search bar then shows the keyword.
		search(list, lv, "徐汇", "求租徐汇两室");
		assertEquals("徐汇", ((TextView) list.findViewById(R.id.et_serch_title)).getText().toString());
		search(list, lv, "浦东");
		// 空结果：列表上也不再留着上次的行
		for (int i = 0; i < lv.getChildCount(); i++) {
			assertNull(lv.getChildAt(i).findViewById(R.id.tv_titlename));
		}
		// The delete icon clears the keyword and reloads both wanted posts.
		click(list, R.id.iv_serch_delete, lv, "求租徐汇两室", "求租静安一室");
		// The header is at 0 and 徐汇两室 at 1, so position 2 is 求租静安一室.
		clickRow(lv, 2);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(HouseDetailNoSetActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(postId("求租静安一室"), detail.getStringExtra("id"));
		// 加载更多之后下拉刷新：后端连不上时失败，再下拉从第一页重来，有新发的求租帖
		loadMorePastTheEnd(lv);
		// The first pull fails and toasts. failing restores the backend address before the post
		// below is published.
		TestBackend.failing(() -> CategoryScreens.pull(lv));
		publish("房屋求租", "求租长宁三室", cleared);
		CategoryScreens.pull(lv);
		settle();
		// The second pull reloads page one, with the new post first.
		assertEquals(Arrays.asList("求租长宁三室", "求租徐汇两室", "求租静安一室"), titles(lv));
	}

	/** 后端连不上时“查看更多”失败，再点仍取第二页（三个房源列表） */
	@Test
	public void failedLoadMoreKeepsTheNextPage() {
		// Eight posts per category: seven fill the first page, so each list has exactly one more
		// post on page two.
		for (int i = 1; i <= 8; i++) {
			publish("日常租赁", "出租" + i);
			publish("房屋求租", "求租" + i);
			shortTerm("短租" + i, "30");
		}
		loadMoreFailsThenLoads(openList(HousePropertyListActivity.class, "日常租赁"));
		loadMoreFailsThenLoads(openList(ShortTermApartsmentActivity.class, "商旅短租"));
		loadMoreFailsThenLoads(openList(ApartmentsForRentActivity.class, "房屋求租"));
	}

	/**
	 * A failed load-more must not advance the page. After the failure toast, one more footer click
	 * still brings exactly the eighth row.
	 */
	private static void loadMoreFailsThenLoads(Activity list) {
		XListView lv = list.findViewById(R.id.mlv_house_property);
		assertEquals(7, titles(lv).size());
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		TestBackend.failing(footer::performClick);
		footer.performClick();
		TestBackend.idleUntil(() -> titles(lv).size() == 8);
	}

	@Test
	public void houseDetailShowsThePostAndItsContactsAndPagesToTheTappedPicture() {
		// Three photos. houseSet names bed, TV and air conditioning, each followed by a comma.
		publishWithPhotos(3, "日常租赁", "带图整租", "huxing", "2", "price", "3000", "houseSet", "床铺,电视,空调,");
		String id = postId("带图整租");
		HouseDetailActivity d = openDetail(HouseDetailActivity.class, id);
		assertText(d, R.id.tv_housedetail_title, "日常租赁");
		assertText(d, R.id.tv_imagecount, "1/3");
		assertText(d, R.id.tv_house_detail_price, "3000");
		assertText(d, R.id.tv_house_detail_util, "元/月");
		// huxing 2 with the default ting 1 and wei 1 becomes 2室1厅1卫, and mianji 50 becomes 50平方米.
		// Province 上海市 plus area 黄浦区 gives the address.
		assertText(d, R.id.tv_house_detail_huxing, "2室1厅1卫");
		assertText(d, R.id.tv_house_detail_mianji, "50平方米");
		assertText(d, R.id.tv_house_detail_address, "上海市黄浦区");
		// The share type shows the default roleType 基友合租.
		assertText(d, R.id.tv_re_house_sharetype, "基友合租");
		assertText(d, R.id.tv_house_detail_publisher, "房东2222");
		// Listed facilities are drawn in blue. Gas was not listed, so it keeps another colour.
		int blue = d.getResources().getColor(R.color.blue);
		assertEquals(blue, ((TextView) d.findViewById(R.id.tv_bed)).getCurrentTextColor());
		assertEquals(blue, ((TextView) d.findViewById(R.id.tv_airconditioner)).getCurrentTextColor());
		assertNotEquals(blue, ((TextView) d.findViewById(R.id.tv_gas)).getCurrentTextColor());

		// Call and SMS both go to the default contactPhone, and the SMS body quotes the title
		// inside 《》.
		d.findViewById(R.id.imgBtn_callphone).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911112222", call.getDataString());
		d.findViewById(R.id.imgBtn_chat).performClick();
		Intent sms = shadowOf(d).getNextStartedActivity();
		assertEquals("smsto:13911112222", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("《带图整租》"));
		d.findViewById(R.id.iv_housedetail_share).performClick();
		// The first share item needs WeChat, which setUp marks as not installed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		// Chat needs a logged-in member. After a second member logs in, the chat targets the
		// poster's id.
		d.findViewById(R.id.imgBtn_mic).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login(register("13933334444"));
		d.findViewById(R.id.imgBtn_mic).performClick();
		assertEquals(memberId, RongIM.lastTargetId);
		// The poster row opens that member's profile by id.
		d.findViewById(R.id.ll_house_detail_fatieren).performClick();
		Intent poster = shadowOf(d).getNextStartedActivity();
		assertEquals(SeePersonInfoActivity.class.getName(), poster.getComponent().getClassName());
		assertEquals(memberId, poster.getStringExtra("id"));

		// 一打开就点第一张图：看大图从第一张开始
		SeePictureActivity p = tapFirstPicture(d, d.imageList);
		ViewPager vp = p.findViewById(R.id.vp_see_picture);
		assertText(p, R.id.tv_image_count, "1/3");
		// Next steps the counter from 1/3 to 3/3. On the last page the next button's text is
		// emptied, and on the first page the previous button's text is emptied.
		p.findViewById(R.id.btn_seeimage_xia).performClick();
		assertText(p, R.id.tv_image_count, "2/3");
		p.findViewById(R.id.btn_seeimage_xia).performClick();
		assertText(p, R.id.tv_image_count, "3/3");
		assertText(p, R.id.btn_seeimage_xia, "");
		p.findViewById(R.id.btn_seeimage_shang).performClick();
		p.findViewById(R.id.btn_seeimage_shang).performClick();
		assertEquals(0, vp.getCurrentItem());
		assertText(p, R.id.tv_image_count, "1/3");
		assertText(p, R.id.btn_seeimage_shang, "");
		// 点一下大图即关闭
		vp.findViewById(R.id.ziv_common_image).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(p.isFinishing());
	}

	@Test
	public void detailWithoutFacilitiesShowsShortTermAndWantedPostsAndChatsWithThePoster() {
		// 发帖页对商旅短租清空区域、楼层、设施、合租类型，对房屋求租还清空价格、户型等
		publish("商旅短租", "外滩短租", "price", "300", "unit", "元/日", "ting", "0", "area", "", "floor", "", "houseSet", "",
				"roleType", "");
		publish("房屋求租", "求租一室", "contactPhone", "", "price", "", "huxing", "", "ting", "", "wei", "", "mianji", "", "floor", "",
				"village", "", "houseSet", "", "roleType", "");
		// ting 0 drops the 厅 part, giving 1室1卫. The empty area leaves only the province in the
		// address.
		HouseDetailNoSetActivity d = openDetail(HouseDetailNoSetActivity.class, postId("外滩短租"));
		assertText(d, R.id.tv_housedetail_title, "商旅短租");
		assertText(d, R.id.tv_house_detail_name, "外滩短租");
		assertText(d, R.id.tv_house_detail_price, "300");
		assertText(d, R.id.tv_house_detail_util, "元/日");
		assertText(d, R.id.tv_house_detail_huxing, "1室1卫");
		assertText(d, R.id.tv_house_detail_address, "上海市");
		assertText(d, R.id.tv_imagecount, "1/1");
		// With one photo the counter reads 1/1, and tapping it must still open the picture screen
		// at page 0. Short-term posts hide the share-type row.
		tapFirstPicture(d, d.imageList);
		assertEquals(View.GONE, d.findViewById(R.id.ll_re_house_sharetype).getVisibility());
		// 登录后私信发帖人：聊天替身打开与他的会话，用户信息里有他的昵称
		login(register("13933334444"));
		d.findViewById(R.id.imgBtn_mic).performClick();
		assertEquals(memberId, RongIM.lastTargetId);
		assertEquals("房东2222", RongIM.lastTitle);
		// Polls until the provider returns a user for the poster before reading the name.
		TestBackend.idleUntil(() -> RongIM.userInfoProvider.getUserInfo(memberId) != null);
		assertEquals("房东2222", RongIM.userInfoProvider.getUserInfo(memberId).getName());

		// The wanted post was published with huxing omitted and contactPhone empty.
		d = openDetail(HouseDetailNoSetActivity.class, postId("求租一室"));
		assertText(d, R.id.tv_housedetail_title, "房屋求租");
		assertText(d, R.id.tv_house_detail_name, "求租一室");
		assertText(d, R.id.tv_house_detail_huxing, "");
		assertText(d, R.id.tv_house_detail_description, "求租一室，交通方便");
		// Without a phone number the contact row is hidden, and the call button only toasts
		// without starting any activity.
		assertEquals(View.GONE, d.findViewById(R.id.rl_linker_phonenumber).getVisibility());
		d.findViewById(R.id.imgBtn_callphone).performClick();
		assertEquals("帖子主人没有留下手机号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void collectTwiceStaysCollectedThenUncollectsOnBothDetails() {
		// One post per detail type. The loop runs the same collect sequence on both screens.
		publish("日常租赁", "可收藏整租");
		shortTerm("可收藏短租", "300");
		String visitor = register("13933334444");
		for (Object[] c : new Object[][] { { HouseDetailActivity.class, "可收藏整租" }, { HouseDetailNoSetActivity.class, "可收藏短租" } }) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) c[0];
			String id = postId((String) c[1]);
			// Log out both in memory and in the login preferences, so the previous iteration's
			// login does not carry over.
			AppVariable.memberID = null;
			getSharedPreferences().edit().clear().commit();
			Activity d = openDetail(cls, id);
			// While logged out, the star only toasts.
			collect(d, "登录后才能收藏...");
			login(visitor);
			collect(d, "收藏成功,可以在个人中心查看");
			assertEquals(Arrays.asList(id), server.collections(visitor));
			// 再开一次详情（不知已收藏）再收藏：1001 仍算已收藏
			d = openDetail(cls, id);
			collect(d, "已收藏");
			assertEquals(Arrays.asList(id), server.collections(visitor));
			// The second screen did not know about the earlier collection. Even so, the server
			// still holds one entry and the icon shows collected, and the next press removes the
			// entry.
			assertEquals(R.drawable.icon_collection, drawableOf(d));
			collect(d, "成功取消收藏");
			assertTrue(server.collections(visitor).isEmpty());
			assertEquals(R.drawable.icon_nocollection, drawableOf(d));
		}
	}

	@Test
	public void detailsToastWhenOfflineOrThePostIsUnknown() {
		for (Class<? extends Activity> cls : Arrays.asList(HouseDetailActivity.class, HouseDetailNoSetActivity.class)) {
			// 999999 is not a published post id, so both detail screens show the request-failed
			// toast.
			openDetail(cls, "999999");
			assertEquals("请求失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes both screens toast the connectivity message
		// instead. This setting stays in effect for the rest of the test.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (Class<? extends Activity> cls : Arrays.asList(HouseDetailActivity.class, HouseDetailNoSetActivity.class)) {
			ShadowToast.reset();
			Robolectric.buildActivity(cls, detailIntent(cls, "999999")).setup();
			assertEquals("请检查网络是否已联网", ShadowToast.getTextOfLatestToast());
		}
	}

	// ---- 帮手：像注册页和发帖页那样向后端替身发请求 ----

	private String register(String phone) {
		// The same field set the registration screen sends. The nickname is 房东 plus the last four
		// digits, so 13933334444 gives 房东4444.
		RequestParams params = new RequestParams();
		for (String[] kv : new String[][] { { "memberId", "" }, { "time", "0" }, { "token", "" }, { "email", "" },
				{ "nickname", "房东" + phone.substring(7) }, { "phone", phone }, { "psd", "123456" }, { "sex", "男" } }) {
			params.addBodyParameter(kv[0], kv[1]);
		}
		post("/regist", params);
		// The id is read back from the server's own member record for this phone.
		return server.member(phone).get("id");
	}

	/** 发帖页发商旅短租：清空区域、楼层、设施和合租类型，单位元/日 */
	private void shortTerm(String title, String price) {
		// Area, floor, facilities and roleType are empty, as the publish screen sends them for
		// short-term posts, and the price is per day.
		publish("商旅短租", title, "price", price, "unit", "元/日", "area", "", "floor", "", "houseSet", "", "roleType", "");
	}

	/** 按 HouseWholeDetailActivity.submit 的参数发帖（photos 张图），kv 覆盖默认值 */
	private void publish(String secondType, String title, String... kv) {
		publishWithPhotos(1, secondType, title, kv);
	}

	private void publishWithPhotos(int photos, String secondType, String title, String... kv) {
		// LinkedHashMap keeps the default key order, and kv pairs replace values in place, so an
		// override never adds a duplicate parameter.
		Map<String, String> p = new LinkedHashMap<String, String>();
		// The defaults describe a one-room, 1000-per-month post in 黄浦区 by memberId. kv must hold
		// key/value pairs, because an odd length makes kv[i + 1] throw.
		String[] defaults = { "memberId", memberId, "time", "0", "token", "", "title", title, "description", title + "，交通方便",
				"firstType", "彩虹公寓", "secondType", secondType, "roleType", "基友合租", "shiyong", "不限", "price", "1000",
				"unit", "元/月", "contactPhone", "13911112222", "province", "上海市", "city", "上海市", "area", "黄浦区",
				"village", "阳光小区", "huxing", "1", "ting", "1", "wei", "1", "mianji", "50", "floor", "第3层,共10层",
				"houseSet", "", "houseSource", "个人", "shareType", "" };
		for (int i = 0; i < defaults.length; i += 2) {
			p.put(defaults[i], defaults[i + 1]);
		}
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> e : p.entrySet()) {
			// An empty huxing is left out entirely. Every other key is sent even when its value is
			// empty.
			if (!e.getKey().equals("huxing") || !e.getValue().isEmpty()) {
				params.addBodyParameter(e.getKey(), e.getValue());
			}
		}
		// Each photo is a separate photoN parameter using the same drawable file, so photos=3
		// sends photo0 to photo2.
		for (int i = 0; i < photos; i++) {
			params.addBodyParameter("photo" + i, new File("src/main/res/drawable/rainbow_logo.png"));
		}
		// A reply without a quoted T fails here. This includes the exception text stored by the
		// failure callback.
		assertTrue(post("/fabuPost", params).contains("\"T\""));
	}

	private String post(String endpoint, RequestParams params) {
		// The callback fills a one-element array, and the main looper is idled until that slot is
		// set.
		final String[] result = new String[1];
		xHttpClientUtils.post(AppVariable.uriString + endpoint + "?_wadl", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				result[0] = info.result;
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// Storing the exception text ends the wait at once, so the caller's assertion
				// reports the failure instead of the wait timing out.
				result[0] = "" + e;
			}
		});
		TestBackend.idleUntil(() -> result[0] != null);
		return result[0];
	}

	private <T extends Activity> T openList(Class<T> cls, String secondType) {
		// Opens the list as a hub tile would, by secondType, and returns once its first load has
		// finished.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("secondType", secondType);
		T list = Robolectric.buildActivity(cls, it).setup().get();
		settle();
		return list;
	}

	/** 等加载对话框关掉（列表、详情每次从头加载都显示它） */
	private static void settle() {
		// Looks only at the newest dialog, which must exist and be hidden. This relies on the
		// loading dialog being the latest one shown.
		TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** 点开筛选标签 tab，选第 item 项，等列表重新加载 */
	private static void choose(XListView lv, ExpandTabView tabs, int tab, int item, String... expected) {
		((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
		// The ExpandTabView's first child is the tab bar. Its tab-th child opens that tab's option
		// list, listView_1.
		ListView options = tabs.findViewById(R.id.listView_1);
		// Clicks the real option view, then waits for the list reload. Passing no expected titles
		// asserts an empty list.
		options.performItemClick(options.getAdapter().getView(item, null, options), item, item);
		settle();
		assertEquals(Arrays.asList(expected), titles(lv));
	}

	/** 点一次列表底部加载更多，等到“没有更多数据” */
	private static void loadMorePastTheEnd(XListView lv) {
		ShadowToast.reset();
		// The footer is the adapter's last item.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		TestBackend.idleUntil(() -> "没有更多数据！！！".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void click(Activity a, int id, XListView lv, String... expected) {
		a.findViewById(id).performClick();
		settle();
		assertEquals(Arrays.asList(expected), titles(lv));
	}

	/** 需求筛选：点选项，在弹出的列表里选第 item 项 */
	private static void pick(RequirementFilterActivity filter, int chooser, int item) {
		// The options appear in a popup, and choosing an item must close it.
		filter.findViewById(chooser).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView options = pop.getContentView().findViewById(R.id.lv_housetype);
		options.performItemClick(options.getAdapter().getView(item, null, options), item, item);
		assertFalse(pop.isShowing());
	}

	/** 照列表的点击启动需求筛选，依次在 choices（选项 id, 第几项）里选，确定后把结果交回列表 */
	private static Intent filter(HousePropertyListActivity list, int[] choices) {
		list.findViewById(R.id.tv_requirement_filter).performClick();
		ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
		// The list starts the filter screen for result with request code 200, and the filter must
		// finish with result 201.
		assertEquals(200, req.requestCode);
		RequirementFilterActivity filter = Robolectric.buildActivity(RequirementFilterActivity.class, req.intent).setup().get();
		for (int i = 0; i < choices.length; i += 2) {
			pick(filter, choices[i], choices[i + 1]);
		}
		filter.findViewById(R.id.btn_ensure).performClick();
		assertTrue(filter.isFinishing());
		assertEquals(201, shadowOf(filter).getResultCode());
		// The filter's result is handed to the list explicitly, which triggers its reload. The
		// result intent is returned for the caller to check extras.
		shadowOf(list).receiveResult(req.intent, 201, shadowOf(filter).getResultIntent());
		settle();
		return shadowOf(filter).getResultIntent();
	}

	/** 从列表的搜索框进搜索页（请求 210），输入关键字，结果 300 交回列表 */
	private static void search(Activity list, XListView lv, String keyword, String... expected) {
		list.findViewById(R.id.ll_serch1).performClick();
		ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
		// Search uses request code 210 and returns result code 300.
		assertEquals(210, req.requestCode);
		Activity s = Robolectric.buildActivity(SousSuoActivity.class, req.intent).setup().get();
		((EditText) s.findViewById(R.id.et_sousuo_context)).setText(keyword);
		s.findViewById(R.id.iv_sousuo_submit).performClick();
		assertTrue(s.isFinishing());
		assertEquals(300, shadowOf(s).getResultCode());
		shadowOf(list).receiveResult(req.intent, 300, shadowOf(s).getResultIntent());
		settle();
		assertEquals(Arrays.asList(expected), titles(lv));
	}

	private static void clickRow(ListView lv, int position) {
		// Clicks the rebound row view. position counts any header row.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private String postId(String title) {
		// Searches the server's posts linearly by title. It returns the first match, or null when
		// no title matches.
		for (Map<String, String> q : server.posts()) {
			if (q.get("title").equals(title)) {
				return q.get("id");
			}
		}
		return null;
	}

	private static Intent detailIntent(Class<?> cls, String id) {
		// These are the extras a detail screen opened from a list receives: the source marker and
		// the post id.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("activity", "showlist").putExtra("id", id);
	}

	private static <T extends Activity> T openDetail(Class<T> cls, String id) {
		T d = Robolectric.buildActivity(cls, detailIntent(cls, id)).setup().get();
		settle();
		return d;
	}

	/** 详情一打开就点第一张图（不滑动）：打开看大图的第一页 */
	private static SeePictureActivity tapFirstPicture(Activity d, List<ImageView> images) {
		// Clicking before any swipe must open the picture screen at page 0.
		images.get(0).performClick();
		Intent see = shadowOf(d).getNextStartedActivity();
		assertEquals(SeePictureActivity.class.getName(), see.getComponent().getClassName());
		assertEquals(0, see.getIntExtra("currentpage", -1));
		SeePictureActivity p = Robolectric.buildActivity(SeePictureActivity.class, see).setup().get();
		assertEquals(0, ((ViewPager) p.findViewById(R.id.vp_see_picture)).getCurrentItem());
		return p;
	}

	/** 点收藏星星，等后端回答 */
	private static void collect(Activity d, String toast) {
		ShadowToast.reset();
		d.findViewById(R.id.iv_housedetail_collection).performClick();
		settle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static int drawableOf(Activity d) {
		// The resource id the shown drawable was created from, which tells the collected and
		// uncollected icons apart.
		return shadowOf(((ImageView) d.findViewById(R.id.iv_housedetail_collection)).getDrawable()).getCreatedFromResId();
	}

	private static SharedPreferences getSharedPreferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	/** 登录页登录成功后留下的状态 */
	private static void login(String id) {
		// The state a successful login leaves behind, both in the login preferences and in memory.
		getSharedPreferences().edit().putBoolean("loginStatus", true).putString("memberID", id).commit();
		AppVariable.memberID = id;
	}

	private static void assertText(Activity a, int id, String text) {
		assertEquals(text, ((TextView) a.findViewById(id)).getText().toString());
	}

	/** 列表各行的标题（跳过头尾） */
	private static List<String> titles(ListView lv) {
		List<String> l = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// getView with no convertView binds each row afresh. Rows without tv_titlename, such
			// as the XListView header and footer, are skipped.
			TextView t = a.getView(i, null, lv).findViewById(R.id.tv_titlename);
			if (t != null) {
				l.add(t.getText().toString());
			}
		}
		return l;
	}
}
