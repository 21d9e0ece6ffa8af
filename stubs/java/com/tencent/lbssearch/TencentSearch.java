// Stand-in for Tencent LBS search TencentSearch (no cloud): searches a short built-in list of places in 上海市黄浦区
// (keyword in title or address, within the Nearby circle) and answers on the main looper.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TencentSearch {
	/** 内置地点：名称, 地址, 纬度, 经度 */
	static final String[][] PLACES = {
			{ "星光唱歌KTV(人民广场店)", "上海市黄浦区西藏中路268号", "31.2336", "121.4760" },
			{ "欢乐颂唱歌KTV(淮海路店)", "上海市黄浦区淮海中路138号", "31.2263", "121.4772" },
			{ "外滩蓝调酒吧", "上海市黄浦区中山东一路18号", "31.2390", "121.4906" },
			{ "新天地酒吧街", "上海市黄浦区太仓路181弄", "31.2197", "121.4747" },
			{ "静悦美容SPA会所", "上海市黄浦区淮海中路300号", "31.2226", "121.4748" },
			{ "大光明电影院", "上海市黄浦区南京西路216号", "31.2351", "121.4727" },
			{ "豫园(城隍庙景点)", "上海市黄浦区安仁街137号", "31.2272", "121.4921" },
			{ "人民广场健身中心", "上海市黄浦区人民大道120号", "31.2304", "121.4737" },
			{ "南京路步行街购物中心", "上海市黄浦区南京东路300号", "31.2372", "121.4823" },
			{ "上海交通大学医学院", "上海市黄浦区重庆南路227号", "31.2108", "121.4722" } };

	public TencentSearch(Context context) {
	}

	public void search(SearchParam param, HttpResponseListener listener) {
		final Location c = param.boundary == null ? null : param.boundary.point;
		String kw = param.keyword == null ? "" : param.keyword.trim();
		List<SearchResultObject.SearchResultData> found = new ArrayList<SearchResultObject.SearchResultData>();
		for (String[] p : PLACES) {
			if (!p[0].contains(kw) && !p[1].contains(kw)) continue;
			SearchResultObject.SearchResultData d = new SearchResultObject.SearchResultData();
			d.title = p[0];
			d.address = p[1];
			d.location = new Location().lat(Float.parseFloat(p[2])).lng(Float.parseFloat(p[3]));
			if (c == null || param.boundary.r <= 0 || distance(c, d.location) <= param.boundary.r) found.add(d);
		}
		if (c != null) Collections.sort(found, Comparator.comparingDouble(d -> distance(c, d.location)));
		int from = Math.max(param.page_index - 1, 0) * param.page_size;
		SearchResultObject obj = new SearchResultObject();
		if (from < found.size()) obj.data.addAll(found.subList(from, Math.min(found.size(), from + param.page_size)));
		answer(listener, obj);
	}

	public void address2geo(Address2GeoParam param, HttpResponseListener listener) {
		Address2GeoResultObject obj = new Address2GeoResultObject();
		// param.region is ignored here, while the real geocoder uses it to pick the city that the
		// address belongs to.
		String a = param.address == null ? "" : param.address.trim();
		for (String[] p : PLACES) {
			if (a.length() > 0 && (p[1].contains(a) || p[0].contains(a))) {
				obj.result = new Address2GeoResultObject.Address2GeoResult();
				obj.result.location = new Location().lat(Float.parseFloat(p[2])).lng(Float.parseFloat(p[3]));
				break;
			}
		}
		answer(listener, obj);
	}

	/**
	 * Every answer here is onSuccess with status 200 and no headers, and onFailure is never
	 * called; the real service reports network and request errors through onFailure.
	 */
	private static void answer(final HttpResponseListener listener, final BaseObject obj) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(200, new Header[0], obj));
	}

	/** 两点球面距离（米，haversine） */
	static double distance(Location a, Location b) {
		double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
