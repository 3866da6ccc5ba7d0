/*
 * Converts millisecond timestamps to Date and to formatted strings in the default locale, and
 * gives English month names.
 */
package com.renlara.limoner.util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times are milliseconds since 1970.
 */
public class DateFormatter {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    public static Date toDate(Long time) {
        // time must not be null, because unboxing it for the Date constructor throws.
        return new Date(time);
    }

    /**
     * The English name of a Calendar month, 0 for January.
     */
    public static String getMonthName(int month) {
        // The names come from Locale.ENGLISH whatever the device locale is, so 0 gives January
        // everywhere.
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month];
    }

    /**
     * A null pattern means yyyy-MM-dd HH:mm.
     */
    public static String format(Long time, String pattern) {
        // A new SimpleDateFormat is built on every call, so no instance of that non-thread-safe
        // class is shared between callers.
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault())
                .format(toDate(time));
    }
}
