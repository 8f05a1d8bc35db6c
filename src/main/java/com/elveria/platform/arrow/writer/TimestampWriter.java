package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.TimeStampVector;
import org.apache.arrow.vector.types.pojo.ArrowType;

import java.util.concurrent.TimeUnit;

/**
 * Writes timestamp columns in any Arrow time unit from microseconds.
 */
public class TimestampWriter extends ArrowFieldWriter {
    private final TimeStampVector timeStampVector;
    private final ArrowType.Timestamp arrowType;

    public TimestampWriter(TimeStampVector timeStampVector) {
        super(timeStampVector);
        this.timeStampVector = timeStampVector;
        this.arrowType = (ArrowType.Timestamp) timeStampVector.getField().getType();
    }

    @Override
    void setDefaultValue() {
        this.timeStampVector.setSafe(this.count, 0L);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        this.timeStampVector.setSafe(this.count, fromMicros(row.getTimestamp(ordinal).toMicros()));
    }

    /**
     * The inverse of TimestampReader.toMicros: with a zone the microseconds are scaled to the
     * vector's unit, truncating toward zero (1999 µs gives 1 ms); without one they are stored as
     * they are.
     */
    long fromMicros(long micros) {
        if (arrowType.getTimezone() != null) {
            switch (arrowType.getUnit()) {
                case SECOND:
                    return TimeUnit.MICROSECONDS.toSeconds(micros);
                case MILLISECOND:
                    return TimeUnit.MICROSECONDS.toMillis(micros);
                case NANOSECOND:
                    return TimeUnit.MICROSECONDS.toNanos(micros);
                default:
                    break;
            }
        }
        return micros;
    }
}
