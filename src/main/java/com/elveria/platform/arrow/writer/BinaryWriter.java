/*
 * Copies each row's byte array into a VarBinaryVector at the writer's current index. A not-null
 * column the row left unset gets a zero-length entry.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.VarBinaryVector;

/**
 * Writes variable-length binary columns, bitmaps included, to a VarBinaryVector.
 */
public class BinaryWriter extends ArrowFieldWriter {
    private final VarBinaryVector varBinaryVector;

    public BinaryWriter(VarBinaryVector varBinaryVector) {
        super(varBinaryVector);
        this.varBinaryVector = varBinaryVector;
    }

    @Override
    void setDefaultValue() {
        // setSafe grows the offset and data buffers when needed, so no capacity check comes first.
        this.varBinaryVector.setSafe(this.count, new byte[0]);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        this.varBinaryVector.setSafe(this.count, row.getBinary(ordinal));
    }
}
