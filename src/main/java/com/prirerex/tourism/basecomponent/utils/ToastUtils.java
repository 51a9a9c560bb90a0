/*
 * Shows short toasts through one method. The error, success, info and warning variants all show
 * the same plain toast, so callers can keep their level names.
 */
package com.prirerex.tourism.basecomponent.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示；各级别名称都显示同一种 Toast
 */
public final class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String msg) { show(context, msg); }

    public static void showSuccess(Context context, String msg) { show(context, msg); }

    public static void showInfo(Context context, String msg) { show(context, msg); }

    public static void showWarning(Context context, String msg) { show(context, msg); }
}
