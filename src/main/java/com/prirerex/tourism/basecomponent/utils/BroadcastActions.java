/*
 * Broadcast action names shared by senders and receivers. A receiver matches only if its filter
 * uses exactly the same string.
 */
package com.prirerex.tourism.basecomponent.utils;

public final class BroadcastActions {
    /** 登录失效，回到登录界面 */
    public static final String ACTION_LOGOUT = "com.prirerex.tourism.visitor.action.LOGOUT";
    /** 案件指派，extras "id"(int)、"content" */
    public static final String ACTION_CASE_ASSIGNED = "com.prirerex.tourism.visitor.action.CASE_ASSIGNED";
    /** 录制的视频确认后发出的广播（VideoPreviewActivity 发出，发布、上报、跟踪界面接收） */
    public static final String VIDEO_ACTION = "com.prirerex.tourism.visitor.action.VIDEO";
}
