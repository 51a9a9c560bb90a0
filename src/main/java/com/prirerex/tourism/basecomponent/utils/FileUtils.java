package com.prirerex.tourism.basecomponent.utils;

/**
 * 同 FileProviderUtil
 */
public final class FileUtils {

    public static String getAuthority() { return FileProviderUtil.getAuthority(); }
}
