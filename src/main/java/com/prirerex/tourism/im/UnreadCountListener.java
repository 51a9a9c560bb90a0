/*
 * Registered through IMHelper.setUnreadCountListener, which forwards RongIM's unread-count
 * callback here.
 */
package com.prirerex.tourism.im;

/**
 * Told the number of unread IM messages whenever it changes.
 */
public interface UnreadCountListener {
    void onUnreadCount(int count);
}
