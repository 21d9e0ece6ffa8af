// Stand-in for xUtils 2 HttpException: its text is what callers search ("refused", "Timeout", "Not Found").
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	/** 网络异常：toString 为 "...HttpException: java.net.ConnectException: Connection refused" 之类 */
	public HttpException(Throwable cause) {
		super(cause);
	}

	/** HTTP 状态 ≥300：msg 为状态短语，如 "Not Found" */
	public HttpException(int code, String msg) {
		super(msg);
	}
}
