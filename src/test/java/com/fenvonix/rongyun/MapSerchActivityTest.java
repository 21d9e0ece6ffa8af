/*
 * Tests the nearby-place search screen, started the way the post screen starts it. The search
 * centre is the static AppVariable location, set to the Tencent location manager's DEFAULT_FIX.
 * titles reads only laid-out rows, so every check on results depends on the list having been
 * measured.
 */
package com.fenvonix.rongyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.entity.AppVariable;
import com.tencent.map.geolocation.TencentLocationManager;

/** 周边地点搜索：按发帖类型搜、按商家名搜，点一行带回地址和商家名（结果 20160121） */
@RunWith(RobolectricTestRunner.class)
public class MapSerchActivityTest {

	@Test
	public void categoryThenKeywordSearch_firstRowReturnsItsAddressAndBusiness() {
		// mapLat and mapLng are floats, so the fix's double coordinates are narrowed.
		AppVariable.mapLat = (float) TencentLocationManager.DEFAULT_FIX.getLatitude();
		AppVariable.mapLng = (float) TencentLocationManager.DEFAULT_FIX.getLongitude();
		// 发帖页的启动方式：firstType 为其类型名
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MapSerchActivity.class).putExtra("firstType", "酒吧娱乐");
		MapSerchActivity m = Robolectric.buildActivity(MapSerchActivity.class, start).setup().get();
		ListView list = (ListView) m.findViewById(R.id.map_mlistview);
		EditText keyword = (EditText) m.findViewById(R.id.et_map_serch);
		assertTrue(keyword.getHeight() > 0);
		TestBackend.idleUntil(() -> titles(list).equals("外滩蓝调酒吧 新天地酒吧街"));
		// 下拉刷新的头部平时收起，下拉时才露出
		assertEquals(0, list.getChildAt(0).getHeight());
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 150, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getChildAt(0).getHeight() > 0);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 150, 0));

		keyword.setText("电影");
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// 按一次回车（按下、抬起）只搜一次，结果不重复
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestBackend.idleUntil(() -> titles(list).equals("大光明电影院"));
		// Position 1 is the first result, because position 0 is the header.
		list.performItemClick(null, 1, 0);
		assertEquals(20160121, shadowOf(m).getResultCode());
		Intent result = shadowOf(m).getResultIntent();
		assertEquals("大光明电影院 上海市黄浦区南京西路216号", result.getStringExtra("business") + " " + result.getStringExtra("address"));
	}

	/** XListView 显示着的各行（去掉头尾）的地点名 */
	private static String titles(ListView list) {
		StringBuilder b = new StringBuilder();
		// The loop runs from the header count to just before the footers. With one header, two
		// results and one footer, children 1 and 2 are read.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount() - list.getFooterViewsCount(); i++) {
			b.append(b.length() == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_map_title)).getText());
		}
		return b.toString();
	}
}
