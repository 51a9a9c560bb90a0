/*
 * Plays a recorded video passed in by intent and lets the user either confirm it or leave.
 * initViews reads the video and screenshot URIs and sets up the GSY player with an Exo2-backed
 * manager, a screenshot thumbnail, a rotation helper for fullscreen and a confirm-exit dialog,
 * then starts playback. The confirm button broadcasts both URIs and closes the screen. Lifecycle
 * callbacks pause, resume and release whichever player is current. The prepared and paused flags
 * decide whether a rotation switches the player to fullscreen.
 */
package com.prirerex.tourism.video.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.BroadcastActions;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.video.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class VideoPreviewActivity extends BaseActivity {
    private String videoUri;
    private String screenshotUri;
    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;
    /**
     * Set only by the onPrepared callback, so a rotation before the video is ready never triggers
     * fullscreen.
     */
    boolean playerPrepared;
    /**
     * True between onPause and onResume, so a configuration change while the screen is in the
     * background leaves the player alone.
     */
    boolean paused;
    /**
     * Built on the first back-button tap and shown again on later taps instead of being rebuilt.
     */
    AlertDialog exitDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    public final void initViews() {
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        screenshotUri = intent.getStringExtra("video_screenshot");
        // Without a video URI there is nothing to play, so the screen shows a toast and closes
        // before any player setup.
        if(videoUri == null){
            ToastUtils.show(activityContext, "视频无法播放");
            finish();
            return;
        }
        toolbar.setVisibility(View.GONE);
        findViewById(R.id.video_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(BroadcastActions.VIDEO_ACTION);
                // Receivers of VIDEO_ACTION must read these keys, which differ from the incoming
                // extra names video_uri and video_screenshot.
                intent.putExtra("videoUri", videoUri);
                intent.putExtra("videoScreenshotUri", screenshotUri);
                sendBroadcast(intent);
                finish();
            }
        });
        videoPlayer = findViewById(R.id.video_preview);
        // The Exo2-based play manager is chosen through the static PlayerFactory before setUp, so
        // it is in place when the player for this URI is prepared.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        // Plays without caching and with an empty title.
        videoPlayer.setUp(videoUri, false, "");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageURI(Uri.parse(screenshotUri));
        // The center-cropped screenshot is shown in the player until playback starts.
        videoPlayer.setThumbImageView(imageView);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        //设置返回按键功能
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation to and from fullscreen goes through OrientationUtils rather than the
                // button's default handling.
                orientationUtils.resolveByClick();
            }
        });
        // Turns off the swipe gestures on the inline player.
        videoPlayer.setIsTouchWiget(false);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button finishes the activity and the positive one only closes the
                // dialog; because the dialog is not cancelable, the user must pick one of them.
                if (exitDialog == null) {
                    exitDialog = new AlertDialog.Builder(VideoPreviewActivity.this)
                            .setTitle(R.string.hint)
                            .setMessage(R.string.record_camera_exit_dialog_message)
                            .setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                            .setCancelable(false)
                            .show();
                } else {
                    exitDialog.show();
                }
            }
        });
        videoPlayer.startPlayLogic();
        // The callback only records preparation in playerPrepared, which onConfigurationChanged
        // checks.
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                playerPrepared = true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Returns the screen to portrait before asking GSYVideoManager to leave fullscreen.
            orientationUtils.backToProtVideo();
        }
        // True when a fullscreen window was closed; the back press is then consumed and the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // getCurrentPlayer is the fullscreen player when one is showing and the inline one
        // otherwise, so pause and resume reach whichever player is visible.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // released prepared or not: a player left before it was ready holds its decoder too
        videoPlayer.getCurrentPlayer().release();
        // The inline player is released after the current one, then the orientation listener is
        // released and the field is cleared.
        videoPlayer.release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        videoPlayer = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a prepared player that is not paused follows a rotation into fullscreen; the two
        // true flags hide the action bar and the status bar.
        if (playerPrepared && !paused) {
            //如果旋转了就全屏
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public final void initData() {

    }
}
