// Stand-in for Umeng community CommunitySDK (no cloud): login answers onStart then onComplete(0, user)
// on the main looper and remembers the user in CommConfig and in the stand-in's preferences file.
package com.umeng.comm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.ToastMsg;

public class CommunitySDK {
	public void initSDK(Context context) {
		ToastMsg.context = context.getApplicationContext();
		CommConfig.prefs(context);
	}

	public void loginToUmengServer(Context context, final CommUser user, final LoginListener listener) {
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(() -> {
			CommConfig.getConfig().loginedUser = user;
			CommConfig.prefs(context).edit().putString("id", user.id).putString("name", user.name)
					.putString("iconUrl", user.iconUrl).commit();
			listener.onComplete(0, user);
		});
	}

	/** 更新当前用户头像地址 */
	public void updateUserProtrait(final String url, final Listeners.SimpleFetchListener<String> listener) {
		CommUser user = CommConfig.getConfig().loginedUser;
		if (user != null) user.iconUrl = url;
		if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(url));
	}
}
