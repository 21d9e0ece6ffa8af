/*
 * Answers RongIM's portrait-click and link-click callbacks without using the context, conversation
 * type, user or link it receives.
 */
package com.fenvonix.rongyun;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

/**
 * 会话界面行为监听：点击头像、链接时不拦截，返回 false 走融云默认处理。
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

	@Override
	public boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user) {
		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String link) {
		return false;
	}
}
