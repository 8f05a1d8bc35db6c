package com.elveria.platform.catalyst.data;

import com.elveria.platform.catalyst.memory.MemorySegment;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * A row kept in one memory segment, written by BinaryRowWriter. Layout from the row's offset: a
 * null bit set (one bit per field, 1 = null, in whole 8-byte words), one 8-byte slot per field,
 * then the variable part. Fixed-size values sit in their slot; a variable value (string, binary,
 * decimal, array, map, struct) sits in the variable part and its slot holds its offset from the row
 * start in the high 32 bits and its length in the low 32 bits. A decimal is its scale (4 bytes) and
 * its unscaled two's-complement bytes. An array, map or struct is its element count (4 bytes)
 * followed by a row of that many fields in this same layout; a map is a row of two arrays, its keys
 * and its values. A nested row also serves as the array whose elements are its fields.
 */
public final class BinaryRow implements InternalRow, InternalArray {

    private final int arity;
    private final int nullBitsSizeInBytes;

    private MemorySegment segment;
    private int offset;
    private int sizeInBytes;

    public BinaryRow(int arity) {
        this.arity = arity;
        this.nullBitsSizeInBytes = calculateBitSetWidthInBytes(arity);
    }

    public static int calculateBitSetWidthInBytes(int arity) {
        return ((arity + 63) / 64) * 8;
    }

    public static int calculateFixPartSizeInBytes(int arity) {
        return calculateBitSetWidthInBytes(arity) + 8 * arity;
    }

    public void pointTo(MemorySegment segment, int offset, int sizeInBytes) {
        this.segment = segment;
        this.offset = offset;
        this.sizeInBytes = sizeInBytes;
    }

    public MemorySegment[] getSegments() {
        return segment == null ? new MemorySegment[0] : new MemorySegment[]{segment};
    }

    public int getSizeInBytes() {
        return sizeInBytes;
    }

    public int getFieldOffset(int pos) {
        return offset + nullBitsSizeInBytes + pos * 8;
    }

    public void setNullAt(int pos) {
        int index = offset + (pos >>> 3);
        segment.put(index, (byte) (segment.get(index) | (1 << (pos & 7))));
    }

    public void setNotNullAt(int pos) {
        int index = offset + (pos >>> 3);
        segment.put(index, (byte) (segment.get(index) & ~(1 << (pos & 7))));
    }

    @Override
    public int getFieldCount() {
        return arity;
    }

    @Override
    public int size() {
        return arity;
    }

    /**
     * Values are written through BinaryRowWriter only.
     */
    @Override
    public void setField(int pos, Object value) {
        throw new UnsupportedOperationException("BinaryRow is written through BinaryRowWriter.");
    }

    /**
     * Marks every field null; the segment is kept.
     */
    @Override
    public void reset() {
        if (segment != null) {
            segment.fill(offset, nullBitsSizeInBytes, (byte) 0);
            for (int pos = 0; pos < arity; pos++) {
                setNullAt(pos);
            }
            segment.fill(offset + nullBitsSizeInBytes, arity * 8, (byte) 0);
        }
    }

    @Override
    public boolean isNullAt(int pos) {
        return (segment.get(offset + (pos >>> 3)) & (1 << (pos & 7))) != 0;
    }

    @Override
    public boolean getBoolean(int pos) {
        return segment.get(getFieldOffset(pos)) != 0;
    }

    @Override
    public byte getByte(int pos) {
        return segment.get(getFieldOffset(pos));
    }

    @Override
    public short getShort(int pos) {
        return segment.getShort(getFieldOffset(pos));
    }

    @Override
    public int getInt(int pos) {
        return segment.getInt(getFieldOffset(pos));
    }

    @Override
    public long getLong(int pos) {
        return segment.getLong(getFieldOffset(pos));
    }

    @Override
    public float getFloat(int pos) {
        return segment.getFloat(getFieldOffset(pos));
    }

    @Override
    public double getDouble(int pos) {
        return segment.getDouble(getFieldOffset(pos));
    }

    @Override
    public String getString(int pos) {
        return new String(getStringBytes(pos), StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getStringBytes(int pos) {
        return getBinary(pos);
    }

    @Override
    public int getDate(int pos) {
        return getInt(pos);
    }

    @Override
    public BigDecimal getDecimal(int pos, int precision, int scale) {
        long offsetAndLength = getLong(pos);
        int start = offset + (int) (offsetAndLength >>> 32);
        int length = (int) offsetAndLength;
        byte[] unscaled = new byte[length - 4];
        segment.get(start + 4, unscaled, 0, unscaled.length);
        return new BigDecimal(new BigInteger(unscaled), segment.getInt(start));
    }

    @Override
    public Timestamp getTimestamp(int pos) {
        return Timestamp.fromMicros(getLong(pos));
    }

    @Override
    public long getIntervalDayTime(int pos) {
        return getLong(pos);
    }

    @Override
    public int getIntervalYearMonth(int pos) {
        return getInt(pos);
    }

    @Override
    public byte[] getBinary(int pos) {
        long offsetAndLength = getLong(pos);
        byte[] bytes = new byte[(int) offsetAndLength];
        segment.get(offset + (int) (offsetAndLength >>> 32), bytes, 0, bytes.length);
        return bytes;
    }

    @Override
    public InternalArray getArray(int pos) {
        return getNestedRow(pos);
    }

    @Override
    public InternalMap getMap(int pos) {
        BinaryRow keysAndValues = getNestedRow(pos);
        return new BinaryMap(keysAndValues.getArray(0), keysAndValues.getArray(1));
    }

    @Override
    public InternalRow getRow(int pos, int numFields) {
        return getNestedRow(pos);
    }

    private BinaryRow getNestedRow(int pos) {
        long offsetAndLength = getLong(pos);
        int start = offset + (int) (offsetAndLength >>> 32);
        BinaryRow nested = new BinaryRow(segment.getInt(start));
        nested.pointTo(segment, start + 4, (int) offsetAndLength - 4);
        return nested;
    }

    @Override
    public String toString() {
        return "BinaryRow{arity=" + arity + ", sizeInBytes=" + sizeInBytes + "}";
    }

    private static final class BinaryMap implements InternalMap {
        private final InternalArray keys;
        private final InternalArray values;

        private BinaryMap(InternalArray keys, InternalArray values) {
            this.keys = keys;
            this.values = values;
        }

        @Override
        public int size() {
            return keys.size();
        }

        @Override
        public InternalArray keyArray() {
            return keys;
        }

        @Override
        public InternalArray valueArray() {
            return values;
        }
    }
}
