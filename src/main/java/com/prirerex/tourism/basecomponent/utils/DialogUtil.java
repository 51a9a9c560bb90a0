/*
 * Returns AlertDialog builders that are not yet shown, so callers can add to them before calling
 * show().
 */
package com.prirerex.tourism.basecomponent.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 对话框
 */
public final class DialogUtil {

    public static AlertDialog.Builder getBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** 确认框：点“确定”执行 listener，“取消”关闭 */
    public static AlertDialog.Builder getConfirmDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // A null negative listener just dismisses the dialog. The titled variant passes a null
        // message, so only the title and the two buttons appear.
        return getBuilder(context).setMessage(msg).setPositiveButton("确定", listener).setNegativeButton("取消", null);
    }

    /** 带标题的确认框 */
    public static AlertDialog.Builder getTitledConfirmDialog(Context context, String title, DialogInterface.OnClickListener listener) {
        return getConfirmDialog(context, null, listener).setTitle(title);
    }
}
