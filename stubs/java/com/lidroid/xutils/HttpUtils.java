// Stand-in for xUtils 2 HttpUtils: sends the request with HttpURLConnection on a background thread
// (form-urlencoded UTF-8, or multipart/form-data when a File parameter is present) and answers on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	private final int timeout;

	/** @param connTimeout 连接与读取超时（毫秒） */
	public HttpUtils(int connTimeout) {
		timeout = connTimeout;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		// Returns nothing here and never calls onStart or onLoading, whereas the xUtils send
		// returns an HttpHandler that can cancel the request and reports progress through those
		// callbacks.
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			try {
				String body = request(method, url, params == null ? new RequestParams() : params);
				main.post(() -> callBack.onSuccess(new ResponseInfo<String>(body)));
			} catch (HttpException e) {
				main.post(() -> callBack.onFailure(e, e.getMessage()));
			}
		});
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			byte[] body;
			String type;
			if (params.fileParams.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (String[] p : params.bodyParams) {
					if (sb.length() > 0) sb.append('&');
					sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
				}
				body = sb.toString().getBytes("UTF-8");
				type = "application/x-www-form-urlencoded; charset=UTF-8";
			} else {
				String b = "xUtilsBoundary" + System.nanoTime();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (String[] p : params.bodyParams) {
					part(out, b, "name=\"" + p[0] + "\"", "text/plain; charset=UTF-8", p[1].getBytes("UTF-8"));
				}
				for (Map.Entry<String, File> f : params.fileParams.entrySet()) {
					part(out, b, "name=\"" + f.getKey() + "\"; filename=\"" + f.getValue().getName() + "\"",
							"application/octet-stream", readAll(new FileInputStream(f.getValue())));
				}
				out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
				body = out.toByteArray();
				type = "multipart/form-data; boundary=" + b;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", type);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			int code = conn.getResponseCode();
			if (code >= 300) {
				String reason = conn.getResponseMessage();
				throw new HttpException(code, reason != null ? reason : code == 404 ? "Not Found" : "HTTP " + code);
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private static void part(ByteArrayOutputStream out, String boundary, String disposition, String type, byte[] data)
			throws IOException {
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\nContent-Type: " + type
				+ "\r\n\r\n").getBytes("UTF-8"));
		out.write(data);
		out.write("\r\n".getBytes("UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
