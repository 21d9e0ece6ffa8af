/*
 * Single Robolectric run that prints instead of asserting. Control passes from the launcher
 * activity found through PackageManager, through guide pages driven by swipeLeft, to whichever
 * activity the guide's next Intent names. print dumps each screen's visible text.
 */
package com.fenvonix;

import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.rainbow.R;

/**
 * 启动示例（不是测试）：做宿主（Android）那一份，别的都交给应用——
 * 启动后端替身，按清单里的启动器（MAIN/LAUNCHER）启动 main_yidaoye，
 * 像用户一样走完首次引导（翻到最后一页，区域数据到后点“立即进入”），
 * 再用 main_yidaoye 发出的 Intent 启动 MainActivity，打印屏幕上可见的文字。
 * 运行：mvn -B -q verify -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		TestBackend.start();
		Context context = RuntimeEnvironment.getApplication();

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// Takes the first activity matching MAIN/LAUNCHER in this package; an empty list would
		// fail at get(0).
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
		String name = found.get(0).activityInfo.name;
		// The intent now names that class explicitly and carries NEW_TASK.
		launch.setClassName(context.getPackageName(), name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).create();
		// 有网时系统的 CONNECTIVITY_ACTION（粘性广播）在 onCreate 之后送到刚注册的接收器
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The lifecycle is finished by hand so that the broadcast above lands between onCreate and
		// onStart.
		final Activity guide = controller.start().postCreate(null).resume().visible().get();

		// 首次运行显示引导：翻到最后一页，等区域数据到后出现“立即进入”，点它
		final View enter = guide.findViewById(R.id.btn_yindao_intent);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_main_yindao);
		// When the pager is hidden, the guide steps are skipped and the run only waits for the
		// next activity.
		if (pager.getVisibility() == View.VISIBLE) {
			while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
				swipeLeft(pager);
			}
			TestBackend.idleUntil(() -> enter.getVisibility() == View.VISIBLE);
			System.out.println("引导页（最后一页）：");
			print(guide.getWindow().getDecorView(), 1);
			enter.performClick();
		}
		// Either a started activity or the guide finishing ends the wait; getNextStartedActivity
		// then takes that Intent.
		TestBackend.idleUntil(() -> shadowOf(guide).peekNextStartedActivity() != null || guide.isFinishing());
		Intent next = shadowOf(guide).getNextStartedActivity();
		System.out.println("main_yidaoye → " + next.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> mainClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		final Activity main = Robolectric.buildActivity(mainClass, next).setup().get();
		// Waits until ll_point has children before printing the main screen.
		TestBackend.idleUntil(() -> ((ViewGroup) main.findViewById(R.id.ll_point)).getChildCount() > 0);
		System.out.println("主界面：");
		print(main.getWindow().getDecorView(), 1);
		System.out.println("提示：" + ShadowToast.getTextOfLatestToast());
	}

	/** 手指从右往左划过整页 */
	public static void swipeLeft(View pager) {
		long t = SystemClock.uptimeMillis();
		// Events move from the right edge to -w in steps of w/8, all stamped at time t, so w must
		// be at least 8 for the step to be nonzero; for w 800 the moves run 799, 699, and on down
		// to -701.
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 1, y, 0));
		for (int x = w - 1; x > -w; x -= w / 8) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -w, y, 0));
		// Runs pending main-looper work so the page change settles before getCurrentItem is read
		// again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(View v, int depth) {
		// A hidden view hides its whole subtree from the dump.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// The indent is two spaces per depth level, built from a zero-filled char array;
			// buttons print too, since they are TextViews.
			System.out.println(new String(new char[depth * 2]).replace('\0', ' ') + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), depth + 1);
			}
		}
	}
}
