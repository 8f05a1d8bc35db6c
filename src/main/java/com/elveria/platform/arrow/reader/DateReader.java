/*
 * Reads date columns stored in a DateDayVector as day counts since the Unix epoch.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.DateDayVector;

public class DateReader extends ArrowFieldReader {
    private final DateDayVector dateDayVector;

    public DateReader(DateDayVector dateDayVector) {
        super(dateDayVector);
        this.dateDayVector = dateDayVector;
    }

    @Override
    public int getDate(int pos) {
        // Dates come back as the raw day count, so getDate and getInt return the same value.
        return getInt(pos);
    }

    @Override
    public int getInt(int pos) {
        return dateDayVector.get(pos);
    }
}
