// Stand-in for Tencent LBS search Address2GeoParam: the address to look up and its region.
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {
	public String address;
	public String region;

	public Address2GeoParam address(String address) {
		this.address = address;
		return this;
	}

	public Address2GeoParam region(String region) {
		this.region = region;
		return this;
	}
}
