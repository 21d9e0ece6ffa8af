/*
 * Starts one shared backend server per test JVM and points the app's base URI at it, and drives
 * the Robolectric main looper until a condition holds or fifteen seconds pass.
 */
package com.fenvonix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import com.fenvonix.entity.AppVariable;
import com.fenvonix.server.BackendServer;

/**
 * 测试共用：在 127.0.0.1 的空闲端口上启动一次后端替身，并把 AppVariable.uriString 指向它；
 * idleUntil 让主线程 looper 空转，直到后端的回答到达（条件成立）。
 */
public final class TestBackend {
	private static BackendServer server;

	private TestBackend() {
	}

	public static synchronized BackendServer start() {
		if (server == null) {
			// Port 0 takes any free port, and later calls reuse the server. The URI is still
			// reassigned on every call, because failing swaps it.
			server = BackendServer.start(0);
		}
		AppVariable.uriString = server.baseUri();
		return server;
	}

	public static void idleUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Queued main-thread work runs before each check, so HTTP callbacks are delivered.
				// The fail below throws an Error, which the catch does not wrap.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("主线程等待超时");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** 后端连不上时做一步，等它的失败提示，再把地址指回后端 */
	public static void failing(Runnable step) {
		String backend = AppVariable.uriString;
		AppVariable.uriString = "http://127.0.0.1:1/rainbow/services";
		int toasts = ShadowToast.shownToastCount();
		step.run();
		idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		AppVariable.uriString = backend;
	}
}
