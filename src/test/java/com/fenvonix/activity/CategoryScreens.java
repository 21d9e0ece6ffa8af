/*
 * Shared helpers for category screen tests. They seed members and posts through the app's HTTP
 * client against the TestBackend server and require a T retCode, drive the real login and home
 * screens, and read list rows and filter menus. register and publish return the ids parsed from
 * the JSON reply. tile keeps one MainActivity per Robolectric application and reuses it across
 * calls. List readers either rebind rows through the wrapped adapter or inspect the views
 * currently attached.
 */
package com.fenvonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.mine.LoginActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.ExpandTabView;
import com.fenvonix.service.xHttpClientUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 测试用：会员按 RegisterThirthActivity 的参数注册（regist），按 ReadingExhibitionPublishActivity 的参数发帖
 * （fabuPost，带一张照片 photo0），用 LoginActivity 登录；从首页入口打开列表，读列表行、选筛选项。
 */
public final class CategoryScreens {
	/**
	 * The cached home screen. tile rebuilds it when it is missing, destroyed, or belongs to an
	 * earlier test's application.
	 */
	private static MainActivity main;

	private CategoryScreens() {
	}

	/** 注册会员，返回其 id */
	public static String register(String phone, String nickname, String sex) {
		RequestParams p = new RequestParams();
		p.addBodyParameter("memberId", "");
		p.addBodyParameter("time", "1");
		p.addBodyParameter("token", "");
		p.addBodyParameter("email", "");
		p.addBodyParameter("nickname", nickname);
		p.addBodyParameter("phone", phone);
		p.addBodyParameter("psd", "123456");
		p.addBodyParameter("sex", sex);
		// The member id is read from data.id of the JSON reply.
		return call("regist", p).optJSONObject("data").optString("id");
	}

	/**
	 * 发帖：firstType/secondType 如发布页所送，zhuti = contactName，paymethod = contactOther，
	 * address 为地图选的地址；返回帖子 id
	 */
	public static String publish(String memberId, String firstType, String secondType, String title, String shiyong,
			String zhuti, String paymethod, String address) {
		// business is 店家 only when an address was picked, and price is left empty. Values are sent
		// in this order.
		String[][] kv = { { "memberId", memberId }, { "time", "1" }, { "token", "" }, { "title", title },
				{ "description", title + "的描述" }, { "firstType", firstType }, { "secondType", secondType },
				{ "roleType", "" }, { "shiyong", shiyong }, { "business", address.isEmpty() ? "" : "店家" },
				{ "address", address }, { "beaway", "" }, { "price", "" }, { "unit", "元/月" },
				{ "contactName", zhuti }, { "contactPhone", "13900000000" }, { "contactOther", paymethod },
				{ "village", "" }, { "huxing", "" }, { "mianji", "" }, { "floor", "" }, { "houseSet", "" },
				{ "houseSource", "个人" }, { "shareType", "" } };
		RequestParams p = new RequestParams();
		for (String[] e : kv) {
			p.addBodyParameter(e[0], e[1]);
		}
		// Every post carries one small generated file as photo0.
		p.addBodyParameter("photo0", photo());
		return call("fabuPost", p).optJSONObject("data").optString("id");
	}

	/** 删帖，参数如“我的帖子”所送 */
	public static void delete(String postId) {
		RequestParams p = new RequestParams();
		p.addBodyParameter("memberId", "");
		p.addBodyParameter("time", "1");
		p.addBodyParameter("token", "");
		p.addBodyParameter("postId", postId);
		// Only a T retCode is accepted, and the reply is not otherwise used.
		call("deletePost", p);
	}

	/** 在登录页输入手机号和密码并点登录，等到登录成功 */
	public static void login(String phone) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_userpassword)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// loginStatus is checked first, so memberID is read only once the login preferences say
		// the member is logged in.
		TestBackend.idleUntil(() -> login.getSharedPreferences("login", Context.MODE_PRIVATE)
				.getBoolean("loginStatus", false) && !AppVariable.memberID.isEmpty());
	}

	/** 在首页点一个分类入口，返回它启动列表的 intent（每个测试第一次调用时打开首页） */
	public static Intent tile(int id) {
		// A new test runs under a new application, so an activity from an earlier test is
		// replaced. The looper is idled once after setup.
		if (main == null || main.isDestroyed() || main.getApplication() != RuntimeEnvironment.getApplication()) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		main.findViewById(id).performClick();
		// Returns the next started intent, or null if the tile started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	public static <T extends Activity> T launch(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** 点筛选栏第 tab 个标签，在展开的列表里选 item */
	public static void choose(Activity a, int tab, String item) {
		ExpandTabView tabs = (ExpandTabView) a.findViewById(R.id.expandtab_view);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
		ListView menu = (ListView) tabs.findViewById(R.id.listView_1);
		// Options are found by label. A missing label fails with that label as the message, and
		// the item is clicked with a null view.
		int i = items(menu).indexOf(item);
		assertTrue(item, i >= 0);
		menu.performItemClick(null, i, i);
	}

	public static List<String> items(AdapterView<?> v) {
		List<String> l = new ArrayList<String>();
		// A null adapter yields an empty list. Each item is turned into text with String.valueOf.
		for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
			l.add(String.valueOf(v.getAdapter().getItem(i)));
		}
		return l;
	}

	/** XListView 的第 i 行数据（不含头尾）如适配器所画 */
	public static View row(ListView lv, int i) {
		// Unwrapping the HeaderViewListAdapter makes i a data index, so 0 is the first post rather
		// than the header.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
	}

	/** 列表已画出的各行里 id 的文字（不经适配器重新绑定） */
	public static List<String> drawn(ListView lv, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Only attached children are read, so rows left over from a previous load show up here
			// even when the adapter is already empty.
			if (lv.getChildAt(i).findViewById(id) != null) {
				l.add(text(lv.getChildAt(i), id));
			}
		}
		return l;
	}

	/** 在列表顶部往下拉再松手（下拉刷新） */
	public static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves every 50 pixels from 60 to 360, then up at 360: a 350-pixel drag
		// from the top, all stamped with the same time.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 360; y += 50) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 360, 0));
	}

	public static List<String> titles(ListView lv, int titleId) {
		List<String> l = new ArrayList<String>();
		// Every data row must contain titleId, or text fails on a null view.
		for (int i = 0; i < ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount(); i++) {
			l.add(text(row(lv, i), titleId));
		}
		return l;
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** ImageView 所显示图片的资源 id */
	public static int icon(View v, int id) {
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static JSONObject call(String endpoint, RequestParams p) {
		final String[] body = new String[1];
		xHttpClientUtils.post(AppVariable.uriString + "/" + endpoint + "?_wadl", p, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				body[0] = info.result;
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// A failure becomes a JSON reply whose retCode is the failure message. The
				// assertion below then names the endpoint and the message instead of the wait
				// timing out.
				body[0] = "{\"retCode\":\"" + msg + "\"}";
			}
		});
		TestBackend.idleUntil(() -> body[0] != null);
		try {
			JSONObject o = new JSONObject(body[0]);
			assertEquals(endpoint, "T", o.getString("retCode"));
			return o;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static File photo() {
		try {
			// A temporary file, deleted when the JVM exits, is filled with four fixed bytes.
			File f = File.createTempFile("photo", ".jpg");
			f.deleteOnExit();
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
			}
			return f;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
