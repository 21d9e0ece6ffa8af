/*
 * Public string fields describing one carousel picture, sort order included.
 */
package com.fenvonix.entity;

/**
 * 首页轮播图片
 */
public class HomePagePicture {
	public String id, createTime, sort, address, name, type;
}
