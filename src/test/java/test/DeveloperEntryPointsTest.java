/*
 * Runs two entry points against TestBackend. The first test registers the account test1.main
 * targets and checks its stored password before and after. The second starts test_2 and passes
 * when its logged answer is onSuccess, not onFailure.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.example.rainbow.R;
import com.fenvonix.TestBackend;
import com.fenvonix.activity.mine.RegisterThirthActivity;
import com.fenvonix.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** 代码里的两个开发者入口：test1.main（重置密码）和 test_2（查询交友互动） */
@RunWith(RobolectricTestRunner.class)
public class DeveloperEntryPointsTest {

	@Test
	public void test1MainResetsPasswordOf13800000000() {
		BackendServer server = TestBackend.start();
		server.reset();
		Activity reg = Robolectric.buildActivity(RegisterThirthActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.et_phone)).setText("13800000000");
		((EditText) reg.findViewById(R.id.et_apassword)).setText("abc123");
		reg.findViewById(R.id.ll_register_man).performClick();
		reg.findViewById(R.id.btn_register).performClick();
		TestBackend.idleUntil(() -> reg.isFinishing());
		// Checking abc123 first shows that the later change comes from test1.main, not from
		// registration.
		assertEquals("abc123", server.member("13800000000").get("password"));
		test1.main(new String[0]);
		TestBackend.idleUntil(() -> "YOUR_PASSWORD".equals(server.member("13800000000").get("password")));
	}

	@Test
	public void test2PostsQueryAndGetsAnswer() {
		TestBackend.start();
		ShadowLog.clear();
		Robolectric.buildActivity(test_2.class).setup();
		// Either tag ends the wait, so a failure stops it too, and the next line then fails the
		// test.
		TestBackend.idleUntil(() -> !ShadowLog.getLogsForTag("onSuccess").isEmpty() || !ShadowLog.getLogsForTag("onFailure").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("onFailure").isEmpty());
	}
}
