/*
 * Robolectric tests for the travel, public-welfare, sing and dating list screens and for two post
 * detail screens. Members and posts are created directly on the test backend through
 * CategoryScreens, not through the UI. setUp clears the member id so every test starts logged out,
 * and tests needing a member register or log in first. Lists and details load asynchronously, so
 * each check waits with idleUntil on what is drawn. The tests cover sub-type tabs, the sex filter
 * and paging, including a failed load-more and pull-to-refresh, plus collect toggling and a
 * deleted post's detail.
 */
package com.fenvonix.activity.readingexhibition;

import static com.fenvonix.activity.CategoryScreens.choose;
import static com.fenvonix.activity.CategoryScreens.drawn;
import static com.fenvonix.activity.CategoryScreens.icon;
import static com.fenvonix.activity.CategoryScreens.launch;
import static com.fenvonix.activity.CategoryScreens.pull;
import static com.fenvonix.activity.CategoryScreens.row;
import static com.fenvonix.activity.CategoryScreens.text;
import static com.fenvonix.activity.CategoryScreens.tile;
import static com.fenvonix.activity.CategoryScreens.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.CategoryScreens;
import com.fenvonix.activity.marriage.ChanggejucanActivity;
import com.fenvonix.activity.marriage.RainbowMarriageActivity;
import com.fenvonix.activity.mine.SeePersonInfoActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.server.BackendServer;

import io.rong.imkit.RongIM;

/** 旅游/萌宠/学海列表、公益检测列表、场所帖子详情、帖子详情 */
@RunWith(RobolectricTestRunner.class)
public class ReadingExhibitionTest {
	/**
	 * Reassigned in every setUp, so posts and collections start empty for each test.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestBackend.start();
		server.reset();
		// An empty member id means logged out; the login-required toast in the post detail test
		// depends on this.
		AppVariable.memberID = "";
	}

	@Test
	public void travelListTabsNarrowBySubTypeShowDistanceAndOpenTheVenueDetail() {
		String m = CategoryScreens.register("13800000001", "阿明", "男");
		CategoryScreens.publish(m, "旅游采风", "车友向导", "自驾去外滩", "不限", "组团", "", "上海市黄浦区中山东一路18号");
		String photo = CategoryScreens.publish(m, "旅游采风", "摄影采风", "豫园拍照", "不限", "原创", "", "上海市黄浦区安仁街137号");
		// A post of another first type, which the travel list must leave out.
		CategoryScreens.publish(m, "购物萌宠", "萌宠乐园", "遛狗", "不限", "分享", "", "");

		Activity list = launch(LvyoucaifengsActivity.class, tile(R.id.rl_rainbow_travel));
		ListView lv = (ListView) list.findViewById(R.id.mlv_rainbowReadingexhibition);
		// 地址解析返回后列表重画，画出的第一行显示距离
		TestBackend.idleUntil(() -> String.join(",", drawn(lv, R.id.tv_lvyou_juli)).matches("\\d+\\.\\d\\dkm.*"));
		// Newest first: the photo post was published after the drive post, and the pet post does
		// not appear.
		assertEquals(asList("豫园拍照", "自驾去外滩"), titles(lv, R.id.tv_lvyou_title));
		assertEquals(R.drawable.yuanchuang, icon(row(lv, 0), R.id.iv_lvyou_zhuti));
		assertEquals("阿明", text(row(lv, 0), R.id.tv_lvyou_nickname));

		assertEquals("摄影采风", text(list, R.id.tv_lvyou_3));
		list.findViewById(R.id.ll_lvyou_3).performClick();
		// Tab 3 shows the photo sub-type, so only the post of that sub-type remains.
		TestBackend.idleUntil(() -> titles(lv, R.id.tv_lvyou_title).equals(asList("豫园拍照")));
		// Item positions start at 1 for the first post row, here and in the other item clicks
		// below.
		lv.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ChanggejucansDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is opened with the id that publish returned for that post.
		assertEquals(photo, detail.getStringExtra("id"));
	}

	@Test
	public void publicWelfareListShowsItsPostsNarrowsBySexAndOpensThePostDetail() {
		String m = CategoryScreens.register("13800000001", "小红", "女");
		String test = CategoryScreens.publish(m, "公益检测", "", "免费检测", "女", "", "AA制", "");
		CategoryScreens.publish(m, "交友互动", "交友", "不是公益", "女", "", "", "");

		Activity list = launch(RainbowReadingExhibitionActivity.class, tile(R.id.rl_rainbow_test));
		ListView lv = (ListView) list.findViewById(R.id.mlv_rainbowReadingexhibition);
		TestBackend.idleUntil(() -> titles(lv, R.id.tv_re_listitem_title).equals(asList("免费检测")));
		assertEquals("女生适用", text(row(lv, 0), R.id.tv_re_listitem_shiyong));
		// The post was published with an empty address, and the list shows it as 全国有效.
		assertEquals("全国有效", text(row(lv, 0), R.id.tv_re_listitem_quyu));
		lv.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ReadingExhibitionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(test, detail.getStringExtra("id"));

		// 只有女生适用的帖子时选“男”：列表清空
		choose(list, 1, "男");
		TestBackend.idleUntil(() -> ShadowToast.showedToast("没有更多数据！！！"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(asList(), titles(lv, R.id.tv_re_listitem_title));
		// Beyond an empty adapter, no child still on screen may hold a title view, so stale rows
		// are not left visible.
		for (int i = 0; i < lv.getChildCount(); i++) {
			assertNull("列表仍显示旧行", lv.getChildAt(i).findViewById(R.id.tv_re_listitem_title));
		}
	}

	/** 加载更多取下一页（第一行序号按页长前进），不重复已显示的行；失败的加载更多不跳页 */
	@Test
	public void loadMoreAppendsTheNextPageWithoutRepeatingRows() {
		String m = CategoryScreens.register("13800000001", "阿明", "男");
		// Eleven posts per category, numbered 0 to 10, so each list needs exactly two pages.
		for (int i = 0; i < 11; i++) {
			CategoryScreens.publish(m, "唱歌聚餐", "", "唱歌" + i, "不限", "约会", "咱面议", "");
			CategoryScreens.publish(m, "旅游采风", "结伴旅游", "旅游" + i, "不限", "约会", "", "");
			CategoryScreens.publish(m, "公益检测", "", "公益" + i, "不限", "", "", "");
			CategoryScreens.publish(m, "交友互动", "交友", "交友" + i, "不限", "", "", "");
		}
		// Page sizes differ by screen: travel loads 10 per page, the others 7.
		loadTwoPages(launch(ChanggejucanActivity.class, tile(R.id.rl_rainbow_sing)), R.id.mlv_marriage, R.id.tv_listitem_title, 7, "唱歌");
		loadTwoPages(launch(LvyoucaifengsActivity.class, tile(R.id.rl_rainbow_travel)), R.id.mlv_rainbowReadingexhibition, R.id.tv_lvyou_title, 10, "旅游");
		loadTwoPages(launch(RainbowReadingExhibitionActivity.class, tile(R.id.rl_rainbow_test)), R.id.mlv_rainbowReadingexhibition, R.id.tv_re_listitem_title, 7, "公益");
		loadTwoPages(launch(RainbowMarriageActivity.class, tile(R.id.rl_rainbow_marriage)), R.id.mlv_marriage, R.id.tv_marrige_listitem_title, 7, "交友");
	}

	/**
	 * Waits for one full page, clicks load-more once while the backend fails and once normally,
	 * then expects all eleven titles newest first with no repeats. With a page of 7 the first page
	 * is 10 down to 4 and the second adds 3 down to 0; with 10 it is 10 down to 1, then 0. A pull
	 * then reloads from page one.
	 */
	private static void loadTwoPages(Activity list, int listId, int titleId, int pageSize, String prefix) {
		ListView lv = (ListView) list.findViewById(listId);
		TestBackend.idleUntil(() -> titles(lv, titleId).size() == pageSize);
		// 连不上后端时点“查看更多”失败；再点仍取第二页
		TestBackend.failing(() -> lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick());
		// 点列表底部的“查看更多”
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		TestBackend.idleUntil(() -> titles(lv, titleId).size() > pageSize);
		List<String> shown = titles(lv, titleId);
		List<String> expected = new ArrayList<String>();
		for (int i = 10; i >= 0; i--) {
			expected.add(prefix + i);
		}
		assertEquals(expected, shown);
		// 加载更多之后下拉刷新：从第一页重来
		pull(lv);
		// Waits until the eleven rows are replaced, then expects exactly the first page again.
		TestBackend.idleUntil(() -> titles(lv, titleId).size() != shown.size());
		assertEquals(expected.subList(0, pageSize), titles(lv, titleId));
	}

	@Test
	public void venueDetailShowsThePostAndItsCollectedStateAndTogglesIt() {
		String he = CategoryScreens.register("13800000001", "阿明", "男");
		CategoryScreens.register("13800000002", "小红", "女");
		String post = CategoryScreens.publish(he, "唱歌聚餐", "", "一起K歌", "男", "约会", "A A 制", "上海市黄浦区西藏中路268号");
		CategoryScreens.login("13800000002");
		// The member id is read after login, for checking her collections on the backend.
		String she = AppVariable.memberID;

		Activity list = launch(ChanggejucanActivity.class, tile(R.id.rl_rainbow_sing));
		ListView lv = (ListView) list.findViewById(R.id.mlv_marriage);
		TestBackend.idleUntil(() -> titles(lv, R.id.tv_listitem_title).size() == 1);
		lv.performItemClick(null, 1, 1);
		Activity detail = launch(ChanggejucansDetailActivity.class, shadowOf(list).getNextStartedActivity());
		TestBackend.idleUntil(() -> text(detail, R.id.tv_title).equals("一起K歌"));
		assertEquals("唱歌聚餐", text(detail, R.id.tv_common_title));
		assertEquals("阿明", text(detail, R.id.tv_name));
		assertEquals("男生适用", text(detail, R.id.tv_shiyong));
		assertEquals("上海市黄浦区西藏中路268号", text(detail, R.id.tv_location));
		assertEquals("13900000000", text(detail, R.id.tv_phone));
		assertEquals("1/1", text(detail, R.id.tv_read_imagecount));
		assertEquals(R.drawable.yuehui, icon(detail.getWindow().getDecorView(), R.id.iv_tag));
		assertEquals(R.drawable.paymethod_aa, icon(detail.getWindow().getDecorView(), R.id.iv_paymethod));
		// The collect icon is set after an isCollection query; upvote0 means not collected.
		TestBackend.idleUntil(() -> collectIcon(detail) == R.drawable.upvote0);
		detail.findViewById(R.id.imgBtn_callphone).performClick();
		assertEquals("tel:13900000000", shadowOf(detail).getNextStartedActivity().getDataString());
		// Cleared so the next assertion sees only the target set by the chat button.
		RongIM.lastTargetId = null;
		detail.findViewById(R.id.imgBtn_mic).performClick();
		assertEquals(he, RongIM.lastTargetId);
		detail.findViewById(R.id.iv_header_img).performClick();
		assertEquals(he, shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

		detail.findViewById(R.id.iv_common_collection).performClick();
		TestBackend.idleUntil(() -> collectIcon(detail) == R.drawable.upvote1);
		// The backend records exactly this post under her id, not the poster's.
		assertEquals(asList(post), server.collections(she));

		// 再打开：留意状态来自 isCollection；再点一次取消
		Activity again = launch(ChanggejucansDetailActivity.class, new Intent().putExtra("id", post));
		TestBackend.idleUntil(() -> collectIcon(again) == R.drawable.upvote1);
		again.findViewById(R.id.iv_common_collection).performClick();
		TestBackend.idleUntil(() -> collectIcon(again) == R.drawable.upvote0);
		assertEquals(asList(), server.collections(she));
		assertEquals("成功取消留意", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postDetailShowsThePostAndOpensThePosterProfile() {
		String he = CategoryScreens.register("13800000001", "阿明", "男");
		String post = CategoryScreens.publish(he, "交友互动", "恋爱", "找个伴", "女", "", "", "");

		Activity list = launch(RainbowMarriageActivity.class, tile(R.id.rl_rainbow_marriage));
		ListView lv = (ListView) list.findViewById(R.id.mlv_marriage);
		TestBackend.idleUntil(() -> titles(lv, R.id.tv_marrige_listitem_title).size() == 1);
		lv.performItemClick(null, 1, 1);
		Activity detail = launch(ReadingExhibitionDetailActivity.class, shadowOf(list).getNextStartedActivity());
		TestBackend.idleUntil(() -> text(detail, R.id.tv_re_title).equals("找个伴"));
		assertEquals("交友互动", text(detail, R.id.tv_common_title));
		assertEquals("恋爱", text(detail, R.id.tv_re_linker_leixingdata));
		assertEquals("女", text(detail, R.id.tv_re_linker_shiyong));
		assertEquals("全国有效", text(detail, R.id.tv_re_linker_addresss));
		assertEquals("阿明", text(detail, R.id.tv_publisher));

		// 未登录时收藏：提示，后端无收藏
		detail.findViewById(R.id.iv_common_collection).performClick();
		assertEquals("登录后才能取消收藏...", ShadowToast.getTextOfLatestToast());
		assertEquals(asList(), server.collections(he));

		detail.findViewById(R.id.ll_other_detail_fatieren).performClick();
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(SeePersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(he, profile.getStringExtra("id"));
	}

	/** 帖子已被删掉：详情取不到发帖人，点发帖人只提示，不打开空 id 的资料页（mends #6） */
	@Test
	public void postThatIsGoneGivesNoPosterAndOpensNoProfile() {
		String he = CategoryScreens.register("13800000001", "阿明", "男");
		String post = CategoryScreens.publish(he, "交友互动", "交友", "已删除", "不限", "", "", "");
		// The post is deleted before the detail opens, so the detail fetch finds nothing.
		CategoryScreens.delete(post);

		Activity detail = launch(ReadingExhibitionDetailActivity.class, new Intent().putExtra("id", post));
		// Waits for the screen's hint toast, which marks the finished fetch, before clicking the
		// poster.
		TestBackend.idleUntil(() -> ShadowToast.showedToast(detail.getString(R.string.hint_sucess_2)));
		detail.findViewById(R.id.ll_other_detail_fatieren).performClick();
		assertEquals("该用户ID为空", ShadowToast.getTextOfLatestToast());
		// Only the toast appears; no profile activity is started with an empty id.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	private static int collectIcon(Activity a) {
		// Reads the drawable resource id of the collect icon, which switches between upvote0 and
		// upvote1.
		return icon(a.getWindow().getDecorView(), R.id.iv_common_collection);
	}
}
