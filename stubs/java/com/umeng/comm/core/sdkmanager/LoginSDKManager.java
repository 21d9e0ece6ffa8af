// Stand-in for Umeng community LoginSDKManager: its account system's logout answers 200 (success) on the main looper.
package com.umeng.comm.core.sdkmanager;

import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.login.Loginable;

public class LoginSDKManager {
	private static final LoginSDKManager INSTANCE = new LoginSDKManager();
	private final Loginable current = (context, listener) -> {
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(200, CommConfig.getConfig().loginedUser));
	};

	public static LoginSDKManager getInstance() {
		return INSTANCE;
	}

	public Loginable getCurrentSDK() {
		return current;
	}
}
