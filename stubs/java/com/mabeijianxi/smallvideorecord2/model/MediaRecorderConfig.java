// Stand-in for smallvideorecord2's MediaRecorderConfig: the recording settings, built with its Buidler.
package com.mabeijianxi.smallvideorecord2.model;

public class MediaRecorderConfig {
    private boolean fullScreen;
    private int recordTimeMax;
    private int recordTimeMin;
    private int videoBitrate;
    private int smallVideoWidth;
    private int smallVideoHeight;
    private int captureThumbnailsTime;

    public static class Buidler {
        private final MediaRecorderConfig config = new MediaRecorderConfig();

        public Buidler fullScreen(boolean fullScreen) {
            config.fullScreen = fullScreen;
            return this;
        }

        public Buidler recordTimeMax(int millis) {
            config.recordTimeMax = millis;
            return this;
        }

        public Buidler recordTimeMin(int millis) {
            config.recordTimeMin = millis;
            return this;
        }

        public Buidler videoBitrate(int bitrate) {
            config.videoBitrate = bitrate;
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            config.smallVideoWidth = width;
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            config.smallVideoHeight = height;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            config.captureThumbnailsTime = seconds;
            return this;
        }

        public MediaRecorderConfig build() {
            return config;
        }
    }
}
