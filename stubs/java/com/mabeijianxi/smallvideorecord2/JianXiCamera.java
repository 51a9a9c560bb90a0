// Stand-in for smallvideorecord2's JianXiCamera: the recorder's setup; it holds the video cache path.
package com.mabeijianxi.smallvideorecord2;

public class JianXiCamera {
    private static String videoCachePath;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    public static void initialize(boolean isDebug, String logPath) {
    }
}
