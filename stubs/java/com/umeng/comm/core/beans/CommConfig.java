// Stand-in for Umeng community CommConfig: holds the signed-in user and the unread message count; prefs is
// the stand-in's own preferences file, where the signed-in user is kept across restarts as the SDK does.
package com.umeng.comm.core.beans;

import android.content.Context;
import android.content.SharedPreferences;

public class CommConfig {
	private static final CommConfig CONFIG = new CommConfig();
	public CommUser loginedUser;
	public MessageCount mMessageCount = new MessageCount();

	public static class MessageCount {
		/**
		 * Nothing here ever raises unReadTotal, while the real SDK fills it from the server.
		 */
		public int unReadTotal;

		public void clear() {
			unReadTotal = 0;
		}
	}

	public static CommConfig getConfig() {
		return CONFIG;
	}

	private static Context appContext;

	/** 登录用户的 preferences；context 为 null 时用上次给的 */
	public static SharedPreferences prefs(Context context) {
		if (context != null) appContext = context.getApplicationContext();
		return appContext.getSharedPreferences("umeng_comm_user", Context.MODE_PRIVATE);
	}
}
