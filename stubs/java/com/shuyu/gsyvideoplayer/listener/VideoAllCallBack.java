// Stand-in for GSYVideoPlayer's VideoAllCallBack: player events (only onPrepared is used).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);
}
