// Stand-in for the Baidu Map SDK's marker Animation: its timing settings; the stand-in map draws no frames.
package com.baidu.mapapi.animation;

public abstract class Animation {

    public void setDuration(long duration) {
    }

    public void setRepeatCount(int count) {
    }
}
