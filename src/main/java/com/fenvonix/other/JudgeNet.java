/*
 * Returns true only when a connectivity service exists and its active network reports connected;
 * no service or no active network gives false.
 */
package com.fenvonix.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络是否连接
 */
public class JudgeNet {

	public static boolean isNetWorkConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
