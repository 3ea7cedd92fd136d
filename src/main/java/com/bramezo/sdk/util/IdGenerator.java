package com.bramezo.sdk.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids unique within the process, appended to task and request tags.
 */
public final class IdGenerator {

    private static final AtomicLong NEXT = new AtomicLong();

    private IdGenerator() {
    }

    public static String nextId() {
        return String.valueOf(NEXT.incrementAndGet());
    }
}
