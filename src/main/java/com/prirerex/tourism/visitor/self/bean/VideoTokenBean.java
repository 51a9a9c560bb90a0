package com.prirerex.tourism.visitor.self.bean;

/**
 * Camera cloud token holder kept by App.setVideoToken; no member is read.
 */
public class VideoTokenBean {
}
