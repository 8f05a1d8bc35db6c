package com.elveria.platform.util;

import java.sql.Timestamp;

public class TimestampUtil {

    /**
     * The Timestamp of the given microseconds since the epoch, keeping the microseconds.
     */
    public static Timestamp microsToTimestamp(long micros) {
        long seconds = Math.floorDiv(micros, 1_000_000L);
        long microOfSecond = Math.floorMod(micros, 1_000_000L);
        Timestamp timestamp = new Timestamp(seconds * 1000L);
        timestamp.setNanos((int) (microOfSecond * 1000L));
        return timestamp;
    }
}
