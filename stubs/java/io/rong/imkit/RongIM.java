// Stand-in for RongCloud IM RongIM (no cloud, no chat UI): connect answers on the main looper;
// opening a conversation records it (lastType/lastTargetId/lastTitle, and RongIMClient's conversation list).
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();
	/**
	 * The provider and the listener are only stored here; nothing calls them, while RongIM invokes
	 * them when it shows users and messages.
	 */
	public static UserInfoProvider userInfoProvider;
	public static ConversationBehaviorListener conversationBehaviorListener;
	/** 最近打开的会话 */
	public static ConversationType lastType;
	public static String lastTargetId, lastTitle;
	public boolean messageAttachedUserInfo;

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, ConversationType type, UserInfo user);

		boolean onMessageLinkClick(Context context, String link);
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** 空 token → onTokenIncorrect，否则 onSuccess(userId)；此处 userId 即 token */
	public static RongIMClient connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (TextUtils.isEmpty(token)) callback.onTokenIncorrect();
			else callback.onSuccess(token);
		});
		return RongIMClient.getInstance();
	}

	/**
	 * isCacheUserInfo is ignored here, while RongIM caches the provided user info when it is true.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public void setMessageAttachedUserInfo(boolean state) {
		messageAttachedUserInfo = state;
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void startConversation(Context context, ConversationType type, String targetId, String title) {
		lastType = type;
		lastTargetId = targetId;
		lastTitle = title;
		getRongIMClient().removeConversation(type, targetId);
		getRongIMClient().getConversationList().add(0, new Conversation(type, targetId, title));
		getRongIMClient().conversationListChanged();
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, ConversationType.PRIVATE, targetUserId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, ConversationType.GROUP, targetGroupId, title);
	}
}
