/*
 * Reads day-time interval values stored in a DurationVector as raw 64-bit counts.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.DurationVector;

public class IntervalDayReader extends ArrowFieldReader {
    private final DurationVector durationVector;

    public IntervalDayReader(DurationVector durationVector) {
        super(durationVector);
        this.durationVector = durationVector;
    }

    @Override
    public long getIntervalDayTime(int pos) {
        // The interval is the same raw long that getLong returns; no unit conversion is applied.
        return getLong(pos);
    }

    @Override
    public long getLong(int pos) {
        // The static DurationVector.get reads the 8-byte value for slot pos directly from the data
        // buffer.
        return DurationVector.get(durationVector.getDataBuffer(), pos);
    }

}
