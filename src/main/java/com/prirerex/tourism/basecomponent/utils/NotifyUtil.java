package com.prirerex.tourism.basecomponent.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 同 NotificationUtil
 */
public final class NotifyUtil {

    public static void showNotification(Context context, int id, String title, String content, Intent intent) { NotificationUtil.showNotification(context, id, title, content, intent); }
}
