/*
 * Regex checks for phone and email formats; each call compiles its pattern anew.
 */
package com.fenvonix.other;

import java.util.regex.Pattern;

/**
 * 验证手机号和邮箱格式
 */
public class Proving {

	public static boolean provePhoneNum(String phone) {
		// Requires eleven digits: a 1 followed by 3, 4, 6, 7, 8 or 9 and any digit, or 15 with any
		// digit but 4, then eight more digits. 13812345678 passes, and 15412345678 fails.
		return Pattern.compile("^((1[346789][0-9])|(15[^4,\\D]))\\d{8}$").matcher(phone).matches();
	}

	public static boolean proveEmail(String email) {
		return Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(email).matches();
	}
}
