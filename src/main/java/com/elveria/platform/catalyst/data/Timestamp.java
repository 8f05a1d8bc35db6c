/*
 * Holds an instant as one long of microseconds and converts it to and from java.sql.Timestamp.
 * Both directions use floor division, so instants before 1970 split into whole seconds and a
 * non-negative fraction.
 */
package com.elveria.platform.catalyst.data;

import java.io.Serializable;

/**
 * A point in time held as microseconds since 1970-01-01 00:00:00 UTC, the precision rows carry
 * timestamps in.
 */
public final class Timestamp implements Comparable<Timestamp>, Serializable {

    private static final long serialVersionUID = 1L;

    private final long micros;

    private Timestamp(long micros) {
        this.micros = micros;
    }

    public static Timestamp fromMicros(long micros) {
        return new Timestamp(micros);
    }

    /**
     * Nanoseconds below a microsecond are dropped.
     */
    public static Timestamp fromSQLTimestamp(java.sql.Timestamp timestamp) {
        // getTime already counts the milliseconds that getNanos also holds, so only whole seconds
        // are taken from it. Example: -1500 ms with nanos 500,000,000 gives -2 s, so -2,000,000 +
        // 500,000 = -1,500,000 µs.
        long seconds = Math.floorDiv(timestamp.getTime(), 1000L);
        return new Timestamp(seconds * 1_000_000L + timestamp.getNanos() / 1000);
    }

    public long toMicros() {
        return micros;
    }

    public java.sql.Timestamp toSQLTimestamp() {
        // floorMod keeps the nanos in 0..999,999,000, which setNanos requires. Example: -1,500,000
        // µs gives -2000 ms and nanos 500,000,000.
        java.sql.Timestamp timestamp = new java.sql.Timestamp(Math.floorDiv(micros, 1_000_000L) * 1000L);
        timestamp.setNanos((int) Math.floorMod(micros, 1_000_000L) * 1000);
        return timestamp;
    }

    @Override
    public int compareTo(Timestamp that) {
        return Long.compare(this.micros, that.micros);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Timestamp && ((Timestamp) o).micros == micros;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(micros);
    }

    @Override
    public String toString() {
        return toSQLTimestamp().toString();
    }
}
