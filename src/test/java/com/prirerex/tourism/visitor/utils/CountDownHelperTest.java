/*
 * Runs CountDownHelper on a plain TextView under Robolectric. There the main looper is paused and
 * moves only when idleFor advances its virtual clock, so each label check happens at an exact
 * second.
 */
package com.prirerex.tourism.visitor.utils;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The code button counts the seconds down, then offers "获取验证码" again (the text the screens check before asking). */
@RunWith(RobolectricTestRunner.class)
public class CountDownHelperTest {

    @Test
    public void codeButtonCountsDownSecondsThenOffersTheCodeAgain() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        CountDownHelper countdown = new CountDownHelper(button);
        countdown.start();   // as the bind-phone and reset-password screens start it
        // The labels fit a 60-second count: 59 after one second and 09 after 51.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", button.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(50));
        // Single-digit seconds keep a leading zero.
        assertEquals("09秒", button.getText().toString());
        // This brings the total to 61 seconds, past the end of the count, so the label should be
        // back to the prompt.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("获取验证码", button.getText());
    }
}
