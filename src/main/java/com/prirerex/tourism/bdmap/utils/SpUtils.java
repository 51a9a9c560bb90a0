/*
 * The preferences live in one static field that the constructor sets. A SpUtils must be
 * constructed before putInt() is called, or putInt() finds the field null.
 */
package com.prirerex.tourism.bdmap.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The map's preferences (e.g. "mapType"). Constructing one opens them for the static members.
 */
public class SpUtils {
    public static SharedPreferences sharedPreferences;

    public SpUtils(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences("bdmap", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
