/*
 * Formats the current device time with a pattern, and cuts fixed positions out of forecast
 * timestamps.
 */
package com.prirerex.tourism.bdmap.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The device time in the given SimpleDateFormat pattern. */
    public static String getCurrentTime(String pattern) {
        // Builds a new formatter on each call because SimpleDateFormat is not thread-safe.
        // Locale.CHINA fixes the digits and names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Today, e.g. "2026-12-16". */
    public static String getDate() {
        return getCurrentTime("yyyy-MM-dd");
    }

    /** The time of day, e.g. "10:05". */
    public static String getTime() {
        return getCurrentTime("HH:mm");
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** A forecast date such as "2026-12-16" (or "2026-12-16T00:00+08:00") as "12-16". */
    public static String formatDate(String date) {
        // Takes characters 5 to 9, which follow the four-digit year and its dash. Input shorter
        // than ten characters throws StringIndexOutOfBoundsException.
        return date.substring(5, 10);
    }

    /** A forecast time such as "2026-12-16T10:00+08:00" (or "2026-12-16 10:00") as "10:00". */
    public static String formatTime(String dateTime) {
        // Takes characters 11 to 15, which follow the ten-character date and one separator.
        return dateTime.substring(11, 16);
    }
}
