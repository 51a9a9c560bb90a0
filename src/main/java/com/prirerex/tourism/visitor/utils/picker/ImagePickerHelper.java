/*
 * Starts image or video selection for either an activity or a fragment. Image selection stores
 * maxCount, asks for storage and camera permissions, and hands the result to the matching
 * callback, which opens the chooser. Video selection shows a menu to record a clip, pick a local
 * video or cancel.
 */
package com.prirerex.tourism.visitor.utils.picker;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dxngxhl.imageselection.MediaSelector;
import com.prirerex.tourism.basecomponent.widght.MenuDialog;
import com.prirerex.tourism.video.record.VideoPreviewActivity;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.utils.GlideImageEngine;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.Arrays;

public final class ImagePickerHelper implements MediaSelector {
    /**
     * Each constructor sets only one of fragment and activity. Every branch checks activity first
     * and falls back to fragment.
     */
    Fragment fragment;
    FragmentActivity activity;
    /**
     * Reused across calls; selectVideo replaces its click listener each time.
     */
    MenuDialog menuDialog = new MenuDialog();
    /**
     * The menu indices drive selectVideo: 0 records, 1 picks a local video, and 2 falls through
     * with no action.
     */
    String[] menuItems = {"拍摄", "本地视频", "取消"};
    /**
     * Written by selectImage and read by the permission callbacks.
     */
    public int maxCount;

    public ImagePickerHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public ImagePickerHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Permission results arrive later on the callbacks, so the chooser opens only after the user
     * answers.
     */
    @Override
    public final void selectImage(int maxCount) {
        if (activity != null) {
            // Stored before asking for permissions, because the callback reads maxCount from
            // this helper.
            this.maxCount = maxCount;
            new RxPermissions(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.CAMERA).subscribe(new ActivityPermissionCallback(this));

        } else {
            this.maxCount = maxCount;
            new RxPermissions(fragment)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.CAMERA).subscribe(new FragmentPermissionCallback(this));
        }
    }

    @Override
    public final void selectVideo() {
        menuDialog.onItemClickListener = new MenuDialog.OnItemClickListener() {
            @Override
            public final void onItemClick(int index) {
                if (index == 0) {
                    // Recording runs from 2,000 ms to 20,000 ms, with the bitrate set to App.W
                    // times App.H.
                    MediaRecorderConfig config = new MediaRecorderConfig.Buidler().fullScreen(true).recordTimeMax(20 * 1000).recordTimeMin(2 * 1000).videoBitrate(App.W * App.H).smallVideoWidth(App.W).smallVideoHeight(App.H).captureThumbnailsTime(1).build();
                    // The finished clip goes to VideoPreviewActivity, which is passed by class
                    // name. A fragment supplies its activity as the context.
                    MediaRecorderActivity.goSmallVideoRecorder(activity == null ? fragment.getActivity() : activity, VideoPreviewActivity.class.getName(), config);
                } else if (index == 1) {
                    if (activity != null) {
                        // Picks one video without camera capture; the result arrives under request
                        // code 274.
                        Matisse.from(activity).choose(MimeType.ofVideo()).maxSelectable(1).capture(false).imageEngine(new GlideImageEngine()).forResult(274);
                    } else {
                        Matisse.from(fragment).choose(MimeType.ofVideo()).maxSelectable(1).capture(false).imageEngine(new GlideImageEngine()).forResult(274);
                    }
                }
            }
        };
        // Activities show the menu on their own fragment manager and fragments on their child
        // manager, so the dialog's lifetime follows the caller.
        if (activity != null) {
            menuDialog.showMenu(activity.getSupportFragmentManager(), Arrays.asList(menuItems));
        } else {
            menuDialog.showMenu(fragment.getChildFragmentManager(), Arrays.asList(menuItems));
        }

    }
}
