/*
 * Works out the app's storage directories from the application object, and sizes or empties the
 * cache and video trees through one recursive walk. The cache directories are created on every
 * lookup, but the video directory is not. A missing directory simply counts as empty.
 */
package com.prirerex.tourism.basecomponent.utils;

import com.prirerex.tourism.basecomponent.app.BaseApplication;

import java.io.File;
import java.util.Locale;

/**
 * 本地目录：根目录（应用外部存储，没有时用内部 files）、视频目录与缓存目录
 */
public final class CacheUtil {

    public static String getRootPath() {
        File dir = BaseApplication.app.getExternalFilesDir(null);
        return (dir != null ? dir : BaseApplication.app.getFilesDir()).getPath();
    }

    public static String getVideoPath() {
        return getRootPath() + File.separator + "video";
    }

    public static void makeDirs(String path) {
        new File(path).mkdirs();
    }

    /** 图片压缩、头像裁切、视频与语音等缓存文件的目录（已创建） */
    public static String getCacheDir() {
        String path = getRootPath() + File.separator + "cache";
        makeDirs(path);
        return path;
    }

    public static String getCachePath() {
        return getCacheDir() + File.separator;
    }

    public static String getVoiceCacheDir() {
        String path = getCachePath() + "voice" + File.separator;
        makeDirs(path);
        return path;
    }

    /** 缓存目录与视频目录的大小，单位 m，如 "0.0m" */
    public static String getCacheSize() {
        long size = walk(new File(getCacheDir()), false) + walk(new File(getVideoPath()), false);
        // Converts bytes to megabytes with one decimal: 1,572,864 bytes is 1.5, shown as "1.5m".
        // The US locale keeps the decimal point a dot.
        return String.format(Locale.US, "%.1fm", size / 1024f / 1024f);
    }

    /** 清空缓存目录与视频目录的内容，目录本身保留 */
    public static void clearCache() {
        walk(new File(getCacheDir()), true);
        walk(new File(getVideoPath()), true);
    }

    /**
     * Sums file lengths depth first. When deleting, the recursive call empties each subdirectory
     * before that subdirectory is deleted, because a non-empty directory cannot be deleted. Sizes
     * are still added up while deleting.
     */
    private static long walk(File dir, boolean delete) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? walk(file, delete) : file.length();
                if (delete) {
                    file.delete();
                }
            }
        }
        return size;
    }
}
