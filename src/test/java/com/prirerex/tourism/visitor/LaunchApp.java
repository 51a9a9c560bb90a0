/*
 * Starts the app as a launcher would and follows it screen by screen: each Activity is built with
 * Robolectric, the Intent it starts is read back from its shadow and built in turn by open, and
 * screenshot draws every screen reached. The server on port 27080 runs for the whole walk and is
 * stopped in finally.
 */
package com.prirerex.tourism.visitor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.ui.act.GuideActivity;
import com.prirerex.tourism.visitor.self.ui.act.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, against the stand-in server: the launcher's StartActivity, the user allowing
 * its permissions, then the screen it opens (the guide on a first run, whose last page's button goes on to the
 * main tabs). Each screen reached is saved as target/screenshots/&lt;Activity&gt;.png.
 * Not part of `mvn test` (its name is not a test name); run it with `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Started before any activity so the first screen's requests are answered; the finally
        // below frees the port even when a step fails.
        StandInServer server = StandInServer.start(27080);
        try {
            Activity start = Robolectric.buildActivity(StartActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            screenshot(start);
            // Robolectric shows no permission dialog, so the request StartActivity made is read
            // from its shadow, granted on the application, and answered by calling
            // onRequestPermissionsResult with PERMISSION_GRANTED for every entry, the result array
            // matching the request's length.
            ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
            shadowOf(App.app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // StartActivity finishes itself once it has moved on, so its next started Intent is
            // ready to read.
            TestSupport.waitFor(start::isFinishing);
            Activity screen = open(shadowOf(start).getNextStartedActivity());
            // Only a first run reaches GuideActivity; setCurrentItem(2) turns to the third page,
            // where the button is.
            if (screen instanceof GuideActivity) {
                ((ViewPager) screen.findViewById(R.id.guideActivity_vp)).setCurrentItem(2);
                screenshot(screen);
                screen.findViewById(R.id.guideActivity_bt_experience_now).performClick();
                screen = open(shadowOf(screen).getNextStartedActivity());
            }
            screenshot(screen);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class comes from the Intent's explicit component name; the cast cannot be checked at
        // run time, hence the suppression.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the server's answers arrive for two seconds, then draws the window into target/screenshots. */
    private static void screenshot(Activity activity) throws Exception {
        // Two seconds of wall-clock time pass inside waitFor, then the main looper runs what is
        // queued, so views filled from the server's answers are drawn.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the Config qualifiers: 360 by
        // 640 dp at xhdpi is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Named by the activity's simple class name, so a later screenshot of the same class
        // replaces the earlier file; mkdirs creates the folder when it is missing.
        File file = new File("target/screenshots", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
