package ru.calrator.barrier.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtil {

    /**
     * The server writes times as UTC text, e.g. "2026-12-17 14:05:00".
     */
    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("UTC");

    private TimeUtil() {
        // this class cannot be instantiated
    }

    /**
     * Returns a Calendar in the server's zone; text that does not match the pattern throws
     * IllegalArgumentException.
     */
    public static Calendar parseCalendar(String serverDate) {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US);
        format.setTimeZone(SERVER_TIME_ZONE);

        Calendar calendar = Calendar.getInstance(SERVER_TIME_ZONE);
        try {
            calendar.setTime(format.parse(serverDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unexpected date: " + serverDate, e);
        }
        return calendar;
    }
}
