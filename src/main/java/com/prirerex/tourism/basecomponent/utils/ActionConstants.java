/*
 * Broadcast action name for new-comment notices, shared by the sender and its receivers.
 */
package com.prirerex.tourism.basecomponent.utils;

public final class ActionConstants {
    /** 新评论通知，extras "id"(int)、"content" */
    public static final String COMMENT_ACTION = "com.prirerex.tourism.visitor.action.COMMENT";
}
