// Stand-in for RongCloud IMLib's Conversation: one private chat (target id and title).
package io.rong.imlib.model;

public class Conversation {
    private final String targetId;
    private final String conversationTitle;

    public Conversation(String targetId, String conversationTitle) {
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }
}
