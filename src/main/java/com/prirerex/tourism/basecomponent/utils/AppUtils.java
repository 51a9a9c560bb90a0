package com.prirerex.tourism.basecomponent.utils;

/**
 * 同 FileProviderUtil
 */
public final class AppUtils {

    public static String getAuthority() { return FileProviderUtil.getAuthority(); }
}
