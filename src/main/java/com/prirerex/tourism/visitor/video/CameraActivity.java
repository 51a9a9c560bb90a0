/*
 * Shows one camera's place, remark and live video. initData asks the map API for the camera whose
 * id came in the launch intent on an IO thread, then, back on the main thread, fills the two text
 * views and starts an EZPlayer for the camera's number. A failed request and a play failure
 * reported to playerHandler both set the status view to the same no-stream text. onDestroy
 * releases the player only when a successful answer created one.
 */
package com.prirerex.tourism.visitor.video;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.map.Bean.ResponseCameraDetail;
import com.prirerex.tourism.visitor.map.api.MapApiHolder;
import com.prirerex.tourism.visitor.map.ui.map.ApiCallback;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Live view of one camera (extra "id"): the camera's place and remark, and its EZOpen live stream.
 */
public class CameraActivity extends BaseActivity {
    TextView statusView;
    TextView placeView;
    TextView remarkView;
    EZPlayer player;
    /**
     * Bound to the main looper so it can touch statusView. It returns true for every message, so
     * all player messages count as handled, and only the real-play failure changes the screen.
     */
    Handler playerHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == EZPlayer.MSG_REALPLAY_PLAY_FAIL) {
            statusView.setText("暂无视频流");
        }
        return true;
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initViews() {
        setTitle("视频监控");
        statusView = findViewById(R.id.camera_status);
        placeView = findViewById(R.id.camera_place);
        remarkView = findViewById(R.id.camera_remark);
    }

    @Override
    public void initData() {
        // A missing "id" extra sends 0 rather than stopping the request.
        MapApiHolder.getMapApi().getCameraInfo(App.getUid(), 4, getIntent().getIntExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ResponseCameraDetail>() {
                    @Override
                    public void onSuccess(ResponseCameraDetail model) {
                        placeView.setText(model.getReturnValue().getPlace());
                        remarkView.setText(model.getReturnValue().getRemark());
                        // The camera number is its device serial on the EZOpen cloud.
                        player = EZOpenSDK.getInstance().createPlayer(model.getReturnValue().getNumber(), 1);
                        // The handler is attached before startRealPlay so that a failure at start
                        // already reaches playerHandler.
                        player.setHandler(playerHandler);
                        player.startRealPlay();
                    }

                    @Override
                    public void onFailure(String msg) {
                        statusView.setText("暂无视频流");
                        ToastUtils.show(activityContext, msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player stays null when the request failed or has not answered, so this guard is what
        // keeps releasePlayer from getting null.
        if (player != null) {
            EZOpenSDK.getInstance().releasePlayer(player);
        }
    }
}
