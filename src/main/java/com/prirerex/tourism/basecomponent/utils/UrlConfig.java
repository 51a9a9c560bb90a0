/*
 * The base address that Retrofit resolves every relative service path against.
 */
package com.prirerex.tourism.basecomponent.utils;

/**
 * 服务器地址
 */
public final class UrlConfig {

    public static String getBaseUrl() {
        return "http://api.example:27080/zhly/u/appConnector/";
    }
}
