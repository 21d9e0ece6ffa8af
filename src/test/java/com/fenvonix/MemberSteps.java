/*
 * Static helpers for Robolectric tests. login registers through post and then drives
 * LoginActivity; publish goes through the app's own xHttpClientUtils. mountStorage must run before
 * deviceImage so that inserts reach MediaProvider, whose rows live only in that provider instance.
 */
package com.fenvonix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.example.rainbow.R;
import com.fenvonix.activity.mine.LoginActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.service.xHttpClientUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 发帖、我的帖子等测试共用的步骤：注册并从登录页登录、在设备外部存储放图片并登记到 MediaStore、
 * 像 app 那样向后端替身发表单请求。
 */
public final class MemberSteps {
	private MemberSteps() {
	}

	/** 按 app 注册页的方式 POST regist，再从 LoginActivity 登录；返回会员 id */
	public static String login(String phone) {
		// The nickname suffix is phone.substring(7), so the phone needs at least 7 characters; an
		// 11-digit number contributes its last 4.
		post("regist", "memberId", "", "phone", phone, "psd", "123456", "nickname", "发帖人" + phone.substring(7), "sex", "男", "email", "");
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = c.get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_userpassword)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// TestBackend.idleUntil is given login::isFinishing, and the controller is destroyed
		// before the saved id is compared.
		TestBackend.idleUntil(login::isFinishing);
		c.destroy();
		// The id in AppVariable must equal the one stored in the login preferences under memberID.
		assertEquals(AppVariable.memberID, login.getSharedPreferences("login", 0).getString("memberID", null));
		return AppVariable.memberID;
	}

	/** 像 app 一样以表单 POST 一个接口，返回答复正文 */
	public static String post(String endpoint, String... kv) {
		try {
			StringBuilder b = new StringBuilder();
			// kv holds key, value pairs; values are URL-encoded and keys are not, so post(e, "a",
			// "1", "b", "c d") sends a=1&b=c+d. An odd count fails on kv[i + 1] and surfaces as an
			// AssertionError.
			for (int i = 0; i < kv.length; i += 2) {
				b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			// The endpoint is appended to AppVariable.uriString with ?_wadl, and the body is
			// written as UTF-8 form data before the answer is read.
			HttpURLConnection conn = (HttpURLConnection) new URL(AppVariable.uriString + "/" + endpoint + "?_wadl").openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(b.toString().getBytes("UTF-8"));
			}
			return new String(read(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** 像发帖页那样用 app 的 xUtils 客户端 POST fabuPost（multipart，photo0 为 photo），等到答复；返回新帖 id */
	public static String publish(String memberId, File photo, String... kv) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		for (int i = 0; i < kv.length; i += 2) params.addBodyParameter(kv[i], kv[i + 1]);
		params.addBodyParameter("photo0", photo);
		// A one-element array lets the anonymous callback hand its answer out; on failure it
		// stores the message instead of a result.
		final String[] answer = new String[1];
		xHttpClientUtils.post(AppVariable.uriString + "/fabuPost?_wadl", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				answer[0] = info.result;
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				answer[0] = msg;
			}
		});
		TestBackend.idleUntil(() -> answer[0] != null);
		try {
			// The answer must be JSON with data.id; otherwise the raw text travels on the
			// AssertionError.
			return new org.json.JSONObject(answer[0]).getJSONObject("data").getString("id");
		} catch (org.json.JSONException e) {
			throw new AssertionError(answer[0], e);
		}
	}

	/** GET 一个 URL 的内容 */
	public static byte[] get(String url) {
		try {
			return read(new URL(url).openStream());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads 8 KB chunks until read signals the end, then closes the stream.
		for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
		in.close();
		return bo.toByteArray();
	}

	/** 设备装有 SD 卡，相册（MediaStore）可查 */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaProvider under the media authority, the one that MediaStore Uris use, so
		// image queries reach it.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** 在外部存储写一张纯色 JPEG，并像设备那样登记到 MediaStore；返回文件 */
	public static File deviceImage(android.content.Context context, String name, int rgb) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
			dir.mkdirs();
			File f = new File(dir, name + ".jpg");
			// Fills a 40x30 image with rgb, saves it as JPEG, then inserts its path and MIME type
			// as a device would.
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, rgb);
			javax.imageio.ImageIO.write(img, "jpg", f);
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, f.getPath());
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			return f;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** 设备的媒体库：记下登记的图片；查全部，或按 Uri 末尾的 _id 查一张 */
	public static class MediaProvider extends ContentProvider {
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			ContentValues v = new ContentValues(values);
			// _id is 1-based in insert order, and the returned Uri ends with it, so the second
			// insert gets 2.
			v.put(MediaStore.Images.Media._ID, rows.size() + 1);
			rows.add(v);
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(projection);
			// A sort order ending in DESC walks the rows newest first; any other order, or none,
			// keeps insert order.
			boolean desc = sortOrder != null && sortOrder.toUpperCase().endsWith("DESC");
			String one = uri.getLastPathSegment();
			for (int i = 0; i < rows.size(); i++) {
				ContentValues v = rows.get(desc ? rows.size() - 1 - i : i);
				// A numeric last segment selects only that _id; the images table Uri ends in
				// media, so it returns every row.
				if (one.matches("\\d+") && !one.equals(v.getAsString(MediaStore.Images.Media._ID))) continue;
				Object[] row = new Object[projection.length];
				// Each row carries only the projected columns, with null for any column that was
				// never inserted.
				for (int j = 0; j < projection.length; j++) row[j] = v.get(projection[j]);
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
