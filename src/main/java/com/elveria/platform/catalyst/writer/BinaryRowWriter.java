/*
 * Writes typed values into the BinaryRow it was given and keeps that row pointed at the writer's
 * own segment, starting at offset 0. Fixed-size values go into a field's 8-byte slot, and variable
 * values are appended at the cursor. Arrays, maps and structs are first built by their own writers
 * over NOOP_MEMORY_HOLDER and then copied in as images: a count followed by row bytes. The writer
 * owns its segment and returns each replaced one to its holder.
 */
package com.elveria.platform.catalyst.writer;

import com.elveria.platform.catalyst.data.BinaryRow;
import com.elveria.platform.catalyst.data.Timestamp;
import com.elveria.platform.catalyst.memory.MemoryHolder;
import com.elveria.platform.catalyst.memory.MemorySegment;

import cz.calvadex.DataType;
import cz.calvadex.StructTypeInfo;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Writes the fields of a BinaryRow (layout in BinaryRow) into a segment taken from the memory
 * holder; a full segment is swapped for one twice as large. Fields may be written in any order and
 * again; the row can be read after every write. A field never written reads as null.
 */
public class BinaryRowWriter implements BinaryWriter {

    /**
     * Example: arity 3 gives a fixed part of 8 + 24 = 32 bytes, so the first allocation asks for
     * 96 bytes, which the pool rounds up to 128.
     */
    private static final int INITIAL_VARIABLE_SIZE = 64;

    private final BinaryRow row;
    private final int fixedSize;
    private final MemoryHolder memoryHolder;
    private MemorySegment segment;
    /**
     * The end of the bytes written so far. It is both the row's size and the place where the next
     * variable value goes.
     */
    private int cursor;

    public BinaryRowWriter(BinaryRow row, int arity, MemoryHolder memoryHolder) {
        this.row = row;
        this.fixedSize = BinaryRow.calculateFixPartSizeInBytes(arity);
        this.memoryHolder = memoryHolder;
        this.segment = memoryHolder.allocate(fixedSize + INITIAL_VARIABLE_SIZE);
        reset();
    }

    @Override
    public void reset() {
        // Moves the cursor back to the end of the fixed part, so earlier variable bytes are left
        // unreachable. row.reset then marks every field null.
        this.cursor = fixedSize;
        row.pointTo(segment, 0, cursor);
        row.reset();
    }

    @Override
    public void complete() {
        row.pointTo(segment, 0, cursor);
    }

    @Override
    public void setNullAt(int pos) {
        row.setNullAt(pos);
        // Zeroes the slot, so a null field holds the same bytes whatever was written there before.
        segment.putLong(row.getFieldOffset(pos), 0L);
    }

    @Override
    public void setBoolean(int pos, boolean value) {
        row.setNotNullAt(pos);
        segment.putLong(row.getFieldOffset(pos), value ? 1L : 0L);
    }

    @Override
    public void setByte(int pos, byte value) {
        row.setNotNullAt(pos);
        // The value is sign-extended to 8 bytes. Since the order is little-endian, BinaryRow's
        // narrow getters read it back from the slot start. Example: byte -1 fills all eight bytes
        // with 0xFF.
        segment.putLong(row.getFieldOffset(pos), value);
    }

    @Override
    public void setShort(int pos, short value) {
        row.setNotNullAt(pos);
        segment.putLong(row.getFieldOffset(pos), value);
    }

    @Override
    public void setInt(int pos, int value) {
        row.setNotNullAt(pos);
        segment.putLong(row.getFieldOffset(pos), value);
    }

    @Override
    public void setLong(int pos, long value) {
        row.setNotNullAt(pos);
        segment.putLong(row.getFieldOffset(pos), value);
    }

    @Override
    public void setFloat(int pos, float value) {
        row.setNotNullAt(pos);
        // A float fills only the low 4 bytes, so the slot is zeroed first to clear what an earlier
        // long or double left there.
        segment.putLong(row.getFieldOffset(pos), 0L);
        segment.putFloat(row.getFieldOffset(pos), value);
    }

    @Override
    public void setDouble(int pos, double value) {
        row.setNotNullAt(pos);
        segment.putDouble(row.getFieldOffset(pos), value);
    }

    @Override
    public void setString(int pos, String value) {
        setStringBytes(pos, value.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void setStringBytes(int pos, byte[] value) {
        writeVariable(pos, value, null);
    }

    @Override
    public void setDecimal(int pos, BigDecimal value) {
        // The 4-byte scale goes ahead of BigInteger's big-endian unscaled bytes, as
        // BinaryRow.getDecimal expects. Example: 12.34 has scale 2 and unscaled 1234, written as
        // 0x04 0xD2, for a length of 6 padded to 8.
        byte[] scale = new byte[4];
        new MemorySegment(scale).putInt(0, value.scale());
        writeVariable(pos, scale, value.unscaledValue().toByteArray());
    }

    @Override
    public void setTimestamp(int pos, Timestamp value) {
        setLong(pos, value.toMicros());
    }

    @Override
    public void setBinary(int pos, byte[] value) {
        writeVariable(pos, value, null);
    }

    @Override
    public void setArray(int pos, Object[] values, DataType arrayType) {
        DataType elementType = arrayType.getArrayTypeInfo().getElementType();
        writeVariable(pos, nestedImage(values, i -> elementType), null);
    }

    @Override
    public void setMap(int pos, Map<?, ?> map, DataType mapType) {
        DataType keyType = mapType.getMapTypeInfo().getKeyType();
        DataType valueType = mapType.getMapTypeInfo().getValueType();
        // A map becomes a two-field row: field 0 holds the key array and field 1 holds the value
        // array, each as a count-prefixed image.
        BinaryRow keysAndValues = new BinaryRow(2);
        BinaryRowWriter writer = new BinaryRowWriter(keysAndValues, 2, MemoryHolder.NOOP_MEMORY_HOLDER);
        writer.writeVariable(0, nestedImage(map.keySet().toArray(), i -> keyType), null);
        writer.writeVariable(1, nestedImage(map.values().toArray(), i -> valueType), null);
        // toImage(2) writes the count 2 in front, so BinaryRow.getMap reads back a two-field row.
        writeVariable(pos, writer.toImage(2), null);
    }

    @Override
    public void setRow(int pos, Object[] values, DataType structType) {
        List<StructTypeInfo.Field> fields = structType.getStructTypeInfo().getFieldsList();
        writeVariable(pos, nestedImage(values, i -> fields.get(i).getType()), null);
    }

    /**
     * The element count followed by a row holding the values as its fields.
     */
    private static byte[] nestedImage(Object[] values, IntFunction<DataType> typeOf) {
        BinaryRow nested = new BinaryRow(values.length);
        BinaryRowWriter writer = new BinaryRowWriter(nested, values.length, MemoryHolder.NOOP_MEMORY_HOLDER);
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            // Nested values may still be in the forms the caller gave.
            if (value instanceof List) {
                value = ((List<?>) value).toArray();
            } else if (value instanceof java.sql.Timestamp) {
                value = Timestamp.fromSQLTimestamp((java.sql.Timestamp) value);
            }
            BinaryWriter.write(writer, i, value, typeOf.apply(i));
        }
        return writer.toImage(values.length);
    }

    private byte[] toImage(int arity) {
        // BinaryRow.getNestedRow reads this count and then points at the bytes after it, with the
        // length minus 4.
        byte[] image = new byte[4 + cursor];
        new MemorySegment(image).putInt(0, arity);
        segment.get(0, image, 4, cursor);
        return image;
    }

    /**
     * Appends head and tail (if any) to the variable part and points the field's slot at them.
     */
    private void writeVariable(int pos, byte[] head, byte[] tail) {
        int length = head.length + (tail == null ? 0 : tail.length);
        // The slot keeps the exact length, while the cursor moves on by the length rounded up to a
        // multiple of 8. Example: a 5-byte string uses 8 bytes, and an empty one uses 0.
        int roundedLength = (length + 7) & ~7;
        // Must come before the copies, because it may replace the segment. On a TrackMemoryHolder,
        // allocating may flush the session first.
        ensureCapacity(cursor + roundedLength);
        segment.put(cursor, head, 0, head.length);
        if (tail != null) {
            segment.put(cursor + head.length, tail, 0, tail.length);
        }
        row.setNotNullAt(pos);
        // The value's offset from the row start goes in the high 32 bits and its length in the low
        // 32. Example: cursor 32 and length 5 give 0x0000002000000005.
        segment.putLong(row.getFieldOffset(pos), ((long) cursor << 32) | length);
        cursor += roundedLength;
        // Re-pointing after each append keeps the row readable between writes.
        row.pointTo(segment, 0, cursor);
    }

    private void ensureCapacity(int size) {
        if (size > segment.size()) {
            // Takes double the current size, or the exact need if that is larger. Example: a
            // 96-byte segment that needs 200 bytes gets max(200, 192) = 200.
            MemorySegment larger = memoryHolder.allocate(Math.max(size, segment.size() * 2));
            // Only bytes up to the cursor are copied, and the old segment is freed after the copy,
            // so no data is lost. The row is then re-pointed away from the freed segment.
            segment.copyTo(0, larger, 0, cursor);
            memoryHolder.free(new MemorySegment[]{segment});
            segment = larger;
            row.pointTo(segment, 0, cursor);
        }
    }
}
