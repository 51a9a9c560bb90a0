// Stand-in for Matisse (com.zhihu.matisse.Matisse): from(activity|fragment) starts the stand-in's picker screen (ui.MatisseActivity) for the caller's result; the callers read the answer's "extra_result_selection_path" themselves.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.Set;

/**
 * Holds the activity or fragment directly, where Matisse keeps weak references, and has no
 * obtainResult or obtainPathResult for reading the picker's answer.
 */
public final class Matisse {
    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(null, fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Context context() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
