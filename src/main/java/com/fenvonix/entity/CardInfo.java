/*
 * Public string fields for one post, covering type, price, housing details, contact channels and
 * the poster's profile. Numbers and times are kept as strings too, and only beaway has a setter.
 */
package com.fenvonix.entity;

/**
 * 帖子信息
 */
public class CardInfo {
	public String id, firstType, secondType, createTime, modifyTime, title, price, area, village, floor, houseSource,
			province, city, unit, huxing, ting, wei, description, imageNameDefault, shiyong;
	public String contactName, contactPhone, contactWenxin, contactQq, contactOther;
	public String birthday, business, address, sex, constellation, sort, weight, profession, upvote, photoPath,
			makeFriend, memberNickname;
	public String checked;
	public String beaway;

	public void setBeaway(String beaway) {
		this.beaway = beaway;
	}
}
