/*
 * Copies each row's int into an IntVector at the writer's current index. A not-null column the row
 * left unset gets 0.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.IntVector;

/**
 * Writes 32-bit integer columns to an IntVector.
 */
public class IntegerWriter extends ArrowFieldWriter {
    private final IntVector intVector;

    public IntegerWriter(IntVector intVector) {
        super(intVector);
        this.intVector = intVector;
    }

    @Override
    void setDefaultValue() {
        this.intVector.setSafe(this.count, 0);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // setSafe reallocates when count reaches the vector's capacity.
        this.intVector.setSafe(this.count, row.getInt(ordinal));
    }
}
