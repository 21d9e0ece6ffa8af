/*
 * Immutable title and address pair. Its name clashes with java.util.Map, so code using both must
 * qualify one.
 */
package com.fenvonix.entity;

/**
 * 地图搜索结果
 */
public class Map {
	private String mapTitle, mapAddress;

	public Map(String mapTitle, String mapAddress) {
		this.mapTitle = mapTitle;
		this.mapAddress = mapAddress;
	}

	public String getMapTitle() {
		return mapTitle;
	}

	public String getMapAddress() {
		return mapAddress;
	}
}
