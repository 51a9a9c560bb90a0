/*
 * Handles the permission result for a picker that holds a fragment. When the permissions are
 * granted, it opens the Matisse image chooser with camera capture. Otherwise it shows a toast.
 */
package com.prirerex.tourism.visitor.utils.picker;

import android.widget.Toast;

import com.prirerex.tourism.visitor.utils.GlideImageEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.functions.Consumer;

final class FragmentPermissionCallback implements Consumer {

    /**
     * The helper supplies fragment and maxCount when the result arrives.
     */
    final ImagePickerHelper imagePickerHelper;

    FragmentPermissionCallback(ImagePickerHelper imagePickerHelper) {
        this.imagePickerHelper = imagePickerHelper;
    }

    /**
     * The library emits one Boolean, which is cast here.
     */
    @Override
    public final void accept(Object aBoolean) throws Exception {
        if ((Boolean) aBoolean) {//所有的权限都授权了
            // The result is delivered to the fragment under request code 273. The CaptureStrategy
            // authority must match a FileProvider declared in the manifest.
            Matisse.from(imagePickerHelper.fragment)
                    .choose(MimeType.ofImage())
                    .maxSelectable(imagePickerHelper.maxCount)
                    .capture(true)
                    .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.dxngxhl.imageselects.fileProvider"))
                    .imageEngine(new GlideImageEngine())
                    .forResult(273);
        } else {
            // A fragment is not a Context, so the toast uses its activity.
            Toast.makeText(imagePickerHelper.fragment.getActivity(), "请给与相应权限", Toast.LENGTH_SHORT).show();
        }
    }
}
