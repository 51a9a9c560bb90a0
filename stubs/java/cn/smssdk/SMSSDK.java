// Stand-in for SMSSDK: SMS code request and check; both fail (not verified) unless a test calls setTestVerified(true).
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final ArrayList<EventHandler> handlers = new ArrayList<>();
    private static boolean testVerified;

    /** A test's answer: true = codes are sent and every submitted code is accepted. Default false. */
    public static void setTestVerified(boolean verified) {
        testVerified = verified;
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        report(EVENT_GET_VERIFICATION_CODE, country, phone);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        report(EVENT_SUBMIT_VERIFICATION_CODE, country, phone);
    }

    /**
     * Handlers hear at once on the caller's thread, and the submitted code is never looked at.
     * SMSSDK instead answers later from another thread, after checking with its server.
     */
    private static void report(int event, String country, String phone) {
        Object data;
        if (testVerified) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("country", country);
            map.put("phone", phone);
            data = map;
        } else {
            data = new Throwable("SMS verification unavailable: not verified");
        }
        ArrayList<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(event, testVerified ? RESULT_COMPLETE : RESULT_ERROR, data);
        }
    }
}
