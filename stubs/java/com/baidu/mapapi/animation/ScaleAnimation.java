// Stand-in for the Baidu Map SDK's ScaleAnimation: a marker scale animation; the stand-in map draws no frames.
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {

    public ScaleAnimation(float... scales) {
    }
}
