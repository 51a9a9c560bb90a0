// Stand-in for GSYVideoPlayer's PlayerFactory: keeps the chosen playback core (the stand-in player always uses VideoView).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
