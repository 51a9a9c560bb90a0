/*
 * Handles the permission result for a picker that holds an activity. When the permissions are
 * granted, it opens the Matisse image chooser with camera capture. Otherwise it shows a toast.
 */
package com.prirerex.tourism.visitor.utils.picker;

import android.widget.Toast;

import com.prirerex.tourism.visitor.utils.GlideImageEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.functions.Consumer;

/**
 * Only created when the helper holds an activity. It reads activity and maxCount from the
 * helper when the result arrives.
 */
final class ActivityPermissionCallback implements Consumer {
    /**
     * Read at result time for activity and maxCount, so both reflect the helper's state then.
     */
    final ImagePickerHelper imagePickerHelper;

    ActivityPermissionCallback(ImagePickerHelper imagePickerHelper) {
        this.imagePickerHelper = imagePickerHelper;
    }

    /**
     * The library emits one Boolean, which is cast here; any other type would throw
     * ClassCastException.
     */
    @Override
    public final void accept(Object aBoolean) throws Exception {
        if ((Boolean) aBoolean) {//所有的权限都授权了
            // The result comes back to the activity under request code 273. The authority given to
            // CaptureStrategy must name a FileProvider declared in the manifest, since captured
            // photos are shared through it.
            Matisse.from(imagePickerHelper.activity)
                    .choose(MimeType.ofImage())
                    .maxSelectable(imagePickerHelper.maxCount)
                    .capture(true)
                    .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.prirerex.tourism.visitor.fileProvider"))
                    .imageEngine(new GlideImageEngine())
                    .forResult(273);
        } else {
            Toast.makeText(imagePickerHelper.activity, "请给与相应权限", Toast.LENGTH_SHORT).show();
        }
    }
}
