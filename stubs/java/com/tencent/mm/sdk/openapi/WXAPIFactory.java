// Stand-in for WeChat SDK WXAPIFactory (no WeChat on the device): isWXAppInstalled() is false unless a test sets
// wxAppInstalled; registerApp and sendReq are recorded (lastAppId, lastReq) and return true.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static boolean wxAppInstalled;
	public static String lastAppId;
	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				lastAppId = id;
				return true;
			}

			public boolean isWXAppInstalled() {
				return wxAppInstalled;
			}

			// Returns true even when wxAppInstalled is false, while the real call fails without
			// WeChat.
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return true;
			}
		};
	}
}
