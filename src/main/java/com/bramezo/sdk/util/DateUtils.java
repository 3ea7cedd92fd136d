/*
 * Formats dates by pattern in the Chinese locale, building a new formatter on every call so none
 * is shared between threads.
 */
package com.bramezo.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The date as yyyy-MM-dd. */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String formatDate(Long time) {
        // The Long is unboxed, so passing null throws NullPointerException.
        return formatDate(new Date(time));
    }
}
