package com.prirerex.tourism.visitor.utils;

import com.prirerex.tourism.basecomponent.utils.UrlConfig;

/**
 * 路径常量
 */
public final class UrlConstants {

    /**
     * 登录
     */
    public static final String LOGIN_URL = UrlConfig.getBaseUrl() + "login";

}
