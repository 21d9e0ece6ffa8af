// Stand-in for Umeng community CommConfig: holds the signed-in user and the unread message count.
package com.umeng.comm.core.beans;

public class CommConfig {
	private static final CommConfig CONFIG = new CommConfig();
	public CommUser loginedUser;
	public MessageCount mMessageCount = new MessageCount();

	public static class MessageCount {
		public int unReadTotal;

		public void clear() {
			unReadTotal = 0;
		}
	}

	public static CommConfig getConfig() {
		return CONFIG;
	}
}
