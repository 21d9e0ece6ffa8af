// Stand-in for Umeng community PushSDKManager: there is no push service; disable() does nothing.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.push.Pushable;

public class PushSDKManager {
	private static final PushSDKManager INSTANCE = new PushSDKManager();
	private final Pushable current = () -> {
	};

	public static PushSDKManager getInstance() {
		return INSTANCE;
	}

	public Pushable getCurrentSDK() {
		return current;
	}
}
