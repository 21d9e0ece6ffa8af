// Stand-in for Umeng community Listeners: result callback of a fetch.
package com.umeng.comm.core.listeners;

public class Listeners {
	public static abstract class SimpleFetchListener<T> {
		public abstract void onComplete(T response);
	}
}
