// Stand-in for ShareSDK's Platform: QQ/WeChat sign-in; nobody is signed in unless a test sets a user id with setTestAnswer.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private static String testUserId;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** A test's answer: the user id every later sign-in returns; null (the default) = not signed in. */
    public static void setTestAnswer(String userId) {
        testUserId = userId;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        db.data.clear();
    }

    /**
     * This is ignored here; in ShareSDK, SSOSetting(true) turns off sign-in through the installed
     * client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No QQ/WeChat client app stands behind this stand-in. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /** Signs in and fetches the user; the answer comes on a worker thread, as the SDK's does. */
    public void showUser(String account) {
        final String userId = testUserId;
        final PlatformActionListener l = listener;
        new Thread(() -> {
            if (userId == null) {
                l.onError(this, ACTION_USER_INFOR, new Throwable(getName() + ": not signed in"));
                return;
            }
            db.data.put("userID", userId);
            l.onComplete(this, ACTION_USER_INFOR, new HashMap<>(db.data));
        }).start();
    }
}
