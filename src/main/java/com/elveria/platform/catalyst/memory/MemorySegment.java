/*
 * Wraps one byte array together with a little-endian ByteBuffer over that same array. Single bytes
 * and block copies go straight to the array, while multi-byte values go through the buffer's
 * absolute get and put, so both paths see the same bytes. HeapMemorySegmentPool reads and sets the
 * freed flag, so a segment goes back to the pool at most once.
 */
package com.elveria.platform.catalyst.memory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A fixed block of heap memory read and written at byte offsets, little-endian.
 */
public final class MemorySegment {

    private final byte[] heapMemory;
    /**
     * Absolute-index buffer calls leave position and limit alone, so the buffer holds no cursor.
     * An index past the end throws IndexOutOfBoundsException.
     */
    private final ByteBuffer buffer;
    /** Set once the segment went back to its pool, so it is not returned twice. */
    volatile boolean freed;

    public MemorySegment(byte[] heapMemory) {
        this.heapMemory = heapMemory;
        this.buffer = ByteBuffer.wrap(heapMemory).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int size() {
        return heapMemory.length;
    }

    /**
     * Package-private, so that HeapMemorySegmentPool can keep the raw array for reuse.
     */
    byte[] getHeapMemory() {
        return heapMemory;
    }

    public byte get(int index) {
        return heapMemory[index];
    }

    public void put(int index, byte value) {
        heapMemory[index] = value;
    }

    public short getShort(int index) {
        return buffer.getShort(index);
    }

    public void putShort(int index, short value) {
        buffer.putShort(index, value);
    }

    public int getInt(int index) {
        return buffer.getInt(index);
    }

    public void putInt(int index, int value) {
        buffer.putInt(index, value);
    }

    public long getLong(int index) {
        return buffer.getLong(index);
    }

    public void putLong(int index, long value) {
        buffer.putLong(index, value);
    }

    public float getFloat(int index) {
        return buffer.getFloat(index);
    }

    public void putFloat(int index, float value) {
        buffer.putFloat(index, value);
    }

    public double getDouble(int index) {
        return buffer.getDouble(index);
    }

    public void putDouble(int index, double value) {
        buffer.putDouble(index, value);
    }

    public void get(int index, byte[] target, int targetOffset, int length) {
        System.arraycopy(heapMemory, index, target, targetOffset, length);
    }

    public void put(int index, byte[] source, int sourceOffset, int length) {
        System.arraycopy(source, sourceOffset, heapMemory, index, length);
    }

    /**
     * Writes straight into the target's array. BinaryRowWriter uses this to move a row into a
     * larger segment.
     */
    public void copyTo(int offset, MemorySegment target, int targetOffset, int length) {
        System.arraycopy(heapMemory, offset, target.heapMemory, targetOffset, length);
    }

    /**
     * Fills the half-open range [index, index + length). BinaryRow.reset uses it to clear the null
     * bits and the slots.
     */
    public void fill(int index, int length, byte value) {
        Arrays.fill(heapMemory, index, index + length, value);
    }
}
