/*
 * Holds process-wide mutable state that many screens read and write: the server base address, app
 * identifiers, the logged-in member's details, the chosen region with its ids, and the last
 * location fix. Nothing here is persisted, so the values are lost when the process ends.
 */
package com.fenvonix.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局变量
 */
public class AppVariable {

	// 后台服务地址
	public static String uriString = "http://203.0.113.10:8077/rainbow/services";

	public static final String APPKEY = "YOUR_SMS_APPKEY";
	public static final String APPSECRET = "YOUR_SMS_APPSECRET";
	public static final String WX_App_ID = "YOUR_WX_APP_ID";

	// 登录信息
	public static String memberID;
	public static String token;
	public static String username, psd;
	public static String photo, sex, nickname;

	// 当前选择的区域
	public static String province = "上海市", city = "上海市", area = "黄浦区";
	public static String provinceId = "792", cityId = "a792", areaId = "193";

	// 定位信息
	public static float mapLat, mapLng;
	public static String mapProvince, mapCity, mapDistrict;

	public static List<String> areaList = new ArrayList<String>();
	public static List<String> areaList_1 = new ArrayList<String>();
}
