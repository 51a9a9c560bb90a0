/*
 * Sets up a GSY player with a back button, then calls start(), which subclasses override to choose
 * the source. Pause, resume and release follow the activity's lifecycle.
 */
package com.prirerex.tourism.video.player;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prirerex.tourism.video.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays the network video of extra "path".
 */
public class VideoNetPlayerActivity extends AppCompatActivity {
    StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_player);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setOnClickListener(v -> finish());
        // Called last so an overriding start() finds videoPlayer and the layout ready.
        start();
    }

    void start() {
        // The second argument is true here, whereas PlayerActivity passes false for its local
        // file.
        videoPlayer.setUp(getIntent().getStringExtra("path"), true, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // When this returns true the press ends here and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        videoPlayer.onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
    }
}
