/*
 * Reads year-month interval values from an IntervalYearVector, where each value is a single int.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.IntervalYearVector;

public class IntervalYearReader extends ArrowFieldReader {
    private final IntervalYearVector intervalYearVector;

    public IntervalYearReader(IntervalYearVector intervalYearVector) {
        super(intervalYearVector);
        this.intervalYearVector = intervalYearVector;
    }

    @Override
    public int getIntervalYearMonth(int pos) {
        // The interval is the same raw int that getInt returns, with no conversion.
        return getInt(pos);
    }

    @Override
    public int getInt(int pos) {
        return intervalYearVector.get(pos);
    }
}
