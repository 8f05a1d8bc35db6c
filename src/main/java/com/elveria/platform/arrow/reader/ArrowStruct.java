/*
 * Exposes one row of an Arrow struct column as an InternalRow. The field position picks a child
 * reader from the list, and the stored row id picks the slot within it, so every getter reads
 * straight from the child vectors. The row id can be changed with setRowId, which lets one
 * instance move across rows. setField and reset always throw, which makes the row read-only.
 */
package com.elveria.platform.arrow.reader;

import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;
import com.elveria.platform.catalyst.data.InternalRow;
import com.elveria.platform.catalyst.data.Timestamp;

import java.math.BigDecimal;
import java.util.List;

public class ArrowStruct implements InternalRow {
    /**
     * Child readers in struct field order. Field pos maps to children.get(pos), so the list order
     * must match the schema's field order.
     */
    private final List<ArrowFieldReader> children;
    /**
     * Single index used for every child vector, so all fields of the row are read from the same
     * slot.
     */
    private int rowId;

    public ArrowStruct(List<ArrowFieldReader> children, int rowId) {
        this.children = children;
        this.rowId = rowId;
    }

    /**
     * Repoints this view at another row without allocating. Values and nested views already
     * returned keep what they read; later getter calls read the new row.
     */
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public boolean isNullAt(int pos) {
        // A field index outside the child list makes List.get throw IndexOutOfBoundsException
        // before any vector is touched.
        return children.get(pos).isNullAt(rowId);
    }

    public int getFieldCount() {
        return children.size();
    }

    public boolean getBoolean(int pos) {
        return children.get(pos).getBoolean(rowId);
    }

    public byte getByte(int pos) {
        return children.get(pos).getByte(rowId);
    }

    public short getShort(int pos) {
        return children.get(pos).getShort(rowId);
    }

    public int getInt(int pos) {
        return children.get(pos).getInt(rowId);
    }

    public long getLong(int pos) {
        return children.get(pos).getLong(rowId);
    }

    public float getFloat(int pos) {
        return children.get(pos).getFloat(rowId);
    }

    public double getDouble(int pos) {
        return children.get(pos).getDouble(rowId);
    }

    public String getString(int pos) {
        return children.get(pos).getString(rowId);
    }

    public byte[] getStringBytes(int pos) {
        return children.get(pos).getStringBytes(rowId);
    }

    public int getDate(int pos) {
        return children.get(pos).getDate(rowId);
    }

    public BigDecimal getDecimal(int pos, int precision, int scale) {
        return children.get(pos).getDecimal(rowId, precision, scale);
    }

    public Timestamp getTimestamp(int pos) {
        return children.get(pos).getTimestamp(rowId);
    }

    public long getIntervalDayTime(int pos) {
        return children.get(pos).getIntervalDayTime(rowId);
    }

    public int getIntervalYearMonth(int pos) {
        return children.get(pos).getIntervalYearMonth(rowId);
    }

    public byte[] getBinary(int pos) {
        return children.get(pos).getBinary(rowId);
    }

    public InternalArray getArray(int pos) {
        return children.get(pos).getArray(rowId);
    }

    public InternalMap getMap(int pos) {
        return children.get(pos).getMap(rowId);
    }

    public InternalRow getRow(int pos, int numFields) {
        return children.get(pos).getRow(rowId, numFields);
    }

    /**
     * Rows backed by Arrow vectors cannot be written through this view; both mutators throw
     * UnsupportedOperationException.
     */
    public void setField(int pos, Object value) {
        throw new UnsupportedOperationException();
    }

    public void reset() {
        throw new UnsupportedOperationException();
    }
}
