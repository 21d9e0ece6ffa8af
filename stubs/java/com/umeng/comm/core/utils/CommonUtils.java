// Stand-in for Umeng community CommonUtils: login state is the user remembered in CommConfig.
package com.umeng.comm.core.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;

public class CommonUtils {
	public static boolean isLogin(Context context) {
		CommUser user = CommConfig.getConfig().loginedUser;
		return user != null && !TextUtils.isEmpty(user.id);
	}

	public static boolean isActivityAlive(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	public static void logout() {
		CommConfig.getConfig().loginedUser = null;
	}
}
