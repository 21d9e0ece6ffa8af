/*
 * Drives the resume-creation screen: each picker field opens a popup list, tapping a row fills
 * that field and closes the popup, and the back key asks before leaving. Every popup is read
 * through the application shadow's latest popup window, so each helper call must come right after
 * the click that opens the popup it inspects.
 */
package com.fenvonix.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.rainbow.R;

/** 创建简历：各选择框弹出对应的列表，选中项填进各自的栏 */
@RunWith(RobolectricTestRunner.class)
public class CreateResumActivityTest {

	@Test
	public void eachPickerFillsItsOwnField() {
		// setup() takes the activity through create, start and resume, so its fields exist and
		// respond to clicks.
		CreateResumActivity a = Robolectric.buildActivity(CreateResumActivity.class).setup().get();
		// pick returns the popup title, which proves each field opened its own list; the chosen
		// rows are checked by the joined assertion below.
		assertEquals("学历", pick(a, R.id.tv_mine_myresum_creatresum_education, 3));
		assertEquals("工作年限", pick(a, R.id.tv_mine_myresum_creatresum_workingyears, 2));
		assertEquals("期望工作区域", pick(a, R.id.tv_mine_myresum_creatresum_expectedarear, 2));
		assertEquals("期望薪资", pick(a, R.id.tv_mine_myresum_creatresum_expectedsalary, 2));
		assertEquals("期望职位", pick(a, R.id.tv_mine_myresum_creatresum_expectedposition, 2));
		// Joining all five fields with spaces checks them in one assertion, so a picker that wrote
		// into another field's view fails here.
		assertEquals("本科 1-3年 长宁区 5000-8000 android", text(a, R.id.tv_mine_myresum_creatresum_education) + " "
				+ text(a, R.id.tv_mine_myresum_creatresum_workingyears) + " " + text(a, R.id.tv_mine_myresum_creatresum_expectedarear) + " "
				+ text(a, R.id.tv_mine_myresum_creatresum_expectedsalary) + " " + text(a, R.id.tv_mine_myresum_creatresum_expectedposition));

		// 取消选择框不改栏；返回键先问，取消则留下，确定才关闭
		a.findViewById(R.id.tv_mine_myresum_creatresum_education).performClick();
		// Cancelling the list popup must close it and leave the value chosen earlier.
		popup().getContentView().findViewById(R.id.btn_pop_cancel).performClick();
		assertFalse(popup().isShowing());
		assertEquals("本科", text(a, R.id.tv_mine_myresum_creatresum_education));
		// The first back press shows a prompt popup, and its cancel button keeps the activity
		// running.
		a.onBackPressed();
		popup().getContentView().findViewById(R.id.tv_prompt_cancel).performClick();
		assertFalse(a.isFinishing());
		// 提示框开着时再按返回键：关掉它，不再叠一个
		a.onBackPressed();
		// This handle is kept because the next back press must close this same popup rather than
		// stack a second one on it.
		PopupWindow ask = popup();
		a.onBackPressed();
		assertFalse(ask.isShowing());
		a.onBackPressed();
		popup().getContentView().findViewById(R.id.tv_prompt_ensure).performClick();
		assertTrue(a.isFinishing());
	}

	/** 点一栏，在弹出的列表里点第 row 行；返回弹窗标题 */
	private static String pick(CreateResumActivity a, int field, int row) {
		a.findViewById(field).performClick();
		PopupWindow p = popup();
		View v = p.getContentView();
		ListView lv = (ListView) v.findViewById(R.id.lv_housetype);
		// The row view is built from the adapter directly because the list is not laid out here;
		// the row index is passed as both position and id.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		// The selection itself must dismiss the popup; no cancel button is pressed.
		assertFalse(p.isShowing());
		return ((TextView) v.findViewById(R.id.tv_pop_title)).getText().toString();
	}

	private static PopupWindow popup() {
		// Returns the most recently shown popup even if it is already dismissed, so callers check
		// isShowing themselves.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(CreateResumActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
