/*
 * Covers the category list screens reached from the home tiles and how the publish screen's
 * category names and sub-types line up with what each list queries. RainbowMarriageActivity serves
 * dating and jobs, and ChanggejucanActivity serves venues. Posts are created on the test backend
 * through CategoryScreens helpers, and each list is launched with the intent its tile would start.
 * Every check waits with TestBackend.idleUntil: rows arrive asynchronously, and venue distances
 * come later still, after geocoding. Filters change through choose(list, column, label) on the
 * ExpandTabView, and row taps are checked by popping the started detail intent.
 */
package com.fenvonix.activity.marriage;

import static com.fenvonix.activity.CategoryScreens.choose;
import static com.fenvonix.activity.CategoryScreens.drawn;
import static com.fenvonix.activity.CategoryScreens.icon;
import static com.fenvonix.activity.CategoryScreens.items;
import static com.fenvonix.activity.CategoryScreens.launch;
import static com.fenvonix.activity.CategoryScreens.row;
import static com.fenvonix.activity.CategoryScreens.text;
import static com.fenvonix.activity.CategoryScreens.tile;
import static com.fenvonix.activity.CategoryScreens.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.CategoryScreens;
import com.fenvonix.activity.publish.ReadingExhibitionPublishActivity;
import com.fenvonix.activity.readingexhibition.ChanggejucansDetailActivity;
import com.fenvonix.activity.readingexhibition.LvyoucaifengsActivity;
import com.fenvonix.activity.readingexhibition.ReadingExhibitionDetailActivity;
import com.fenvonix.other.ExpandTabView;

/** 交友互动/求职招聘列表、唱歌聚餐等场所列表，以及发布页与各列表的分类名称 */
@RunWith(RobolectricTestRunner.class)
public class MarriageListsTest {

	@Before
	public void setUp() {
		// Clearing the backend lets each test register the same phone numbers again.
		TestBackend.start().reset();
	}

	@Test
	public void datingAndJobsListsShowTheirPostsNarrowByTypeAndOpenTheDetail() {
		String m = CategoryScreens.register("13800000001", "阿明", "男");
		CategoryScreens.publish(m, "交友互动", "交友", "周末爬山", "不限", "", "", "");
		String love = CategoryScreens.publish(m, "交友互动", "恋爱", "找个伴", "女", "", "", "");
		CategoryScreens.publish(m, "求职招聘", "全职招聘", "招前台", "不限", "", "", "");
		// The job and 唱歌聚餐 posts are other categories, so neither may appear in the dating list.
		CategoryScreens.publish(m, "唱歌聚餐", "", "K歌", "不限", "约会", "咱面议", "");

		Activity list = launch(RainbowMarriageActivity.class, tile(R.id.rl_rainbow_marriage));
		ListView lv = (ListView) list.findViewById(R.id.mlv_marriage);
		// 找个伴 comes first because it was published after 周末爬山.
		TestBackend.idleUntil(() -> titles(lv, R.id.tv_marrige_listitem_title).equals(asList("找个伴", "周末爬山")));
		// A post limited to 女 reads 女生适用.
		assertEquals("女生适用", text(row(lv, 0), R.id.tv_marrige_listitem_sex));

		// Column 0 of the filter bar holds the sub-types; choosing 恋爱 narrows the rows and renames
		// that tab.
		choose(list, 0, "恋爱");
		TestBackend.idleUntil(() -> titles(lv, R.id.tv_marrige_listitem_title).equals(asList("找个伴")));
		assertEquals("恋爱", ((ExpandTabView) list.findViewById(R.id.expandtab_view)).getTitle(0));
		// Click position 1 opens the first and only remaining row, so click positions run one
		// ahead of row indexes.
		lv.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ReadingExhibitionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(love, detail.getStringExtra("id"));

		// The job tile opens the same activity class; only the tile's extras change what it lists.
		Activity jobs = launch(RainbowMarriageActivity.class, tile(R.id.rl_rainbow_recruitment));
		ListView jv = (ListView) jobs.findViewById(R.id.mlv_marriage);
		TestBackend.idleUntil(() -> titles(jv, R.id.tv_marrige_listitem_title).equals(asList("招前台")));
	}

	@Test
	public void venueListRowsShowThemeSexPayIconsAndDistanceAndNarrowBySex() {
		String he = CategoryScreens.register("13800000001", "阿明", "男");
		String she = CategoryScreens.register("13800000002", "小红", "女");
		String date = CategoryScreens.publish(he, "唱歌聚餐", "", "一起K歌", "男", "约会", "A A 制", "上海市黄浦区西藏中路268号");
		CategoryScreens.publish(she, "唱歌聚餐", "", "聚餐", "女", "活动", "我请客", "上海市黄浦区淮海中路300号");
		CategoryScreens.publish(she, "酒吧娱乐", "", "喝一杯", "不限", "分享", "俺倒贴", "");

		// Only the two 唱歌聚餐 posts belong here; the 酒吧娱乐 post goes with another tile.
		Activity list = launch(ChanggejucanActivity.class, tile(R.id.rl_rainbow_sing));
		ListView lv = (ListView) list.findViewById(R.id.mlv_marriage);
		// 地址解析返回后列表重画，画出的行显示距离（首页已按定位设好当前位置）
		TestBackend.idleUntil(() -> String.join(",", drawn(lv, R.id.tv_listitem_juli)).matches("\\d+\\.\\d\\dkm,\\d+\\.\\d\\dkm"));
		// 聚餐 was published later, so it is listed first.
		assertEquals(asList("聚餐", "一起K歌"), titles(lv, R.id.tv_listitem_title));
		View meal = row(lv, 0), sing = row(lv, 1);
		// Icons follow theme, sex and pay. Here 活动, 女 and 我请客 give activity, sex_w and
		// paymethod_qk; in the next row 约会, 男 and A A 制 give yuehui, sex_m and paymethod_aa.
		assertEquals(asList(R.drawable.activity, R.drawable.sex_w, R.drawable.paymethod_qk), icons(meal));
		assertEquals(asList(R.drawable.yuehui, R.drawable.sex_m, R.drawable.paymethod_aa), icons(sing));
		assertEquals("男生适用", text(sing, R.id.tv_listitem_shiyong));
		assertEquals("店家", text(sing, R.id.tv_listitem_shangjia));
		assertEquals("阿明", text(sing, R.id.tv_listitem_nickname));

		// 地址解析未返回时换筛选，列表已变短
		choose(list, 0, "女");
		// On this screen column 0 filters by sex, not sub-type.
		TestBackend.idleUntil(() -> titles(lv, R.id.tv_listitem_title).equals(asList("聚餐")));
		choose(list, 0, "不限");
		// Setting column 0 back to 不限 restores both venue posts.
		TestBackend.idleUntil(() -> titles(lv, R.id.tv_listitem_title).size() == 2);
		// Position 2 is the second row, 一起K歌, by the same one-ahead offset as the dating list.
		lv.performItemClick(null, 2, 2);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ChanggejucansDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(date, detail.getStringExtra("id"));

		// 排序“最新”不当二级类型送出：新帖排在最前
		CategoryScreens.publish(she, "唱歌聚餐", "", "新聚会", "不限", "活动", "我请客", "");
		// Column 1 holds the sort order.
		choose(list, 1, "最新");
		// The wait only detects that the count changed from two; the order is asserted separately
		// so a wrong order fails with both lists shown.
		TestBackend.idleUntil(() -> titles(lv, R.id.tv_listitem_title).size() != 2);
		assertEquals(asList("新聚会", "聚餐", "一起K歌"), titles(lv, R.id.tv_listitem_title));
		// 无地址的新帖在复用的行里不显示别的帖子的距离
		TestBackend.idleUntil(() -> String.join(",", drawn(lv, R.id.tv_listitem_juli)).matches(",\\d+\\.\\d\\dkm.*"));
	}

	/** 无网络时打开列表：只提示检查网络，不因列表尚未建好而崩溃 */
	@Test
	public void listsOpenedWithoutNetworkAskForIt() {
		// Both intents are taken from the home tiles while the network is still up.
		Intent dating = tile(R.id.rl_rainbow_marriage), venue = tile(R.id.rl_rainbow_sing);
		// A null active network makes the list screens' connectivity check fail.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		launch(RainbowMarriageActivity.class, dating);
		assertTrue(ShadowToast.showedToast("请检查网络是否已连接"));
		// Clearing recorded toasts makes the second check see only the venue list's toast.
		ShadowToast.reset();
		launch(ChanggejucanActivity.class, venue);
		assertTrue(ShadowToast.showedToast("请检查网络是否已连接"));
	}

	/** 发布页送的分类名（R.string）= 首页各入口传给列表的 firstType；发布页的二级类型 = 列表查询的二级类型 */
	@Test
	public void publishScreenSendsTheCategoryAndSubTypesTheListsQuery() {
		// Eleven tiles in home order; names collects each tile's firstType for the ordered check
		// at the end.
		int[] tiles = { R.id.rl_rainbow_marriage, R.id.rl_rainbow_sing, R.id.rl_rainbow_bar, R.id.rl_rainbow_bath,
				R.id.rl_rainbow_film, R.id.rl_rainbow_travel, R.id.rl_rainbow_sports, R.id.rl_rainbow_pet,
				R.id.rl_rainbow_recruitment, R.id.rl_readingexhibition, R.id.rl_rainbow_test };
		List<String> names = new ArrayList<String>();
		for (int t : tiles) {
			Intent toList = tile(t);
			names.add(toList.getStringExtra("firstType"));
			// The publish screen gets only the tile's type extra, so its title and sub-types must
			// follow from type alone.
			Activity publish = launch(ReadingExhibitionPublishActivity.class,
					new Intent().putExtra("type", toList.getStringExtra("type")));
			assertEquals(toList.getStringExtra("firstType"), text(publish, R.id.tv_common_title));
			List<String> published = items((Spinner) publish.findViewById(R.id.sp_marriage_publish_choosetype1));
			String list = toList.getComponent().getClassName();
			// The travel list shows its sub-types as three fixed labels, which must equal the
			// publish spinner items in order.
			if (list.equals(LvyoucaifengsActivity.class.getName())) {
				Activity lv = launch(LvyoucaifengsActivity.class, toList);
				assertEquals(published, asList(text(lv, R.id.tv_lvyou_1), text(lv, R.id.tv_lvyou_2), text(lv, R.id.tv_lvyou_3)));
			} else if (list.equals(RainbowMarriageActivity.class.getName())) {
				Activity rm = launch(RainbowMarriageActivity.class, toList);
				ExpandTabView tabs = (ExpandTabView) rm.findViewById(R.id.expandtab_view);
				((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
				// The first filter tab was just opened, which fills listView_1 with the sub-types
				// the list queries.
				List<String> queried = items((ListView) tabs.findViewById(R.id.listView_1));
				// The list's extra first entry, 全部类型, is removed before comparing with the
				// spinner.
				assertEquals("全部类型", queried.remove(0));
				assertEquals(published, queried);
			} else {
				// Any other list class queries no sub-type, so the publish spinner must be empty;
				// the class name is the failure message.
				assertTrue(list, published.isEmpty());
			}
		}
		// The names must match the tiles one for one and in order, which pins every publish title
		// as well.
		assertEquals(asList("交友互动", "唱歌聚餐", "酒吧娱乐", "SPA养生", "演出电影", "旅游采风", "健身舞蹈", "购物萌宠", "求职招聘",
				"学海无边", "公益检测"), names);
	}

	/**
	 * Returns the drawable ids of a row's theme, sex and pay-method icons, in that order.
	 */
	private static List<Integer> icons(View row) {
		return asList(icon(row, R.id.iv_listitem_zhuti), icon(row, R.id.iv_listitem_sex), icon(row, R.id.iv_listitem_paymethod));
	}
}
