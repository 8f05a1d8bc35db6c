package com.elveria.platform.catalyst.data;

import java.math.BigDecimal;

/**
 * Positional read access shared by rows and arrays. Primitive getters cannot return null, so
 * callers check isNullAt before reading a slot that may be empty.
 */
public interface DataGetters {

    boolean isNullAt(int pos);

    boolean getBoolean(int pos);

    byte getByte(int pos);

    short getShort(int pos);

    int getInt(int pos);

    long getLong(int pos);

    float getFloat(int pos);

    double getDouble(int pos);

    String getString(int pos);

    /**
     * Same slot as getString, read as raw bytes instead of decoded text.
     */
    byte[] getStringBytes(int pos);

    /**
     * get days from 1970-01-01
     */
    int getDate(int pos);

    /**
     *
     * Returns the decimal value at {@code pos}.
     */
    BigDecimal getDecimal(int pos, int precision, int scale);

    Timestamp getTimestamp(int pos);

    long getIntervalDayTime(int pos);

    int getIntervalYearMonth(int pos);

    byte[] getBinary(int pos);

    /**
     *
     * Returns the array value at {@code pos}.
     *
     */
    InternalArray getArray(int pos);

    /**
     *
     * Returns the map value at {@code pos}.
     *
     */
    InternalMap getMap(int pos);

    /**
     *
     * Returns the row value at {@code pos}.
     *
     */
    InternalRow getRow(int pos, int numFields);
}
