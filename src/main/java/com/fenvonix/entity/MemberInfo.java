/*
 * Public string fields for a member profile; every value, including height and weight, is kept as
 * text.
 */
package com.fenvonix.entity;

/**
 * 会员信息
 */
public class MemberInfo {
	public String id, nickname, password, phone, email, qq, weixin, sex, birthday, constellation, hometown, address,
			height, weight, shape, bloodType, education, profession, feeling, makefriends, chugui, role, status,
			signature, photo, quanquanhao, lastLoginTime;
}
