// Stand-in for Tencent LBS search Address2GeoResultObject: the point of an address (result null when none).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

public class Address2GeoResultObject extends BaseObject {
	public Address2GeoResult result;

	public static class Address2GeoResult {
		public Location location;
	}
}
