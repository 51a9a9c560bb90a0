// Stand-in for dxngxhl imageselection t2's MediaItem: one grid entry, an image or a video with its thumbnail.
package com.dxngxhl.imageselection.t2;

public class MediaItem {
    public String imagePath;
    public String videoPath;
    public boolean isVideo;

    public MediaItem(String path, boolean isVideo) {
        this(path, isVideo ? path : null, isVideo);
    }

    public MediaItem(String imagePath, String videoPath, boolean isVideo) {
        this.imagePath = imagePath;
        this.videoPath = videoPath;
        this.isVideo = isVideo;
    }
}
