// Stand-in for the EZOpen SDK's EZPlayer: a live-view player that reports to its handler that it gets no stream.
package com.videogo.openapi;

import android.os.Handler;

public class EZPlayer {
    /** Message sent to the handler when live view fails. */
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void startRealPlay() {
        handler.obtainMessage(MSG_REALPLAY_PLAY_FAIL).sendToTarget();
    }
}
