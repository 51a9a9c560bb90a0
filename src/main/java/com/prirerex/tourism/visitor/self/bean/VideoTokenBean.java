package com.prirerex.tourism.visitor.self.bean;

/**
 * Camera cloud token holder kept by App.setVideoPlayer; no member is read.
 */
public class VideoTokenBean {
}
