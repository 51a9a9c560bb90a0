/*
 * A dialog for choosing a date and a 24-hour time. It starts at the current moment and mirrors
 * every picker change into a Calendar and the title text. On confirm it reports the chosen time to
 * the listener as seconds since the epoch.
 */
package com.prirerex.tourism.visitor.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.utils.NumberPickerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框
 */
public final class DateTimeDialog extends Dialog implements
        DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    //选择日期
    TextView titleView;
    private Calendar calendar = null;
    private SimpleDateFormat dateFormat = null;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private OnDateSelectedListener listener = null;
    private DatePicker datePicker = null;
    private TimePicker timePicker = null;

    /**
     * @param context  上下文
     * @param listener 日期结果监听
     */
    public DateTimeDialog(Activity context, OnDateSelectedListener listener) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // This first value is replaced once updateDisplay runs in onCreate.
        dateText = dateFormat.format(System.currentTimeMillis());
        this.listener = listener;

        year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, and DatePicker.init and onDateChanged use the same
        // range.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    private String dateText;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date);
        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);
        NumberPickerUtils.setPickerWidth(App.W / 8, datePicker);
        NumberPickerUtils.setPickerWidth(App.W / 8, timePicker);
        final Button cancel = findViewById(R.id.btn_cancel);
        final Button sure = findViewById(R.id.btn_sure);
        titleView = findViewById(R.id.date_title);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // Dividing the epoch milliseconds by 1000 truncates to whole seconds; for
                    // example, 1700000000123 ms becomes 1700000000.
                    listener.onDateSelected(calendar.getTime().getTime() / 1000);
                }
                dismiss();
            }
        });
        // This runs after titleView is found, because the callbacks call updateDisplay, which
        // writes to titleView.
        datePicker.init(year, month, day, this);
        timePicker.setOnTimeChangedListener(this);
//		「 時間 」24小時制/12小時制 (Boolean) 
//		再呼叫 .setIs24HourView(true); 改為24小時制
        timePicker.setIs24HourView(true);
        // Shows the starting date and time in the title before the user changes anything.
        updateDisplay();
    }

    @Override
    public final void onDateChanged(DatePicker views, int year, int monthOfYear,
                                    int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        updateDisplay();
    }

    @Override
    public final void onTimeChanged(TimePicker views, int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
        updateDisplay();
    }

    /**
     * 根据当前选择的日期和时间更新标题
     */
    private void updateDisplay() {
        // This sets only year through minute. The seconds and milliseconds from
        // Calendar.getInstance in the constructor stay set, so they are part of the reported
        // timestamp.
        calendar.set(year, month, day, hour, minute);
        dateText = dateFormat.format(calendar.getTime());
        titleView.setText(dateText);
    }

    /**
     * The value passed to onDateSelected is in seconds, not milliseconds.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(long timeStamp);
    }
}
