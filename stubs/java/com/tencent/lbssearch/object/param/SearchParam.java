// Stand-in for Tencent LBS search SearchParam: keyword, nearby circle and page of a place search.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {
	public String keyword;
	public Nearby boundary;
	public int page_index = 1;
	public int page_size = 10;

	public static class Nearby {
		public Location point;
		public int r;

		public Nearby point(Location point) {
			this.point = point;
			return this;
		}

		public Nearby r(int r) {
			this.r = r;
			return this;
		}
	}

	/**
	 * Nothing here accepts a Region: boundary takes only a Nearby, while in the real SDK a Region
	 * is a boundary of its own.
	 */
	public static class Region {
		public String poi;
		public boolean autoExtend;

		public Region poi(String poi) {
			this.poi = poi;
			return this;
		}

		public Region autoExtend(boolean autoExtend) {
			this.autoExtend = autoExtend;
			return this;
		}
	}

	public SearchParam keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SearchParam boundary(Nearby boundary) {
		this.boundary = boundary;
		return this;
	}

	public SearchParam page_index(int page_index) {
		this.page_index = page_index;
		return this;
	}

	public SearchParam page_size(int page_size) {
		this.page_size = page_size;
		return this;
	}
}
