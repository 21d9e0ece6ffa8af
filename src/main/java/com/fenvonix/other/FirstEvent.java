/*
 * Immutable message carrying one string, set in the constructor.
 */
package com.fenvonix.other;

/**
 * EventBus消息（定位完成）
 */
public class FirstEvent {
	private String msg;

	public FirstEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
