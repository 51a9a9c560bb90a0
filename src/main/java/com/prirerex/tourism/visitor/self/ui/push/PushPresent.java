/*
 * Presenter for the push screen: each request method subscribes to a PushModel stream on the IO
 * scheduler and delivers results on the Android main thread, so view callbacks can touch widgets.
 * Case types and regions go through CaseTypeObserver and RegionObserver, while publish parses the
 * raw response itself. The view is fetched with getView when each result arrives and cast to
 * PushContractView, so it must implement that interface.
 */
package com.prirerex.tourism.visitor.self.ui.push;

import android.app.Activity;

import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.mvp.BasePresenter;
import com.prirerex.tourism.basecomponent.mvp.ModelContract;
import com.prirerex.tourism.basecomponent.utils.JsonUtils;
import com.prirerex.tourism.video.record.SendSmallVideoActivity;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class PushPresent extends BasePresenter implements PushContract.PushContractPresenter {
    @Override
    public final ModelContract createModel() {
        return new PushModel();
    }

    public final void publish(RequestBody requestBody) {
        ((PushContract.PushContractModel) getModel()).publish(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public final void accept(ResponseBody responseBody) throws Exception {
                        // string() reads and consumes the whole body, so it is read once here and
                        // then parsed as JSON into BaseResult.
                        String str = responseBody.string();
                        BaseResult baseResult = JsonUtils.fromJson(str, BaseResult.class);
                        // The server's success flag, not the HTTP outcome, picks the callback; a
                        // false flag forwards the server's error text.
                        if (baseResult.success) {
                            ((PushContract.PushContractView) getView()).onPublishSuccess();
                        } else {
                            ((PushContract.PushContractView) getView()).showError(baseResult.error);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Network failures, and exceptions thrown by the success consumer above, land
                    // here and show a fixed message instead of the cause.
                    @Override
                    public final void accept(Throwable throwable) throws Exception {
                        ((PushContract.PushContractView) getView()).showError("失败");
                    }
                });

    }

    public final void getCaseTypes() {
        ((PushContract.PushContractModel) getModel()).getCaseTypes().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CaseTypeObserver(this, getView()));
    }

    public final void getRegions() {
        ((PushContract.PushContractModel) getModel()).getRegions().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RegionObserver(this, getView()));
    }

    public static void startRecording(Activity activity) {
        // Limits are passed as 10*1000 = 10000 for the longest recording, 2*1000 = 2000 for the
        // shortest and 600*1024 = 614400 for the bitrate; the recorder then opens
        // SendSmallVideoActivity by class name.
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .fullScreen(false)
                .recordTimeMax(10 * 1000)
                .recordTimeMin(2 * 1000)
                .videoBitrate(600 * 1024)
                .captureThumbnailsTime(1)
                .build();
        MediaRecorderActivity.goSmallVideoRecorder(activity, SendSmallVideoActivity.class.getName(), config);
    }
}
