// Stand-in for GSYVideoPlayer's PlayerFactory: the choice of playback core; the stand-in player always uses VideoView.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    /**
     * The class is ignored here; GSYVideoPlayer switches its playback core to it.
     */
    public static void setPlayManager(Class<?> manager) {
    }
}
