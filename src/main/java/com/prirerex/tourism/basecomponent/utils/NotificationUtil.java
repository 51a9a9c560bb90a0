/*
 * Posts one auto-cancelling notification on a shared channel. Tapping it starts the given activity
 * intent in a new task.
 */
package com.prirerex.tourism.basecomponent.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏消息，点击启动给定的 intent
 */
public final class NotificationUtil {
    private static final String CHANNEL_ID = "message";

    public static void showNotification(Context context, int id, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8. Creating an existing channel again leaves it as
            // it is, so this call can repeat on every notification.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // id is both the request code and the notification id. A new id gives a separate entry,
        // while the same id replaces the notification and, through FLAG_UPDATE_CURRENT, the
        // pending intent's extras. NEW_TASK is needed because the context may not be an activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
