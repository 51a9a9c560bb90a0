package com.prirerex.tourism.visitor.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.prirerex.tourism.visitor.R;

import java.text.SimpleDateFormat;

/**
 * Counts down on textView, then restores the text and background when it finishes.
 */
public final class CountDownHelper {
    public TextView textView;
    public long durationMillis = 60_000;
    public TickerTimer timer;

    public CountDownHelper(TextView view){
        this.textView=view;
    }

    public final class TickerTimer extends CountDownTimer {
        public TickerTimer(long millisInFuture) {
            // Ticks every 1000 ms, so the text changes once a second.
            super(millisInFuture, 1000);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // dateFormat must be assigned before the first tick, because this class never sets it.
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
     * 取消计时器
     */
    public final void cancelTimer() {
        try {
            // Exceptions are swallowed, so cancelling a null timer or cancelling twice does
            // nothing.
            timer.cancel();
        } catch (Exception ignored) {
        }
    }
}
