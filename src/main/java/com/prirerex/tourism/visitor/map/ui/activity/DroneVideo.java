/*
 * Points a VideoView at a fixed RTMP live address and starts playback as soon as the views are set
 * up; no data is loaded and no other behaviour is added.
 */
package com.prirerex.tourism.visitor.map.ui.activity;

import android.os.Bundle;
import android.widget.VideoView;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.visitor.R;

public class DroneVideo extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_drone_video;
    }

    @Override
    public final void initViews() {
        VideoView videoView=findViewById(R.id.drone_player);
        String url="rtmp://203.0.113.10:33332/live/1";
        videoView.setVideoPath(url);
        videoView.start();

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void initData() {

    }
}
