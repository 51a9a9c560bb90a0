/*
 * One Gson instance is shared by all calls, since Gson parsing is thread-safe.
 */
package com.prirerex.tourism.basecomponent.utils;

import com.google.gson.Gson;

/**
 * Gson 解析；空串得到 null
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
