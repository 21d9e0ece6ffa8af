// Stand-in for Tencent location TencentLocation: one position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
	double getLatitude();

	double getLongitude();

	String getProvince();

	String getCity();

	String getDistrict();
}
