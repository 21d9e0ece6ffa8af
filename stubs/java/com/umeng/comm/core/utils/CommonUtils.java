// Stand-in for Umeng community CommonUtils: login state is the user remembered in CommConfig, read back
// after a restart from the stand-in's own preferences file (CommConfig.prefs), which logout clears.
package com.umeng.comm.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;

public class CommonUtils {
	public static boolean isLogin(Context context) {
		CommUser user = CommConfig.getConfig().loginedUser;
		SharedPreferences saved = CommConfig.prefs(context);
		if (user == null && saved.contains("id")) {
			user = CommConfig.getConfig().loginedUser = new CommUser();
			user.id = saved.getString("id", null);
			user.name = saved.getString("name", null);
			user.iconUrl = saved.getString("iconUrl", null);
		}
		return user != null && !TextUtils.isEmpty(user.id);
	}

	public static boolean isActivityAlive(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	public static void logout() {
		CommConfig.getConfig().loginedUser = null;
		CommConfig.prefs(null).edit().clear().commit();
	}
}
