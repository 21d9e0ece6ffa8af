// Stand-in for Tencent location TencentLocationManager (no device): after requestLocationUpdates it posts one fix
// (error 0, 上海市 黄浦区) to the main looper; removeUpdates drops a fix not yet delivered.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class TencentLocationManager {
	private static TencentLocationManager instance;
	private Handler main;

	/** 默认定位：上海市 黄浦区 人民广场一带 */
	public static final TencentLocation DEFAULT_FIX = new TencentLocation() {
		public double getLatitude() { return 31.2317; }
		public double getLongitude() { return 121.4846; }
		public String getProvince() { return "上海市"; }
		public String getCity() { return "上海市"; }
		public String getDistrict() { return "黄浦区"; }
	};

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) instance = new TencentLocationManager();
		return instance;
	}

	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		// The request's interval and level are ignored, so one fix arrives right away, while the
		// real manager keeps sending fixes until removeUpdates.
		main.postAtTime(() -> listener.onLocationChanged(DEFAULT_FIX, 0, ""), listener, SystemClock.uptimeMillis());
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		if (main == null || main.getLooper() != Looper.getMainLooper()) main = new Handler(Looper.getMainLooper());
		main.removeCallbacksAndMessages(listener);
	}
}
