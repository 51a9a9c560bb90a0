package com.prirerex.tourism.basecomponent.utils;

/**
 * 录制的视频确认后发出的广播（VideoPreviewActivity 发出，发布、上报、跟踪界面接收）
 */
public final class AppConstants {
    public static final String VIDEO_ACTION = "com.prirerex.tourism.visitor.action.VIDEO";
}
