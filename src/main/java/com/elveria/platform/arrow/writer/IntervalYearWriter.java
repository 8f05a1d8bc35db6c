/*
 * Copies each row's year-month interval into an IntervalYearVector at the writer's current index.
 * A not-null column the row left unset gets 0 months.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.IntervalYearVector;

/**
 * Writes year-month intervals as a month count, one int per entry.
 */
public class IntervalYearWriter extends ArrowFieldWriter {
    private final IntervalYearVector intervalYearVector;

    public IntervalYearWriter(IntervalYearVector intervalYearVector) {
        super(intervalYearVector);
        this.intervalYearVector = intervalYearVector;
    }

    @Override
    void setDefaultValue() {
        this.intervalYearVector.setSafe(this.count, 0);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // The total month count is stored as one number, so 14 months stays 14 and is not split
        // into 1 year and 2 months.
        this.intervalYearVector.setSafe(this.count, row.getIntervalYearMonth(ordinal));
    }
}
