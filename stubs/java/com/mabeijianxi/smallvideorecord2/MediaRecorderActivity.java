// Stand-in for smallvideorecord2's MediaRecorderActivity: the camera recorder; it "records" a tiny placeholder video and screenshot
// into the cache path and hands them to the "over" activity as the recorder does (extras video_uri, video_screenshot).
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Not an Activity here, only a holder of goSmallVideoRecorder; in the library this class is the
 * recording Activity that the method starts.
 */
public class MediaRecorderActivity {
    // An MP4 holding only its file-type box (isom): a valid but empty video.
    private static final byte[] EMPTY_MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    public static void goSmallVideoRecorder(Activity activity, String overActivityClass, MediaRecorderConfig config) {
        String cachePath = JianXiCamera.getVideoCachePath();
        File dir = cachePath != null ? new File(cachePath) : activity.getCacheDir();
        String name = String.valueOf(System.currentTimeMillis());
        File video = new File(dir, name + ".mp4");
        File screenshot = new File(dir, name + ".jpg");
        dir.mkdirs();
        try (OutputStream videoOut = new FileOutputStream(video);
             OutputStream shotOut = new FileOutputStream(screenshot)) {
            videoOut.write(EMPTY_MP4);
            Bitmap.createBitmap(64, 48, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, shotOut);
        } catch (IOException e) {
            Log.e("MediaRecorderActivity", "recording failed", e);
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, overActivityClass)
                .putExtra("video_uri", video.getAbsolutePath())
                .putExtra("video_screenshot", screenshot.getAbsolutePath()));
    }
}
