/*
 * Copies each row's date, as the day count getDate returns, into a DateDayVector at the writer's
 * current index. A not-null column the row left unset gets day 0.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.DateDayVector;

/**
 * Writes date columns as a day count since 1970-01-01 to a DateDayVector.
 */
public class DateWriter extends ArrowFieldWriter {
    private final DateDayVector dateDayVector;

    public DateWriter(DateDayVector dateDayVector) {
        super(dateDayVector);
        this.dateDayVector = dateDayVector;
    }

    @Override
    void setDefaultValue() {
        this.dateDayVector.setSafe(this.count, 0);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // The day count is stored as it is, with no zone or unit conversion.
        this.dateDayVector.setSafe(this.count, row.getDate(ordinal));
    }
}
