// Stand-in for RongCloud IM RongIMClient (no cloud): keeps the conversations opened in this process
// and tells its listeners when that list changes; callbacks are posted to the main looper.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class RongIMClient {
	private static final RongIMClient INSTANCE = new RongIMClient();
	private final List<Conversation> conversations = new ArrayList<Conversation>();
	private final List<Runnable> listeners = new ArrayList<Runnable>();

	public enum ErrorCode {
		UNKNOWN
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/** 会话列表（打开过且未删除的会话） */
	public List<Conversation> getConversationList() {
		// This hands out the live internal list rather than a copy, whereas RongCloud's client
		// reads conversations from its local store.
		return conversations;
	}

	/** 会话列表变化（打开、删除、清空）时调用 listener */
	public void addConversationListListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeConversationListListener(Runnable listener) {
		listeners.remove(listener);
	}

	public void conversationListChanged() {
		for (Runnable l : new ArrayList<Runnable>(listeners)) l.run();
	}

	public boolean removeConversation(ConversationType type, String targetId) {
		for (Iterator<Conversation> it = conversations.iterator(); it.hasNext();) {
			Conversation c = it.next();
			if (c.getConversationType() == type && c.getTargetId() != null && c.getTargetId().equals(targetId)) {
				it.remove();
				conversationListChanged();
				return true;
			}
		}
		return false;
	}

	public boolean clearConversations(ConversationType... types) {
		List<ConversationType> list = Arrays.asList(types);
		for (Iterator<Conversation> it = conversations.iterator(); it.hasNext();) {
			if (list.contains(it.next().getConversationType())) it.remove();
		}
		conversationListChanged();
		return true;
	}

	/** 清空一个会话的消息；这里不保存消息，会话本身留在列表里 */
	public boolean clearMessages(ConversationType type, String targetId) {
		return true;
	}

	public void joinGroup(String groupId, String groupName, OperationCallback callback) {
		// No request is sent and onError is never called, whereas RongCloud's client asks its
		// server to join the group.
		if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onSuccess);
	}
}
