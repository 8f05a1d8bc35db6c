/*
 * Copies each row's short into a SmallIntVector at the writer's current index. A not-null column
 * the row left unset gets 0.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.SmallIntVector;

/**
 * Writes 16-bit integer columns to a SmallIntVector.
 */
public class ShortWriter extends ArrowFieldWriter {
    private final SmallIntVector smallIntVector;

    public ShortWriter(SmallIntVector smallIntVector) {
        super(smallIntVector);
        this.smallIntVector = smallIntVector;
    }

    @Override
    void setDefaultValue() {
        this.smallIntVector.setSafe(this.count, 0);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // The 16-bit value is stored as it is; setSafe grows the vector when needed.
        this.smallIntVector.setSafe(this.count, row.getShort(ordinal));
    }
}
