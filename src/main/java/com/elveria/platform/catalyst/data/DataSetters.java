package com.elveria.platform.catalyst.data;

import cz.calvadex.DataType;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Positional write counterpart of DataGetters, using the same zero-based slot index.
 */
public interface DataSetters {

    /**
     * Primitive setters cannot take null, so an absent primitive value is recorded through this
     * method.
     */
    void setNullAt(int pos);

    void setBoolean(int pos, boolean value);

    void setByte(int pos, byte value);

    void setShort(int pos, short value);

    void setInt(int pos, int value);

    void setLong(int pos, long value);

    void setFloat(int pos, float value);

    void setDouble(int pos, double value);

    void setString(int pos, String value);

    void setStringBytes(int pos, byte[] value);

    /**
     *
     * set the decimal value at {@code pos}.
     */
    void setDecimal(int pos, BigDecimal value);

    void setTimestamp(int pos, Timestamp value);

    void setBinary(int pos, byte[] value);

    /**
     *
     * set the array value at {@code pos}.
     *
     */
    void setArray(int pos, Object[] values, DataType elementType);

    /**
     *
     * set the map value at {@code pos}.
     *
     */
    void setMap(int pos, Map<?, ?> map, DataType mapType);

    /**
     *
     * set the row value at {@code pos}.
     *
     */
    void setRow(int pos, Object[] values, DataType structType);
}
