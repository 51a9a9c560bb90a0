package com.prirerex.tourism.basecomponent.utils;

public final class ActionConfig {
    public static final String ACTION_VIDEO = AppConstants.VIDEO_ACTION;
}
