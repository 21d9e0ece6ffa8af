/*
 * Robolectric test that drives AlbumActivity against an in-memory MediaStore. It runs first with
 * no images, then with two images and seven items already selected, checking the order, the
 * selection limit and what finishing adds.
 */
package com.example.photodemo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.example.photodemo2.util.Bimp;
import com.example.photodemo2.util.ImageItem;
import com.example.rainbow.R;
import com.fenvonix.MemberSteps;

/** 相册：列出设备上的图片（新的在前），勾选至多 8 减已选张，完成时加入 Bimp.tempSelectBitmap */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

	@Before
	public void setUp() {
		// The selection list is static, so it is cleared to keep tests independent.
		Bimp.tempSelectBitmap.clear();
		MemberSteps.mountStorage();
	}

	@Test
	public void picksUpToTheRemainingCount_andFinishAddsThem() {
		AlbumActivity empty = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		assertEquals("相册中没有图片", ShadowToast.getTextOfLatestToast());
		empty.findViewById(R.id.cancel).performClick();
		assertTrue(empty.isFinishing());

		File older = MemberSteps.deviceImage(RuntimeEnvironment.getApplication(), "older", 0x0000CC);
		File newer = MemberSteps.deviceImage(RuntimeEnvironment.getApplication(), "newer", 0xCCCC00);
		// Seven earlier picks leave room for one more (8 - 7), hence the 0/1 label.
		for (int i = 0; i < 7; i++) Bimp.tempSelectBitmap.add(new ImageItem());
		AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		GridView grid = (GridView) a.getWindow().getDecorView().findViewWithTag("myGrid");
		Button ok = (Button) a.findViewById(R.id.bottom_layout).findViewWithTag("ok_button");
		assertEquals(newer.getPath() + " " + older.getPath(), grid.getAdapter().getItem(0) + " " + grid.getAdapter().getItem(1));
		assertEquals("完成(0/1)", ok.getText().toString());
		// Position 1 (older) takes the only free slot; position 0 then exceeds the limit and only
		// produces the toast.
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 0, 0);
		assertEquals("超出可选图片张数", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.choosedbt).getVisibility());
		assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.choosedbt).getVisibility());
		ok.performClick();
		assertTrue(a.isFinishing());
		assertEquals(8, Bimp.tempSelectBitmap.size());
		// The new pick is appended after the seven placeholders, at index 7, with a decoded
		// bitmap.
		assertEquals(older.getPath(), Bimp.tempSelectBitmap.get(7).imagePath);
		assertTrue(Bimp.tempSelectBitmap.get(7).getBitmap() != null);
	}
}
