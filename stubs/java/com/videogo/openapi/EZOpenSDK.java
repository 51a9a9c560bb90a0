// Stand-in for the EZOpen (Ys7) SDK: the camera cloud; there is none to reach, so its players get no stream.
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {
    private static final EZOpenSDK instance = new EZOpenSDK();

    public static void showSDKLog(boolean show) {
    }

    public static void enableP2P(boolean enable) {
    }

    public static void initLib(Application application, String appKey) {
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public void setAccessToken(String accessToken) {
    }

    /**
     * The serial and camera number are ignored; the real SDK binds the player to that device.
     */
    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer();
    }

    public void releasePlayer(EZPlayer player) {
    }
}
