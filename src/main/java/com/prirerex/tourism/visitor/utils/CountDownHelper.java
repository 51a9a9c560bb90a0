/*
 * Runs a one-second countdown on a text button. start() turns the background gray and creates a
 * TickerTimer whose ticks write the remaining seconds and whose finish restores the label and the
 * themed background. The timer, the format and the text view are fields of the outer helper, which
 * the inner timer reads.
 */
package com.prirerex.tourism.visitor.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.prirerex.tourism.visitor.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class CountDownHelper {
    public TextView textView;
    /**
     * The default run length is 60,000 ms. Change it before start(), because only start() reads
     * it.
     */
    public long durationMillis = 60_000;
    public TickerTimer timer;

    public CountDownHelper(TextView view){
        this.textView=view;
    }

    public final class TickerTimer extends CountDownTimer {
        public TickerTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        /**
         * Called about every 1,000 ms. Formatting 45,000 ms with the "ss" pattern gives 45, which
         * is shown with the seconds suffix.
         */
        @Override
        public final void onTick(long millisUntilFinished) {
            // dateFormat is assigned by start() (or by the caller) before the first tick.
            remainingText = dateFormat.format(millisUntilFinished);
            if (textView!=null){
                textView.setText(remainingText+"秒");
            }
        }

        @Override
        public final void onFinish() {
            if (textView!=null){
                textView.setText("获取验证码");
                textView.setBackgroundResource(R.drawable.bg_btn_theme);
            }
        }
    }

    public SimpleDateFormat dateFormat;
    String remainingText;

    /**
     * Starts the resend countdown on the code button: seconds left as text, a gray background until it ends.
     */
    public final void start() {
        dateFormat = new SimpleDateFormat("ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT +8:00"));
        // Each call creates a new timer and drops the old reference, so call cancelTimer() first
        // if a countdown may still be running.
        timer = new TickerTimer(durationMillis);
        textView.setBackgroundResource(R.drawable.bg_btn_gray);
        timer.start();
    }

    /**
     * 取消计时器
     */
    public final void cancelTimer() {
        // If start() never ran, timer is null and the resulting exception is swallowed, so this
        // may be called at any time.
        try {
            timer.cancel();
        } catch (Exception ignored) {
        }
    }
}
