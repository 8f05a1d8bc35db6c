package com.elveria.platform.util;

import java.sql.Date;
import java.time.LocalDate;

public class DateUtil {

    // Dates run from 0001-01-01 to 9999-12-31.
    private static final long MIN_EPOCH_DAYS = LocalDate.of(1, 1, 1).toEpochDay();
    private static final long MAX_EPOCH_DAYS = LocalDate.of(9999, 12, 31).toEpochDay();

    /**
     * Days since 1970-01-01 of the calendar date the Date shows in the JVM default zone.
     */
    public static int sqlDateToEpochDays(Date date) {
        int days = (int) date.toLocalDate().toEpochDay();
        checkDateWithinRange(days);
        return days;
    }

    public static void checkDateWithinRange(int epochDays) {
        if (epochDays < MIN_EPOCH_DAYS || epochDays > MAX_EPOCH_DAYS) {
            throw new IllegalArgumentException(String.format(
                    "date %s days since epoch is out of range [0001-01-01, 9999-12-31].", epochDays));
        }
    }
}
