/*
 * Holds static helpers and a JUnit rule shared by the Robolectric test classes. LoggedIn starts a
 * StandInServer and then calls logIn, which logs in through VisitorApiHolder and stores the raw
 * JSON answer in SpUtil under LOGIN_URL. waitFor is how every test lets answers from background
 * threads land: it alternates idling the main looper with polling a condition. pick must be called
 * just after the host has started the picker screen for a result.
 */
package com.prirerex.tourism.visitor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.utils.UrlConstants;
import com.prirerex.tourism.visitor.utils.UrlUtils;

import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the Robolectric tests share: the stand-in server's seeded account, waiting for answers that come back on
 * RxJava's worker threads, a stored login as LoginActivity stores it, and the platform picker's answer.
 */
public final class TestSupport {
    /**
     * The seeded account and its plain password. Only UrlUtils' signature of the password is sent
     * in logIn.
     */
    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "123456";

    private TestSupport() {
    }

    /** A fresh stand-in server for each test, with the seeded user logged in. */
    public static final class LoggedIn extends ExternalResource {
        private StandInServer server;

        @Override
        protected void before() throws Exception {
            // Started before logIn, because logIn needs the server to answer.
            server = StandInServer.start(27080);
            logIn();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        // Uses a wall-clock deadline because the answers come from worker threads, which idling
        // the main looper does not advance.
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling first runs whatever the worker threads posted to the main thread, and
                // only then is the condition checked. A condition that is always true therefore
                // just idles once.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // The 20 ms sleep gives the worker threads time to post before the next check.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test at once instead of being retried
            // until the deadline.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Fails when a request line that the stand-in server logged holds the secret (a password's signature). */
    public static void assertNotInUrls(String secret) {
        for (String line : StandInServer.start(27080).accessLog()) {
            assertFalse(line, line.contains(secret));
        }
    }

    /** Logs the seeded user in against the stand-in server and stores the answer where LoginActivity stores it. */
    public static void logIn() throws Exception {
        // blockingFirst waits on the calling thread for the login answer, whose body is read as
        // the raw JSON string.
        String json = VisitorApiHolder.getApi().login(ACCOUNT, UrlUtils.signature(ACCOUNT, PASSWORD), "", "")
                .blockingFirst().string();
        // Stored under the same key LoginActivity uses, so the app sees a normal stored login.
        SpUtil.putString(App.app, UrlConstants.LOGIN_URL, json);
        App.setLoginBean(null);
    }

    /**
     * Opens the picker screen that the host started and answers its platform picker as the platform does: one file's
     * Uri as the data, several as ClipData; then hands the screen's result back to the host.
     */
    public static void pick(Activity host, File... files) {
        // The host must have started the picker screen for a result. Its Intent is used both to
        // build the screen and to route the result back to the host.
        Intent screen = shadowOf(host).getNextStartedActivityForResult().intent;
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, screen).setup().get();
        Intent platform = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, platform.getAction());
        Intent answer = new Intent();
        // One file is answered as the data Uri. Several files are answered as ClipData, with the
        // first file first and the rest following in order. An empty files array would throw at
        // files[0].
        if (files.length == 1) {
            answer.setData(Uri.fromFile(files[0]));
        } else {
            ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            answer.setClipData(clip);
        }
        shadowOf(picker).receiveResult(platform, Activity.RESULT_OK, answer);
        // The host receives exactly the result code and data that the picker screen set.
        shadowOf(host).receiveResult(screen, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
