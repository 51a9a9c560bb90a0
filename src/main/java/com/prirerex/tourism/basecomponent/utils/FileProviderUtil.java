/*
 * The authority string that FileProvider content URIs for the app's files must use.
 */
package com.prirerex.tourism.basecomponent.utils;

/**
 * 应用 FileProvider 的 authority（与清单中 MyFileProvider 一致）
 */
public final class FileProviderUtil {

    public static String getAuthority() {
        return "com.prirerex.tourism.visitor.fileProvider";
    }
}
