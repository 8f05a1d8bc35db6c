/*
 * Copies each row's byte into a TinyIntVector at the writer's current index. A not-null column the
 * row left unset gets 0.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.TinyIntVector;

/**
 * Writes 8-bit integer columns to a TinyIntVector.
 */
public class ByteWriter extends ArrowFieldWriter {
    private final TinyIntVector tinyIntVector;

    public ByteWriter(TinyIntVector tinyIntVector) {
        super(tinyIntVector);
        this.tinyIntVector = tinyIntVector;
    }

    @Override
    void setDefaultValue() {
        this.tinyIntVector.setSafe(this.count, 0);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // setSafe grows the vector when count passes its capacity, so rows can be written without
        // sizing the vector first.
        this.tinyIntVector.setSafe(this.count, row.getByte(ordinal));
    }
}
