// Stand-in for SMSSDK (no SMS cloud): getVerificationCode makes a random 4-digit code for the phone (read it with
// lastCode(phone), as the SMS would show it); submitVerificationCode checks it. Results go to the registered
// EventHandlers on the main looper; a wrong code reports RESULT_ERROR with a Throwable holding status 468.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final HashMap<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	/**
	 * The app key, secret and contact flag are all ignored here, while the real SMSSDK registers
	 * the app with its key and secret before any code can be sent.
	 */
	public static void initSDK(Context context, String appkey, String appSecrect, boolean warnOnReadContact) {
	}

	public static void registerEventHandler(EventHandler handler) {
		if (!handlers.contains(handler)) handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/** 该手机号最近收到的验证码（无则 null） */
	public static String lastCode(String phone) {
		return codes.get(phone);
	}

	public static void getVerificationCode(String country, String phone) {
		codes.put(phone, String.valueOf(1000 + random.nextInt(9000)));
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (code != null && code.equals(codes.get(phone))) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("{\"status\":468,\"detail\":\"需要校验的验证码错误\"}"));
		}
	}

	private static void afterEvent(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (EventHandler h : new ArrayList<EventHandler>(handlers)) h.afterEvent(event, result, data);
		});
	}
}
