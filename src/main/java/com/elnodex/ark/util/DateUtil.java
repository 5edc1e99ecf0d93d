package com.elnodex.ark.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class DateUtil {
    private static final AtomicLong lastTimestamp = new AtomicLong();

    /**
     * Optimistic-lock timestamp as yyyyMMddHHmmssSSS; each call gets a later millisecond than the
     * one before, so two writes never share a timestamp.
     */
    public static String getTimestamp() {
        long now = System.currentTimeMillis();
        // Math.max keeps values rising even within one millisecond or if the clock goes back. For
        // example, two calls at 1000 get 1000 and 1001.
        long timestamp = lastTimestamp.updateAndGet(last -> Math.max(last + 1, now));
        // A new SimpleDateFormat is created per call because instances are not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(timestamp));
    }
}
