/*
 * Models one grid cell as a mutable holder. The constructor fixes the placeholder id, and setPath,
 * setVideoPath and setVideo fill in the rest afterwards.
 */
package com.prirerex.tourism.visitor.self.bean;

/**
 * One cell of a case media grid: the placeholder drawable imageInt until a local image path is set;
 * a video cell also keeps the video file path, with the screenshot as its path.
 */
public class CaseImageBean {
    /**
     * Public and mutable, unlike the other fields, so callers can change it directly without a
     * setter.
     */
    public int imageInt;
    private String path;
    private String videoPath;
    private boolean video;

    public CaseImageBean(int imageInt) {
        this.imageInt = imageInt;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
