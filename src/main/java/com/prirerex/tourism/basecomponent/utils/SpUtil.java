/*
 * Reads and writes the app's private "config" preferences. Writes use apply(), so they are queued
 * to disk without blocking the caller.
 */
package com.prirerex.tourism.basecomponent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public final class SpUtil {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 标记：对该键调用 setFlag() 之后为 true */
    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    /**
     * Flags only go one way: nothing here sets a key back to false.
     */
    public static void setFlag(Context context, String key) {
        sp(context).edit().putBoolean(key, true).apply();
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Stores any value as its text form: 3 becomes "3" and null becomes "null". The value can be
     * read back only through getString().
     */
    public static void put(Context context, String key, Object value) {
        putString(context, key, String.valueOf(value));
    }
}
