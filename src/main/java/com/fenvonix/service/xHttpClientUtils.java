/*
 * Each POST builds a new xUtils HttpUtils, passing 30000 to its constructor, and sends the params
 * through it, with the String result going to callBack.
 */
package com.fenvonix.service;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * xUtils网络请求
 */
public class xHttpClientUtils {

	public static void post(String url, RequestParams params, RequestCallBack<String> callBack) {
		new HttpUtils(30000).send(HttpMethod.POST, url, params, callBack);
	}
}
