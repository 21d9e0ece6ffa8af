// Stand-in for RongCloud IM Conversation: an opened conversation (type, target, title).
package io.rong.imlib.model;

public class Conversation {
	/**
	 * Only PRIVATE and GROUP exist here; RongCloud's enum has more.
	 */
	public enum ConversationType {
		PRIVATE, GROUP
	}

	private final ConversationType conversationType;
	private final String targetId;
	private final String conversationTitle;

	public Conversation(ConversationType type, String targetId, String title) {
		conversationType = type;
		this.targetId = targetId;
		conversationTitle = title;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}
}
