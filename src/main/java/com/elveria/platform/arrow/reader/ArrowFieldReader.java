/*
 * The base of the per-type Arrow readers. It holds one vector and answers null checks from it.
 * Every typed getter here throws an ArrowFieldReaderException naming the reader class, the getter,
 * the field name and the vector's minor type. A subclass overrides only the getters that fit its
 * vector, so calling any other getter fails with that message.
 */
package com.elveria.platform.arrow.reader;

import com.elveria.platform.catalyst.data.DataGetters;
import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;
import com.elveria.platform.catalyst.data.InternalRow;
import com.elveria.platform.catalyst.data.Timestamp;
import com.elveria.platform.common.ArrowFieldReaderException;

import org.apache.arrow.vector.ValueVector;

import java.math.BigDecimal;

/**
 * Reads the entries of one Arrow vector by position. Each subclass overrides the getters of the
 * type its vector holds; every other getter throws ArrowFieldReaderException.
 */
public abstract class ArrowFieldReader implements DataGetters {
    /**
     * Set once in the constructor. Both the null check and the exception message read from this
     * vector.
     */
    private final ValueVector vector;

    public ArrowFieldReader(ValueVector vector) {
        this.vector = vector;
    }

    @Override
    public boolean isNullAt(int pos) {
        // The typed getters here do no null check of their own.
        return vector.isNull(pos);
    }

    /**
     * The exception is returned, not thrown, so each getter writes "throw unsupported(...)" and
     * the compiler sees that the method ends there.
     */
    private ArrowFieldReaderException unsupported(String getter) {
        return new ArrowFieldReaderException(String.format("%s does not support %s for field %s of type %s.",
                getClass().getSimpleName(), getter, vector.getName(), vector.getMinorType()));
    }

    @Override
    public boolean getBoolean(int pos) {
        throw unsupported("getBoolean");
    }

    @Override
    public byte getByte(int pos) {
        throw unsupported("getByte");
    }

    @Override
    public short getShort(int pos) {
        throw unsupported("getShort");
    }

    @Override
    public int getInt(int pos) {
        throw unsupported("getInt");
    }

    @Override
    public long getLong(int pos) {
        throw unsupported("getLong");
    }

    @Override
    public float getFloat(int pos) {
        throw unsupported("getFloat");
    }

    @Override
    public double getDouble(int pos) {
        throw unsupported("getDouble");
    }

    @Override
    public String getString(int pos) {
        throw unsupported("getString");
    }

    @Override
    public byte[] getStringBytes(int pos) {
        throw unsupported("getStringBytes");
    }

    @Override
    public int getDate(int pos) {
        throw unsupported("getDate");
    }

    @Override
    public BigDecimal getDecimal(int pos, int precision, int scale) {
        // Precision and scale come from the caller. This base version ignores them and throws.
        throw unsupported("getDecimal");
    }

    @Override
    public Timestamp getTimestamp(int pos) {
        throw unsupported("getTimestamp");
    }

    @Override
    public long getIntervalDayTime(int pos) {
        throw unsupported("getIntervalDayTime");
    }

    @Override
    public int getIntervalYearMonth(int pos) {
        throw unsupported("getIntervalYearMonth");
    }

    @Override
    public byte[] getBinary(int pos) {
        throw unsupported("getBinary");
    }

    @Override
    public InternalArray getArray(int pos) {
        throw unsupported("getArray");
    }

    @Override
    public InternalMap getMap(int pos) {
        throw unsupported("getMap");
    }

    @Override
    public InternalRow getRow(int pos, int numFields) {
        // numFields comes from the caller. This base version throws without reading it.
        throw unsupported("getRow");
    }
}
