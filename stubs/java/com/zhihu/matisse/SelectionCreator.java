// Stand-in for Matisse's SelectionCreator: collects the pick options and starts the picker screen (ui.MatisseActivity) with them, for a result on the activity or fragment Matisse was built from.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    // The platform picker has no camera cell and draws its own thumbnails: capture, its strategy and the
    // engine are accepted and not used.
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        // Only the first MIME type in the set is passed on, where Matisse offers every type the
        // set holds.
        matisse.startActivityForResult(new Intent(matisse.context(), MatisseActivity.class)
                .putExtra(MatisseActivity.EXTRA_MIME_TYPE, mimeTypes.iterator().next().type)
                .putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable), requestCode);
    }
}
