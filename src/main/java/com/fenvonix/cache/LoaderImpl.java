/*
 * Loads a bitmap for a URL through three tiers: a caller-supplied map of soft references, an
 * optional file cache named by the URL's MD5, and an HTTP download. getBitmapFromUrl tries the
 * file, then the network, writes fresh downloads to the file, and optionally records the result in
 * memory. The map is locked on itself for every access, so it can be shared between threads and
 * instances.
 */
package com.fenvonix.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fenvonix.other.MD5Service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 图片加载：内存缓存、文件缓存（<cachedDir>/<md5>.png）、网络下载
 */
public class LoaderImpl {

	/**
	 * Static, so the setter on any instance changes the directory for all of them; null disables
	 * the file cache.
	 */
	public static String cachedDir;
	private Map<String, SoftReference<Bitmap>> imageCache;
	private boolean cache2File = false;

	public LoaderImpl(Map<String, SoftReference<Bitmap>> imageCache) {
		this.imageCache = imageCache;
	}

	public void setCache2File(boolean flag) {
		cache2File = flag;
	}

	public void setCachedDir(String dir) {
		cachedDir = dir;
	}

	public static String getMD5Str(String url) {
		return MD5Service.GetMD5Code(url);
	}

	public Bitmap getBitmapFromMemory(String url) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(url);
			// Null both when the URL was never cached and when the garbage collector has cleared
			// the soft reference.
			return ref == null ? null : ref.get();
		}
	}

	/**
	 * 先查文件缓存，再从网络下载；失败返回null
	 */
	public Bitmap getBitmapFromUrl(String url, boolean cache2Memory) {
		Bitmap bitmap = null;
		try {
			File file = cachedDir == null ? null : new File(cachedDir, getMD5Str(url) + ".png");
			if (cache2File && file != null && file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			}
			if (bitmap == null) {
				byte[] data = download(url);
				bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				// Stores the raw downloaded bytes, only after they decoded. If the write fails,
				// the catch still leaves the decoded bitmap to be returned and memory-cached.
				if (bitmap != null && cache2File && file != null) {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				}
			}
		} catch (Exception e) {
			Log.e("LoaderImpl", "加载图片失败: " + url + " " + e);
		}
		if (bitmap != null && cache2Memory) {
			synchronized (imageCache) {
				imageCache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	private byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 yields null rather than an exception; connect and read
			// each wait at most 10 s.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
