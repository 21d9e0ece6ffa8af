// Stand-in for Umeng community ToastMsg: toasts the app string of that name (context from CommunitySDK.initSDK).
package com.umeng.comm.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastMsg {
	public static Context context;

	public static void showShortMsgByResName(String resName) {
		if (context == null) return;
		int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
		Toast.makeText(context, id != 0 ? context.getString(id) : resName, Toast.LENGTH_SHORT).show();
	}
}
