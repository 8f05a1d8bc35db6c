/*
 * Reads Arrow timestamp columns in any of the four units, with or without a zone, into Timestamp
 * values built from microseconds. The constructor maps the vector's minor type to a TimeUnit once.
 * getTimestamp then reads the raw long and toMicros scales it by that unit.
 */
package com.elveria.platform.arrow.reader;

import com.elveria.platform.catalyst.data.Timestamp;

import org.apache.arrow.vector.TimeStampVector;
import org.apache.arrow.vector.types.TimeUnit;
import org.apache.arrow.vector.types.Types;

public class TimestampReader extends ArrowFieldReader {
    private final TimeStampVector timeStampVector;
    private final TimeUnit timeUnit;
    /**
     * Supplied by the caller, not read from the vector. Whether it is null decides if toMicros
     * converts units at all.
     */
    private final String timeZoneId;

    public TimestampReader(TimeStampVector timeStampVector, String timezoneId) {
        super(timeStampVector);
        this.timeStampVector = timeStampVector;
        this.timeZoneId = timezoneId;
        Types.MinorType minorType = timeStampVector.getMinorType();
        // The zoned and unzoned variant of each unit share a case because only the unit matters
        // here. Any other minor type makes the constructor throw.
        switch (minorType) {
            case TIMESTAMPSEC:
            case TIMESTAMPSECTZ:
                this.timeUnit = TimeUnit.SECOND;
                break;
            case TIMESTAMPMILLI:
            case TIMESTAMPMILLITZ:
                this.timeUnit = TimeUnit.MILLISECOND;
                break;
            case TIMESTAMPMICRO:
            case TIMESTAMPMICROTZ:
                this.timeUnit = TimeUnit.MICROSECOND;
                break;
            case TIMESTAMPNANO:
            case TIMESTAMPNANOTZ:
                this.timeUnit = TimeUnit.NANOSECOND;
                break;
            default:
                throw new UnsupportedOperationException("not supported timestamp type with timeUnit: " + minorType.toString());
        }
    }

    @Override
    public Timestamp getTimestamp(int pos) {
        long time = this.timeStampVector.get(pos);
        return Timestamp.fromMicros(toMicros(time));
    }

    long toMicros(long time) {
        // The value is scaled only when the zone id is non-null. With a null id, the raw value
        // goes to Timestamp.fromMicros in the vector's own unit.
        if (timeZoneId != null) {
            // For example, 1,500 milliseconds become 1,500,000 microseconds, and 2,500 nanoseconds
            // become 2 because the division truncates. Seconds or milliseconds too large for
            // microseconds saturate at Long.MAX_VALUE or Long.MIN_VALUE.
            switch (this.timeUnit) {
                case SECOND:
                    time = java.util.concurrent.TimeUnit.SECONDS.toMicros(time);
                    break;
                case MILLISECOND:
                    time = java.util.concurrent.TimeUnit.MILLISECONDS.toMicros(time);
                    break;
                case MICROSECOND:
                    // Microsecond values come back unchanged; the case keeps all four units in the
                    // same switch.
                    time = java.util.concurrent.TimeUnit.MICROSECONDS.toMicros(time);
                    break;
                case NANOSECOND:
                    time = java.util.concurrent.TimeUnit.NANOSECONDS.toMicros(time);
                    break;
                default:
                    throw new UnsupportedOperationException("not supported timeUnit with: " + timeUnit);
            }
        }
        return time;
    }
}
