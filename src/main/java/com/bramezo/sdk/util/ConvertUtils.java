package com.bramezo.sdk.util;

/**
 * Conversions between value types.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * A stable int for a string, e.g. a notification id for one push target.
     */
    public static int toInt(String value) {
        return value == null ? 0 : value.hashCode();
    }
}
