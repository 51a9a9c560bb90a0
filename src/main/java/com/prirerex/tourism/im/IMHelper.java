/*
 * Static pass-through to RongIM: init and connect with a token, disconnect or log out, forward
 * unread counts to an UnreadCountListener, fill the user-info cache that chat screens read, and
 * open a private chat.
 */
package com.prirerex.tourism.im;

import android.content.Context;
import android.net.Uri;

import com.prirerex.tourism.basecomponent.utils.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * RongIM wrapper: connection, unread count, known users and the chat entry.
 */
public final class IMHelper {

    public static void init(Context context) {
        RongIM.init(context);
    }

    public static void connect(String token) {
        // Both outcomes are only logged; a failed connect is not retried here and callers are not
        // told.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                LogUtils.log("IM connected: " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.log("IM connect failed: " + errorCode);
            }
        });
    }

    public static void disconnect() {
        RongIM.getInstance().disconnect();
    }

    public static void logout() {
        RongIM.getInstance().logout();
    }

    /**
     * null stops the updates.
     */
    public static void setUnreadCountListener(UnreadCountListener listener) {
        // The method reference adapts UnreadCountListener to RongIM's own callback type.
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(listener == null ? null : listener::onUnreadCount);
    }

    /**
     * Names and portraits the chat screens show for these users.
     */
    public static void setUsers(List<IMUser> users) {
        // Users are pushed one by one; a null portrait URL becomes a null Uri instead of being
        // parsed.
        for (IMUser user : users) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.id, user.name,
                    user.portraitUrl == null ? null : Uri.parse(user.portraitUrl)));
        }
    }

    public static void startChat(Context context, String targetId, String title) {
        RongIM.getInstance().startPrivateChat(context, targetId, title);
    }
}
