// Stand-in for GSYVideoPlayer's GSYSampleCallBack: a VideoAllCallBack with empty bodies to override.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }
}
