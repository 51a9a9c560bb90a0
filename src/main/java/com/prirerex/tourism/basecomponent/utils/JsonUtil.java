package com.prirerex.tourism.basecomponent.utils;

/**
 * 同 JsonUtils
 */
public final class JsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) { return JsonUtils.fromJson(json, clazz); }
}
