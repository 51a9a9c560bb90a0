// Stand-in for SMSSDK's GUI RegisterPage: the phone verification page; it reports "not verified" unless a test sets a verified phone.
package cn.smssdk.gui;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.HashMap;

public class RegisterPage {
    private static String testPhone;
    private EventHandler callback;

    /** A test's answer: the phone the page verifies; null (the default) = not verified. */
    public static void setTestAnswer(String phone) {
        testPhone = phone;
    }

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        // No page opens here and the callback fires at once. RegisterPage shows its screens and
        // calls back only when the user is done.
        if (testPhone == null) {
            callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_ERROR, new Throwable("phone not verified"));
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", "86");
        data.put("phone", testPhone);
        callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, data);
    }
}
