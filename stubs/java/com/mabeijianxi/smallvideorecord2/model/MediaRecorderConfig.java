// Stand-in for smallvideorecord2's MediaRecorderConfig: the recording settings, built with its Buidler; the stand-in
// recorder makes a placeholder recording, so it keeps none of them.
package com.mabeijianxi.smallvideorecord2.model;

public class MediaRecorderConfig {

    public static class Buidler {

        public Buidler fullScreen(boolean fullScreen) {
            return this;
        }

        public Buidler recordTimeMax(int millis) {
            return this;
        }

        public Buidler recordTimeMin(int millis) {
            return this;
        }

        public Buidler videoBitrate(int bitrate) {
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig();
        }
    }
}
