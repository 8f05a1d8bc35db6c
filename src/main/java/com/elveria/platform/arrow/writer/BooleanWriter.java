/*
 * Stores each boolean as one bit in a BitVector at the writer's current index. A not-null column
 * the row left unset gets false.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.BitVector;

/**
 * Writes a BitVector; true is stored as 1 and false as 0.
 */
public class BooleanWriter extends ArrowFieldWriter {
    private final BitVector bitVector;

    public BooleanWriter(BitVector bitVector) {
        super(bitVector);
        this.bitVector = bitVector;
    }

    @Override
    void setDefaultValue() {
        this.bitVector.setSafe(this.count, 0);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // BitVector.setSafe takes an int here, so the boolean is turned into 1 or 0 first.
        this.bitVector.setSafe(this.count, row.getBoolean(ordinal) ? 1 : 0);
    }
}
