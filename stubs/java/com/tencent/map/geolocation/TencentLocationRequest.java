// Stand-in for Tencent location TencentLocationRequest: the settings of a location request.
package com.tencent.map.geolocation;

/**
 * These settings are kept, but nothing here reads them.
 */
public class TencentLocationRequest {
	private int requestLevel;
	private long interval;
	private boolean allowCache;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setRequestLevel(int level) {
		requestLevel = level;
		return this;
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public TencentLocationRequest setAllowCache(boolean allowCache) {
		this.allowCache = allowCache;
		return this;
	}
}
