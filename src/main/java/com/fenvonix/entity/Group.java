/*
 * Immutable group record holding an id and a remark set at construction.
 */
package com.fenvonix.entity;

/**
 * 群组
 */
public class Group {
	private String id, remark;

	public Group(String id, String remark) {
		this.id = id;
		this.remark = remark;
	}

	public String getId() {
		return id;
	}

	public String getRemark() {
		return remark;
	}
}
