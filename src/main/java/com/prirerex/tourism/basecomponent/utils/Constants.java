package com.prirerex.tourism.basecomponent.utils;

public final class Constants {
    public static final String VIDEO_PREVIEW_ACTION = AppConstants.VIDEO_ACTION;
}
