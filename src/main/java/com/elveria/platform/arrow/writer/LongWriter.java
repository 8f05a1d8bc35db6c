/*
 * Copies each row's long into a BigIntVector at the writer's current index. A not-null column the
 * row left unset gets 0.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.BigIntVector;

/**
 * Writes 64-bit integer columns to a BigIntVector.
 */
public class LongWriter extends ArrowFieldWriter {
    private final BigIntVector bigIntVector;

    public LongWriter(BigIntVector bigIntVector) {
        super(bigIntVector);
        this.bigIntVector = bigIntVector;
    }

    @Override
    void setDefaultValue() {
        this.bigIntVector.setSafe(this.count, 0L);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // The full 64-bit value is stored, with no narrowing or conversion.
        this.bigIntVector.setSafe(this.count, row.getLong(ordinal));
    }
}
