/*
 * Presents a contiguous slice of an Arrow child vector as an InternalArray. Every accessor adds
 * the fixed offset to the caller's index and forwards the call to the shared element reader, so no
 * data is copied. Nested arrays, maps and rows are built by the element reader in turn, which is
 * how the list, map and struct readers nest inside each other.
 */
package com.elveria.platform.arrow.reader;

import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;
import com.elveria.platform.catalyst.data.InternalRow;
import com.elveria.platform.catalyst.data.Timestamp;

import java.math.BigDecimal;

public class ArrowArray implements InternalArray {
    /**
     * Reader over the whole child vector. It is shared with the parent reader and with every other
     * view over the same child.
     */
    private final ArrowFieldReader elementReader;
    /**
     * Absolute index in the child vector of this slice's first element.
     */
    private final int offset;
    /**
     * Element count reported by size(). The accessors pass pos through without comparing it to
     * this, so pos must stay between 0 and length-1.
     */
    private final int length;

    public ArrowArray(ArrowFieldReader elementReader, int offset, int length) {
        this.elementReader = elementReader;
        this.offset = offset;
        this.length = length;
    }

    public int size() {
        return length;
    }

    public boolean isNullAt(int pos) {
        // Index translation used by every getter: with offset 3, pos 0 reads child slot 3 and pos
        // 2 reads slot 5.
        return elementReader.isNullAt(offset + pos);
    }

    public boolean getBoolean(int pos) {
        return elementReader.getBoolean(offset + pos);
    }

    public byte getByte(int pos) {
        return elementReader.getByte(offset + pos);
    }

    public short getShort(int pos) {
        return elementReader.getShort(offset + pos);
    }

    public int getInt(int pos) {
        return elementReader.getInt(offset + pos);
    }

    public long getLong(int pos) {
        return elementReader.getLong(offset + pos);
    }

    public float getFloat(int pos) {
        return elementReader.getFloat(offset + pos);
    }

    public double getDouble(int pos) {
        return elementReader.getDouble(offset + pos);
    }

    public String getString(int pos) {
        return elementReader.getString(offset + pos);
    }

    public byte[] getStringBytes(int pos) {
        return elementReader.getStringBytes(offset + pos);
    }

    public int getDate(int pos) {
        return elementReader.getDate(offset + pos);
    }

    public BigDecimal getDecimal(int pos, int precision, int scale) {
        return elementReader.getDecimal(offset + pos, precision, scale);
    }

    public Timestamp getTimestamp(int pos) {
        return elementReader.getTimestamp(offset + pos);
    }

    public long getIntervalDayTime(int pos) {
        return elementReader.getIntervalDayTime(offset + pos);
    }

    public int getIntervalYearMonth(int pos) {
        return elementReader.getIntervalYearMonth(offset + pos);
    }

    public byte[] getBinary(int pos) {
        return elementReader.getBinary(offset + pos);
    }

    public InternalArray getArray(int pos) {
        return elementReader.getArray(offset + pos);
    }

    public InternalMap getMap(int pos) {
        return elementReader.getMap(offset + pos);
    }

    public InternalRow getRow(int pos, int numFields) {
        return elementReader.getRow(offset + pos, numFields);
    }
}
