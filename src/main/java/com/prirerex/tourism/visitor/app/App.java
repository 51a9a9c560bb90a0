/*
 * Application subclass that starts the app's SDKs once per process and keeps the logged-in user in
 * a static cache. onCreate stores itself in the static app field, initializes the sharing, IM,
 * camera and map SDKs, points the small-video recorder at a cache directory, and registers a
 * receiver that turns comment broadcasts into notifications. The static login accessors read that
 * cache and reload it from shared preferences when it is empty. Because they dereference app, they
 * work only after onCreate has run.
 */
package com.prirerex.tourism.visitor.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.prirerex.tourism.basecomponent.app.BaseApplication;
import com.prirerex.tourism.basecomponent.utils.ActionConstants;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.JsonUtils;
import com.prirerex.tourism.basecomponent.utils.NotificationUtil;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.im.IMHelper;
import com.prirerex.tourism.visitor.self.bean.LoginBean;
import com.prirerex.tourism.visitor.self.bean.VideoTokenBean;
import com.prirerex.tourism.visitor.utils.UrlConstants;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mob.MobSDK;
import com.videogo.openapi.EZOpenSDK;

import java.io.File;

public class App extends BaseApplication {
    public static App app;
    public boolean isFinish = false;

    @Override
    public String getTinkerId() {
        return "YOUR_TINKER_ID";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else in onCreate so that later static calls to getLoginBean can
        // reach a Context through app.
        app = this;
        MobSDK.init(this);
        IMHelper.init(this);//IM
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(false);
        File file = new File(CacheUtil.getVideoPath());
        // On ZTE devices, when the video directory does not exist, the path is rewritten from
        // /sdcard/ to /sdcard-ext/. Every branch appends a trailing "/" to the path.
        if (DeviceUtils.isZte()) {
            if (file.exists()) {
                JianXiCamera.setVideoCachePath(file.getPath() + "/");
            } else {
                JianXiCamera.setVideoCachePath(file.getPath().replace("/sdcard/", "/sdcard-ext/") + "/");
            }
        } else {
            JianXiCamera.setVideoCachePath(file.getPath() + "/");
        }
        // Runs only after the cache path has been set in the branch above.
        JianXiCamera.initialize(true,null);
       SDKInitializer.initialize(this);
        // Sets BD09LL as the coordinate type, so positions handed to the map SDK are read as that
        // type.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        CacheUtil.makeDirs(CacheUtil.getRootPath());
        intentFilter = new IntentFilter();
        intentFilter.addAction(ActionConstants.COMMENT_ACTION);
        receiver = new CommentReceiver();
        registerReceiver(receiver, intentFilter);
    }
    final class CommentReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // The id extra defaults to 0 when it is missing, and the title is fixed. Any
                // exception while building the notification becomes a generic error toast instead
                // of a crash.
                NotificationUtil.showNotification(context, intent.getIntExtra("id", 0),
                        "新的评论:", intent.getStringExtra("content"),
                        intent);
            } catch (Exception e) {
                ToastUtils.showError(context, "error");
            }
        }
    }
    IntentFilter intentFilter;
    CommentReceiver receiver;
    private static LoginBean loginBean;
    VideoTokenBean videoToken;

    public static void setLoginBean(LoginBean bean) {
        loginBean = bean;
    }

    /**
     * Loads lazily from the preference stored under UrlConstants.LOGIN_URL, with "" as the
     * default. Any parse exception leaves the cache null, so the next call tries again.
     */
    public static LoginBean getLoginBean() {
        if (loginBean == null) {
            try {
                loginBean = JsonUtils.fromJson(SpUtil.getString(app.getApplicationContext(), UrlConstants
                                .LOGIN_URL,
                        ""), LoginBean.class);
            } catch (Exception e) {
                loginBean = null;
            }
        }
        return loginBean;
    }

    public static String getUserToken() {
        // Returns "" when there is no login; getAccount does the same, and getUid returns 0.
        return getLoginBean() == null ? "" : getLoginBean().getReturnValue().getToken();
    }

    public static String getAccount() {
        return getLoginBean() == null ? "" : getLoginBean().getReturnValue().getAccount();
    }
    public static int getUid() {
        return getLoginBean() == null ? 0 : getLoginBean().getReturnValue().getId();
    }

    public void setVideoToken(VideoTokenBean bean) {
        videoToken = bean;
    }

    /**
     * initLib has to run before getInstance so that the access token is applied to an initialized
     * SDK.
     */
    public void setYsAccount(String APPKEY, String AccessToken) {
        EZOpenSDK.initLib(this, APPKEY);
        EZOpenSDK.getInstance().setAccessToken(AccessToken);
    }

    @Override
    public void appBackground(boolean isBackground, Activity activity) {

    }
}
