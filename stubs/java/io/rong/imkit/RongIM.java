// Stand-in for RongCloud IMKit's RongIM: the IM service; it never connects, has no unread messages unless a test sets a count,
// and has no chat screen (a chat opened is only kept in the conversation list).
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RongIM {
    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static final RongIM instance = new RongIM();
    private int unreadCount;
    private OnReceiveUnreadCountChangedListener unreadListener;
    private final HashMap<String, UserInfo> userInfos = new HashMap<>();
    private final List<Conversation> conversations = new ArrayList<>();

    /** A test's answer: the unread message count, reported to the listener now. Default 0. */
    public static void setTestUnreadCount(int count) {
        instance.unreadCount = count;
        if (instance.unreadListener != null) {
            instance.unreadListener.onMessageIncreased(count);
        }
    }

    /**
     * Does nothing here, whereas RongIM's init starts the IM SDK.
     */
    public static void init(Context ctx) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** There is no IM server to reach. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
    }

    /**
     * Empty, since nothing connects here; the SDK's disconnect ends the IM connection.
     */
    public void disconnect() {
    }

    public void logout() {
    }

    /** The current count is reported at once, and again whenever it changes. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener) {
        // Takes no conversation types, unlike the SDK, whose listener counts unread messages only
        // of the types passed with it.
        unreadListener = listener;
        if (listener != null) {
            listener.onMessageIncreased(unreadCount);
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
    }

    /** Opens the chat with targetId: the conversation is kept in the list (there is no chat screen). */
    public void startPrivateChat(Context context, String targetId, String title) {
        for (Conversation conversation : conversations) {
            if (conversation.getTargetId().equals(targetId)) {
                return;
            }
        }
        UserInfo user = userInfos.get(targetId);
        conversations.add(0, new Conversation(targetId, title != null ? title : user != null ? user.getName() : targetId));
    }

    public List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }
}
