/*
 * A java.sql.Timestamp subclass that carries a flag for timestamp-without-time-zone values and an
 * optional Calendar, and renders the instant as text in a zone chosen from them. Constructors take
 * either epoch milliseconds or broken-down fields. The field-based constructors use Timestamp's
 * convention of year minus 1900 and zero-based month, and LocalDateTime or another Timestamp is
 * converted through them.
 */
package com.elveria.client.jdbc.arrow.util;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.TimeZone;

public class CZTimestamp extends Timestamp {
  /**
   * Fraction width 0 to 9 with a decimal point drops trailing zeros and omits the point on whole
   * seconds, so 1.5 seconds prints as "01.5" and exactly 1 second as "01".
   */
  private static final DateTimeFormatter FORMATTER =
      new DateTimeFormatterBuilder()
          .appendPattern("yyyy-MM-dd HH:mm:ss")
          .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
          .toFormatter();

  private final boolean isTimestampNTZ;
  private Calendar calendar = null;

  public CZTimestamp(long time, boolean isTimestampNTZ) {
    this(time, isTimestampNTZ, null);
  }

  public CZTimestamp(long time, boolean isTimestampNTZ, Calendar calendar) {
    super(time);
    this.isTimestampNTZ = isTimestampNTZ;
    this.calendar = calendar;
  }

  @SuppressWarnings("deprecation")
  public CZTimestamp(Timestamp time, boolean isTimestampNTZ) {
    this(
        time.getYear(),
        time.getMonth(),
        time.getDate(),
        time.getHours(),
        time.getMinutes(),
        time.getSeconds(),
        time.getNanos(),
        isTimestampNTZ);
  }

  @SuppressWarnings("deprecation")
  public CZTimestamp(Timestamp time, boolean isTimestampNTZ, Calendar calendar) {
    this(
        time.getYear(),
        time.getMonth(),
        time.getDate(),
        time.getHours(),
        time.getMinutes(),
        time.getSeconds(),
        time.getNanos(),
        isTimestampNTZ,
        calendar);
  }

  @SuppressWarnings("deprecation")
  public CZTimestamp(
      int year,
      int month,
      int date,
      int hour,
      int minute,
      int second,
      int nano,
      boolean isTimestampNTZ) {
    this(year, month, date, hour, minute, second, nano, isTimestampNTZ, null);
  }

  @SuppressWarnings("deprecation")
  public CZTimestamp(
      int year,
      int month,
      int date,
      int hour,
      int minute,
      int second,
      int nano,
      boolean isTimestampNTZ,
      Calendar calendar) {
    super(year, month, date, hour, minute, second, nano);
    this.isTimestampNTZ = isTimestampNTZ;
    this.calendar = calendar;
  }

  /**
   * Replaces any calendar given at construction; it only affects toString when the NTZ flag is
   * false.
   */
  public void setTimeZone(TimeZone timeZone) {
    this.calendar = Calendar.getInstance(timeZone);
  }

  /**
   * Adjusts to Timestamp's field convention, so year 1999 becomes 99 and month value 3 becomes 2.
   */
  public static CZTimestamp valueOf(LocalDateTime dateTime, boolean isTimestampNTZ) {
    return new CZTimestamp(
        dateTime.getYear() - 1900,
        dateTime.getMonthValue() - 1,
        dateTime.getDayOfMonth(),
        dateTime.getHour(),
        dateTime.getMinute(),
        dateTime.getSecond(),
        dateTime.getNano(),
        isTimestampNTZ);
  }

  @Override
  public String toString() {
    // NTZ values are rendered in UTC; others use the set calendar or the default zone
    Calendar calendar;
    if (isTimestampNTZ) {
      calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    } else {
      calendar =
          this.calendar != null ? this.calendar : Calendar.getInstance(TimeZone.getDefault());
    }

    // toInstant keeps the full nanosecond value, so the fraction printed can go below
    // milliseconds.
    return toInstant().atZone(calendar.getTimeZone().toZoneId()).format(FORMATTER);
  }

  public Calendar getCalendar() {
    return calendar;
  }

  public boolean isTimestampNTZ() {
    return isTimestampNTZ;
  }
}
