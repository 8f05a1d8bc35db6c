/*
 * Wraps an Object[] of boxed values as a read-only InternalArray, so callers can read elements by
 * position through the typed getters of DataGetters. Every getter reads the slot through getObject
 * and casts it. Several getters also accept another Java form and convert it on read: byte[] or
 * String for text, java.sql.Date for dates, Long or java.sql.Timestamp for timestamps, Duration
 * and Period for intervals, and arrays or Lists for nested arrays and rows. Nested arrays, maps
 * and rows come back as new GenericArray, GenericMap or GenericRow wrappers around the stored
 * value.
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
import java.util.Objects;

public final class GenericArray implements InternalArray, Serializable {
    private static final long serialVersionUID = 1L;

    /** The array object. */
    private final Object array;

    /** The number of elements in this array. */
    private final int size;

    /**
     * Creates a {@link GenericArray} with the given elements.
     */
    public GenericArray(Object[] array) {
        // The size is fixed at the array length at construction, and the array is kept rather than
        // copied, so later writes to it show through this wrapper.
        this(array, array.length);
    }

    /**
     * Creates a {@link GenericArray} with the given array inside.
     *
     * @param array An array object that contains the actual elements
     */
    private GenericArray(Object array, int size) {
        this.array = array;
        this.size = size;
    }

    /**
     * Returns the backing array itself, so changes made through the result change this
     * GenericArray too.
     */
    public Object[] toObjectArray() {
        return (Object[]) array;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isNullAt(int pos) {
        return ((Object[]) array)[pos] == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GenericArray that = (GenericArray) o;

        // Objects.deepEquals compares the arrays element by element and descends into nested
        // arrays, so two wrappers over distinct but equal arrays are equal.
        return size == that.size && Objects.deepEquals(array, that.array);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(size);
        // Wrapping the array in a one-element Object[] lets Arrays.deepHashCode hash it by
        // contents, which matches the deep comparison in equals.
        result = 31 * result + Arrays.deepHashCode(new Object[] {array});
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Object[] objects = (Object[]) array;
        sb.append("GenericArray[");
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                sb.append(",");
            }
            // Each element is printed with its own toString, so a nested Java array prints as its
            // type and identity hash rather than its contents.
            sb.append(objects[i] == null ? "null" : objects[i].toString());
        }
        sb.append("]");
        return sb.toString();
    }

    // ------------------------------------------------------------------------------------------
    // Read-only accessor methods
    // ------------------------------------------------------------------------------------------

    @Override
    public boolean getBoolean(int pos) {
        // Each primitive getter unboxes with a cast, so the stored object must be exactly the
        // matching wrapper type; an Integer read with getLong throws ClassCastException, and a
        // null read with any of them throws NullPointerException.
        return (boolean) getObject(pos);
    }

    @Override
    public byte getByte(int pos) {
        return (byte) getObject(pos);
    }

    @Override
    public short getShort(int pos) {
        return (short) getObject(pos);
    }

    @Override
    public int getInt(int pos) {
        return (int) getObject(pos);
    }

    @Override
    public long getLong(int pos) {
        return (long) getObject(pos);
    }

    @Override
    public float getFloat(int pos) {
        return (float) getObject(pos);
    }

    @Override
    public double getDouble(int pos) {
        return (double) getObject(pos);
    }

    @Override
    public byte[] getBinary(int pos) {
        return (byte[]) getObject(pos);
    }

    @Override
    public String getString(int pos) {
        Object value = getObject(pos);
        if (value instanceof byte[]) {
            // A byte[] is decoded with the platform default charset; any other value must be a
            // String or null.
            return new String((byte[]) value);
        } else {
            return (String) value;
        }
    }

    @Override
    public byte[] getStringBytes(int pos) {
        Object value = getObject(pos);
        if (value instanceof String) {
            // This is the reverse of getString: a String is encoded with the platform default
            // charset.
            return ((String) value).getBytes();
        } else {
            return (byte[]) value;
        }
    }

    @Override
    public int getDate(int pos) {
        Object value = getObject(pos);
        if (value instanceof Date) {
            // A java.sql.Date is converted by DateUtil to the int day count; any other value must
            // be an Integer.
            return DateUtil.sqlDateToEpochDays((Date) value);
        } else {
            return (int) value;
        }
    }

    @Override
    public BigDecimal getDecimal(int pos, int precision, int scale) {
        // The stored BigDecimal is returned as it is; precision and scale are not applied here.
        return (BigDecimal) getObject(pos);
    }

    @Override
    public Timestamp getTimestamp(int pos) {
        Object value = getObject(pos);
        if (value instanceof Long) {
            // A Long is passed to Timestamp.fromMicros and a java.sql.Timestamp to
            // Timestamp.fromSQLTimestamp, so a new Timestamp is built on each read; a stored
            // Timestamp is returned directly.
            return Timestamp.fromMicros((long) value);
        } else if (value instanceof java.sql.Timestamp) {
            return Timestamp.fromSQLTimestamp((java.sql.Timestamp) value);
        } else {
            return (Timestamp) value;
        }
    }

    @Override
    public long getIntervalDayTime(int pos) {
        Object value = getObject(pos);
        if (value instanceof Duration) {
            // Duration.toMillis drops anything below a millisecond and throws ArithmeticException
            // if the result overflows a long; for example, Duration.ofSeconds(90) gives 90000.
            return ((Duration) value).toMillis();
        } else {
            return (long) value;
        }

    }

    @Override
    public int getIntervalYearMonth(int pos) {
        Object value = getObject(pos);
        if (value instanceof Period) {
            // Only years and months count, so Period.of(1, 2, 10) gives 14 and its ten days are
            // dropped; a total outside int range is truncated by intValue.
            return Long.valueOf(((Period)value).toTotalMonths()).intValue();
        } else {
            return (int) value;
        }
    }

    @Override
    public InternalArray getArray(int pos) {
        Object value = getObject(pos);
        Object[] data = null;
        // A null element fails here with NullPointerException, so callers check isNullAt first. An
        // array must be an Object[], because a primitive array fails the cast, and a List is
        // copied into a new array.
        if (value.getClass().isArray()) {
            data = ((Object[]) value);
        } else {
            data = ((List) value).toArray(new Object[0]);
        }
        // The new wrapper shares a stored Object[] with this array rather than copying it.
        return new GenericArray(data);
    }

    @Override
    public InternalMap getMap(int pos) {
        Object value = getObject(pos);
        // The stored value must be a Map or null, and it is wrapped in a new GenericMap on every
        // call.
        return new GenericMap((Map) value);
    }

    @Override
    public InternalRow getRow(int pos, int numFields) {
        Object value = getObject(pos);
        // Both asserts run only when assertions are enabled; without them, a Map fails at the List
        // cast below and a length mismatch is accepted.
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

    private Object getObject(int pos) {
        // Every getter reads its slot through this method, and pos is checked only by the Java
        // array bounds, not against size.
        return ((Object[]) array)[pos];
    }


}
