/*
 * Plain data holder: a public id and a private name, each filled by its own setter.
 */
package com.fenvonix.entity;

/**
 * 省/市/区
 */
public class sheng {
	public String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
