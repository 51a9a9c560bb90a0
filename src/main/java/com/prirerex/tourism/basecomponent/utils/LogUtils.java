/*
 * Writes debug logs under a fixed tag or a tag the caller supplies.
 */
package com.prirerex.tourism.basecomponent.utils;

import android.util.Log;

/**
 * 调试日志
 */
public final class LogUtils {
    private static final String TAG = "tourism";

    /** 有参数时按 String.format 格式化 */
    public static void log(String msg, Object... args) {
        // With no arguments the message is logged as it is, so a literal percent sign cannot break
        // String.format.
        Log.d(TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }
}
