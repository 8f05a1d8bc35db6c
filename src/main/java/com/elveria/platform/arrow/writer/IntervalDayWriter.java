package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.DurationVector;

/**
 * Writes day-time intervals as a raw long count in the vector's own unit (milliseconds from ArrowRow).
 */
public class IntervalDayWriter extends ArrowFieldWriter {
    private final DurationVector durationVector;

    public IntervalDayWriter(DurationVector durationVector) {
        super(durationVector);
        this.durationVector = durationVector;
    }

    @Override
    void setDefaultValue() {
        this.durationVector.setSafe(this.count, 0L);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        this.durationVector.setSafe(this.count, row.getIntervalDayTime(ordinal));
    }
}
