/*
 * Holds one row as a fixed-length Object[] of boxed values that implements InternalRow, so fields
 * can be written with setField and read back through the typed getters. Reads follow the same
 * conversions as GenericArray: text as String or byte[], dates as Integer or java.sql.Date, and
 * timestamps as Long, java.sql.Timestamp or Timestamp. Intervals read as Duration or Period, and
 * nested arrays and rows as Object[] or List. Equality, hashing and toString all look into nested
 * arrays by content, and reset clears the row for reuse without allocating a new array.
 */
package com.elveria.platform.catalyst.data;

import com.elveria.platform.util.DateUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.time.Duration;
import java.time.Period;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A generic fixed size implementation of {@link InternalRow} which is backed by a Object[]
 *
 */
public final class GenericRow implements InternalRow, Serializable {

    private static final long serialVersionUID = 1L;

    /** The array to store the actual internal format values. */
    private final Object[] fields;

    /**
     * Creates an instance of {@link GenericRow} with given field count.
     */
    public GenericRow(int arity) {
        // Every field starts as null, so isNullAt is true for each position until setField is
        // called.
        this.fields = new Object[arity];
    }

    public GenericRow(Object[] fields) {
        // The given array is used as the row's storage without copying, so writes through setField
        // or to the array are visible to both.
        this.fields = fields;
    }

    @Override
    public void setField(int pos, Object value) {
        // No type check is made here, so the getter used later must match what was stored or its
        // cast throws.
        fields[pos] = value;
    }

    @Override
    public boolean isNullAt(int pos) {
        return fields[pos] == null;
    }


    @Override
    public boolean getBoolean(int pos) {
        // This is an unboxing cast: a null field throws NullPointerException and a different
        // wrapper type throws ClassCastException, so check isNullAt first for nullable fields.
        return (boolean) fields[pos];
    }

    @Override
    public byte getByte(int pos) {
        return (byte) fields[pos];
    }

    @Override
    public short getShort(int pos) {
        return (short) fields[pos];
    }

    @Override
    public int getInt(int pos) {
        return (int) fields[pos];
    }

    @Override
    public long getLong(int pos) {
        return (long) fields[pos];
    }

    @Override
    public float getFloat(int pos) {
        return (float) fields[pos];
    }

    @Override
    public double getDouble(int pos) {
        return (double) fields[pos];
    }

    @Override
    public String getString(int pos) {
        Object value = fields[pos];
        if (value instanceof byte[]) {
            // Bytes are decoded with the platform default charset.
            return new String((byte[]) value);
        } else {
            return (String) value;
        }
    }

    @Override
    public byte[] getStringBytes(int pos) {
        Object value = fields[pos];
        if (value instanceof String) {
            // Strings are encoded with the platform default charset.
            return ((String) value).getBytes();
        } else {
            return (byte[]) value;
        }
    }

    @Override
    public int getDate(int pos) {
        Object value = fields[pos];
        if (value instanceof Date) {
            return DateUtil.sqlDateToEpochDays((Date) value);
        } else {
            // Unless the field is a java.sql.Date, which DateUtil converts, it must hold an
            // Integer day count.
            return (int) value;
        }
    }


    @Override
    public BigDecimal getDecimal(int pos, int precision, int scale) {
        // The value is returned unchanged; precision and scale are not used by this
        // implementation.
        return (BigDecimal) fields[pos];
    }


    @Override
    public Timestamp getTimestamp(int pos) {
        Object value = fields[pos];
        if (value instanceof Long) {
            // Long values go through Timestamp.fromMicros, so each call builds a new Timestamp for
            // them.
            return Timestamp.fromMicros((Long) value);
        } else if (value instanceof java.sql.Timestamp) {
            return Timestamp.fromSQLTimestamp((java.sql.Timestamp) value);
        } else {
            return (Timestamp) value;
        }
    }


    @Override
    public long getIntervalDayTime(int pos) {
        Object value = fields[pos];
        if (value instanceof Duration) {
            // Sub-millisecond parts are dropped, so Duration.ofMillis(1500) yields 1500 and
            // Duration.ofNanos(999999) yields 0.
            return ((Duration) value).toMillis();
        } else {
            return (long) value;
        }

    }


    @Override
    public int getIntervalYearMonth(int pos) {
        Object value = fields[pos];
        if (value instanceof Period) {
            // Days in the Period are ignored, so Period.of(2, 3, 15) yields 27.
            return Long.valueOf(((Period)value).toTotalMonths()).intValue();
        } else {
            return (int) value;
        }
    }


    @Override
    public byte[] getBinary(int pos) {
        return (byte[]) fields[pos];
    }


    @Override
    public InternalArray getArray(int pos) {
        Object value = fields[pos];
        Object[] data = null;
        // A null field throws NullPointerException here. A stored Object[] is shared with the
        // returned array, while a List is copied.
        if (value.getClass().isArray()) {
            data = ((Object[]) value);
        } else {
            data = ((List) value).toArray(new Object[0]);
        }
        return new GenericArray(data);
    }


    @Override
    public InternalMap getMap(int pos) {
        Object value = fields[pos];
        return new GenericMap((Map) value);
    }


    @Override
    public InternalRow getRow(int pos, int numFields) {
        Object value = fields[pos];
        // This is checked only with assertions enabled; without them, a Map field fails at the
        // List cast and a wrong length is accepted.
        assert !(value instanceof Map);
        Object[] rowData = null;
        if (value.getClass().isArray()) {
            rowData = ((Object[]) value);
        } else {
            rowData = ((List) value).toArray(new Object[0]);
        }
        assert rowData.length == numFields;
        return new GenericRow(rowData);
    }

    @Override
    public int getFieldCount() {
        return fields.length;
    }

    @Override
    public void reset() {
        // The array and its length stay the same, so the row can be refilled with setField.
        for (int i=0; i<getFieldCount(); i++) {
            fields[i] = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof GenericRow)) {
            return false;
        }

        GenericRow that = (GenericRow) o;
        // Arrays.deepEquals compares field by field and descends into nested arrays, so two rows
        // that each hold a distinct byte[] {1, 2} are equal; hashCode uses the matching
        // deepHashCode.
        return Arrays.deepEquals(this.fields, that.fields);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(this.fields);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GenericRow(");
        for (int i = 0; i < fields.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(arrayAwareToString(fields[i]));
        }
        sb.append(")");
        return sb.toString();
    }

    private static String arrayAwareToString(Object o) {
        // Wrapping the value in a one-element array makes deepToString print array contents, and
        // then the outer brackets are cut off. An int[] {1, 2} gives "[[1, 2]]" and then "[1, 2]",
        // and null gives "null".
        final String arrayString = Arrays.deepToString(new Object[]{o});
        return arrayString.substring(1, arrayString.length() - 1);
    }

    // ----------------------------------------------------------------------------------------
    // Utilities
    // ----------------------------------------------------------------------------------------

    /**
     * Creates an instance of {@link GenericRow} with given field values.
     *
     * @param values field values to build the row
     * @return the generic row.
     */
    public static GenericRow of(Object... values) {
        // Unlike the Object[] constructor, this copies the values into a fresh array, so later
        // changes to the passed varargs array do not affect the row.
        GenericRow row = new GenericRow(values.length);

        for (int i = 0; i < values.length; ++i) {
            row.setField(i, values[i]);
        }

        return row;
    }

}
