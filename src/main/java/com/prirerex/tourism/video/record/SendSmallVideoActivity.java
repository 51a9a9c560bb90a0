/*
 * Shows no screen of its own: it reads the video and screenshot extras, then either broadcasts
 * them once under VIDEO_ACTION or shows a toast when the video is missing, and finishes.
 */
package com.prirerex.tourism.video.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prirerex.tourism.basecomponent.utils.BroadcastActions;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;

/**
 * The recorder's "over" screen for follow-up reports: hands the recorded video and its screenshot
 * to the waiting form by broadcast, as VideoPreviewActivity does on confirm, then closes.
 */
public class SendSmallVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoUri = getIntent().getStringExtra("video_uri");
        // Without a video nothing is broadcast; the screenshot is never sent alone.
        if (videoUri == null) {
            ToastUtils.show(this, "视频无法播放");
        } else {
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.VIDEO_ACTION);
            intent.putExtra("videoUri", videoUri);
            // Sent even when null; the incoming keys video_uri and video_screenshot go out as
            // videoUri and videoScreenshotUri.
            intent.putExtra("videoScreenshotUri", getIntent().getStringExtra("video_screenshot"));
            sendBroadcast(intent);
        }
        finish();
    }
}
