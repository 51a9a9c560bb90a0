/*
 * Records the screen size and status bar height at start-up, publishes itself through the static
 * app field, and watches every activity through its own lifecycle callbacks. A count of started
 * activities becomes a foreground or background event for the subclass. The latest started or
 * resumed activity is kept as the current one until it is destroyed.
 */
package com.prirerex.tourism.basecomponent.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 应用基类：屏幕尺寸、前后台状态与当前界面
 */
public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static BaseApplication app;
    /**
     * These pixel sizes are read once in onCreate and do not follow later rotation or resizing.
     */
    public static int W, H, statusBarH;

    /** 应用是否在前台 */
    public boolean isForeground;
    private int startedCount;
    private Activity nowActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        W = metrics.widthPixels;
        H = metrics.heightPixels;
        // Looks up the platform's own status_bar_height dimension by name and converts it to
        // pixels.
        statusBarH = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        registerActivityLifecycleCallbacks(this);
        // SmartRefreshLayout 1.x drew a header and footer of its own; the 2.x kernel takes them from its classics modules.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public Activity getNowActivity() {
        return nowActivity;
    }

    public abstract String getTinkerId();

    /** 应用切到后台（true）或回到前台（false）时调用 */
    public abstract void appBackground(boolean isBackground, Activity activity);

    @Override
    public void onActivityStarted(Activity activity) {
        nowActivity = activity;
        // Only the step from 0 to 1 reports foreground. When one activity opens another, the new
        // one starts before the old one stops, so the count stays above zero. Example: A started
        // (1), B started (2), A stopped (1).
        if (startedCount++ == 0) {
            isForeground = true;
            appBackground(false, activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        nowActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the step back to zero reports background, passing the activity that stopped last.
        if (--startedCount == 0) {
            isForeground = false;
            appBackground(true, activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only if it is still the current one, so a later activity that
        // has already taken over is kept.
        if (nowActivity == activity) {
            nowActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
