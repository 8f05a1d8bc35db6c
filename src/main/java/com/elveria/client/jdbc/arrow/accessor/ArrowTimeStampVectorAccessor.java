/*
 * Reads Arrow timestamp columns for JDBC. The constructor picks a getter that fills a reused
 * holder with the current row's raw long and null flag. It also picks a converter, chosen by the
 * column's time unit, that turns that long into a Timestamp. Every read goes through
 * getTimestampImpl, which reports null to the cursor, converts, and in Tableau mode with a
 * calendar shifts the value between zones. getObject and getTimestamp wrap the result in
 * CZTimestamp with the no-zone flag, while getDate and getTime rebuild the same millisecond
 * instant as Date or Time.
 */
package com.elveria.client.jdbc.arrow.accessor;

import com.elveria.client.jdbc.arrow.util.CZTimestamp;
import com.elveria.client.jdbc.core.CZConnectContext;

import org.apache.arrow.driver.jdbc.accessor.ArrowFlightJdbcAccessor;
import org.apache.arrow.driver.jdbc.accessor.ArrowFlightJdbcAccessorFactory;
import org.apache.arrow.vector.TimeStampVector;
import org.apache.arrow.vector.types.pojo.ArrowType;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

public class ArrowTimeStampVectorAccessor extends ArrowFlightJdbcAccessor {
    /**
     * Getter and holder work as a pair: each read makes the getter overwrite this single holder
     * with the current row's raw long and its isSet flag.
     */
    private final ArrowTimeStampVectorGetter.Getter getter;
    private final LongToTimestamp longToTimestamp;
    private final ArrowTimeStampVectorGetter.Holder holder;

    /**
     * True when the Arrow type has a null or empty time zone; passed to every CZTimestamp built
     * here.
     */
    private final boolean isTimestampNTZ;

    public ArrowTimeStampVectorAccessor(TimeStampVector vector,
                                        IntSupplier currentRowSupplier, ArrowFlightJdbcAccessorFactory.WasNullConsumer setCursorWasNull) {
        super(currentRowSupplier, setCursorWasNull);
        this.holder = new ArrowTimeStampVectorGetter.Holder();
        this.getter = ArrowTimeStampVectorGetter.createGetter(vector);
        this.longToTimestamp = getLongToTimestampForVector(vector);
        final ArrowType.Timestamp arrowType =
                (ArrowType.Timestamp) vector.getField().getFieldType().getType();
        this.isTimestampNTZ = (arrowType.getTimezone() == null || arrowType.getTimezone().isEmpty());
    }

    public static Instant getInstantFromEpochMilli(final long epochMillis) {
        return Instant.ofEpochMilli(epochMillis);
    }

    /**
     * Splits micros into whole seconds and a remainder. TimeUnit truncates toward zero, so
     * -1,500,000 gives seconds -1 and remainder -500,000, which Instant.ofEpochSecond normalizes
     * to 1.5 s before the epoch.
     */
    public static Instant getInstantFromEpochMicro(final long epochMicros) {
        final long seconds = TimeUnit.MICROSECONDS.toSeconds(epochMicros);
        final long addl_micros = epochMicros - seconds * 1000 * 1000;
        return Instant.ofEpochSecond(seconds, addl_micros * 1000);
    }

    public static Instant getInstantFromEpochNano(final long epochNanos) {
        final long seconds = TimeUnit.NANOSECONDS.toSeconds(epochNanos);
        final long addl_nanos = epochNanos - seconds * 1000 * 1000 * 1000;
        return Instant.ofEpochSecond(seconds, addl_nanos);
    }

    public static Instant getLocalDateTimeFromEpochSecond(final long epochSecs) {
        return Instant.ofEpochSecond(epochSecs);
    }

    /**
     * Chosen once per vector from its time unit, so the per-row conversion does no unit switch; a
     * unit other than the four listed makes the constructor throw.
     */
    protected static ArrowTimeStampVectorAccessor.LongToTimestamp getLongToTimestampForVector(
            final TimeStampVector vector) {
        final ArrowType.Timestamp arrowType =
                (ArrowType.Timestamp) vector.getField().getFieldType().getType();
        switch (arrowType.getUnit()) {
            case NANOSECOND:
                return (long longVal) ->
                        Timestamp.from(getInstantFromEpochNano(longVal));
            case MICROSECOND:
                return (long longVal) ->
                        Timestamp.from(getInstantFromEpochMicro(longVal));
            case MILLISECOND:
                return (long longVal) ->
                        Timestamp.from(getInstantFromEpochMilli(longVal));
            case SECOND:
                return (long longVal) ->
                        Timestamp.from(getLocalDateTimeFromEpochSecond(longVal));
            default:
                throw new UnsupportedOperationException("Invalid Arrow time unit");
        }
    }

    @Override
    public Class<?> getObjectClass() {
        return Timestamp.class;
    }

    @Override
    public Object getObject() {
        // Passing no calendar skips the Tableau zone shift.
        final Timestamp timestamp = getTimestampImpl(null);
        if (timestamp == null) return null;
        else return new CZTimestamp(timestamp, isTimestampNTZ);
    }

    private Timestamp getTimestampImpl(final Calendar calendar) {
        this.getter.get(getCurrentRow(), this.holder);

        // The null flag is pushed to the cursor on every read, non-null ones included, so it
        // always reflects the latest call.
        this.wasNull = this.holder.isSet == 0;
        this.wasNullConsumer.setWasNull(this.wasNull);
        if (this.wasNull) {
            return null;
        }

        Timestamp timestamp = this.longToTimestamp.fromLong(this.holder.value);
        // Runs only in Tableau mode with a caller calendar. The shift is the local zone's offset
        // at that instant (getTimezoneOffset is in minutes with inverted sign) minus the calendar
        // zone's raw offset, which excludes daylight saving. With local UTC+8 and a UTC calendar,
        // -(-480) minutes gives +28,800,000 ms, moving the value eight hours forward.
        if (CZConnectContext.getTableauMode() && calendar != null) {
            // Shift from the local zone to the calendar's zone
            long offset = (- timestamp.getTimezoneOffset() * 60 * 1000L) - calendar.getTimeZone().getRawOffset();
            timestamp.setTime(timestamp.getTime() + offset);
        }
        return timestamp;
    }

    @Override
    public Date getDate(final Calendar calendar) {
        final Timestamp value = getTimestampImpl(calendar);
        if (value == null) {
            return null;
        }
        // Keeps the full millisecond instant; no date or time-of-day part is zeroed here.
        return new Date(value.getTime());
    }

    @Override
    public Time getTime(final Calendar calendar) {
        final Timestamp value = getTimestampImpl(calendar);
        if (value == null) {
            return null;
        }
        return new Time(value.getTime());
    }

    @Override
    public Timestamp getTimestamp(final Calendar calendar) {
        final Timestamp timestamp = getTimestampImpl(calendar);
        if (timestamp == null) {
            return null;
        }
        // Unlike getObject, the calendar is also handed to CZTimestamp, besides being used for the
        // shift.
        return new CZTimestamp(timestamp, isTimestampNTZ, calendar);
    }

    /**
     * Lets the unit-specific lambdas from getLongToTimestampForVector live in one field.
     */
    interface LongToTimestamp {
        Timestamp fromLong(long longVal);
    }
}
