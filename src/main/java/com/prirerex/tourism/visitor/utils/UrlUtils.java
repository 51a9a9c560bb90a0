/*
 * Builds server image, video and avatar URLs from comma-separated id strings, and offers small
 * helpers for splitting, request signing and time formatting. Each parse method splits the ids,
 * replaces each id in place with its endpoint URL, and returns a mutable ArrayList.
 */
package com.prirerex.tourism.visitor.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UrlUtils {

    /**
     * 用户头像
     */
    public static String getUserHeadUrl(String account) {
        return "http://server.example:27080/zhly/u/appConnector/getAppUserHeadImg.shtml?account=" + account;
    }

    /**
     * 缩略图片
     */
    private static String narrowImageUrl(String id) {
        return "http://server.example:27080/zhly/u/appConnector/appToNarrowImg.shtml?id=" + id;
    }

    /**
     * 评论图片
     */
    private static String commentImageUrl(String id) {
        return "http://server.example:27080/zhly/u/appConnector/getAppCommentImg.shtml?id=" + id;
    }

    /**
     * 提供给当前格式的URL
     */
    public static ArrayList<String> parseImageUrls(String imageIds) {
        // For "12,34" this gives two thumbnail URLs. For null or "" it gives one URL with id 0.
        String[] ids = splitIdsOrZero(imageIds);
        for (int i = 0; i < ids.length; i++) {
            ids[i] = narrowImageUrl(ids[i]);
        }
        return new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * 提供给当前格式的URL
     */
    public static ArrayList<String> parseNarrowImageUrls(String imageIds) {
        // Unlike parseImageUrls, empty input gives an empty list here.
        String[] ids = splitIds(imageIds);
        for (int i = 0; i < ids.length; i++) {
            ids[i] = narrowImageUrl(ids[i]);
        }
        return new ArrayList<>(Arrays.asList(ids));
    }


    /**
     * 提供给当前格式的URL
     */
    public static ArrayList<String> parseVideoUrls(String VideoIds) {
        String[] ids = splitIds(VideoIds);
        for (int i = 0; i < ids.length; i++) {
            ids[i] = "http://server.example:27080/zhly/u/appConnector/getTravelNotesVideo.shtml?id=" + ids[i];
        }
        return new ArrayList<>(Arrays.asList(ids));
    }


    /**
     * 生成评论图片列表URL
     */
    public static ArrayList<String> parseCommentImageUrls(String imageIds) {
        String[] ids = splitIds(imageIds);
        for (int i = 0; i < ids.length; i++) {
            ids[i] = commentImageUrl(ids[i]);
        }
        return new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * Falls back to the single id "0" when the input is null or empty.
     */
    private static String[] splitIdsOrZero(String encoded) {
        if (encoded != null && !"".equals(encoded)) {
            if (encoded.contains(",")) {
                // String.split drops trailing empty strings, so "12," yields just ["12"], while
                // ",12" yields ["", "12"].
                return encoded.split(",");
            } else {
                return new String[]{encoded};
            }
        } else {
            return new String[]{"0"};
        }
    }

    private static String[] splitIds(String encoded) {
        if (encoded != null && !"".equals(encoded)) {
            if (encoded.contains(",")) {
                return encoded.split(",");
            } else {
                return new String[]{encoded};
            }
        } else {
            // An empty array, so callers get an empty list rather than a placeholder URL.
            return new String[]{};
        }
    }

    public static List<String> splitToList(String encoded) {
        try {
            if (encoded != null && !"".equals(encoded)) {
                if (encoded.contains(",")) {
                    // Arrays.asList returns a fixed-size list, so add or remove on the comma
                    // result throws, while the other two branches return an ArrayList.
                    return Arrays.asList(encoded.split(","));
                } else {
                    return new ArrayList<>(Arrays.asList(new String[]{encoded}));
                }
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    public static String signature(String secret, String timeStamp) {
        // Joins the two values with "#" and hashes the result. Secret "abc" and stamp "1700" hash
        // "abc#1700". Null values become the text "null".
        return Md5Util.md5(String.format("%s#%s", secret, timeStamp));
    }
    public static String formatTime(long time){
        // Formats epoch milliseconds in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }
}
