/*
 * Hashes the UTF-8 bytes of the input into 16 bytes and prints each as two lowercase hex digits. A
 * missing algorithm or charset becomes a RuntimeException.
 */
package com.fenvonix.other;

import java.security.MessageDigest;

/**
 * MD5加密，返回32位小写十六进制
 */
public class MD5Service {

	public static String GetMD5Code(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking keeps negative bytes unsigned, e.g. -1 prints as ff.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
