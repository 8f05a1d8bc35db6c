/*
 * Copies each row's string bytes into a VarCharVector at the writer's current index. A not-null
 * column the row left unset gets an empty string.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.VarCharVector;

/**
 * Writes string columns, char/varchar values already truncated by ArrowRow, to a VarCharVector.
 */
public class StringWriter extends ArrowFieldWriter {
    private final VarCharVector varCharVector;

    public StringWriter(VarCharVector varCharVector) {
        super(varCharVector);
        this.varCharVector = varCharVector;
    }

    @Override
    void setDefaultValue() {
        this.varCharVector.setSafe(this.count, new byte[0]);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // The bytes are stored as getStringBytes returns them, with no length check or truncation
        // here.
        this.varCharVector.setSafe(this.count, row.getStringBytes(ordinal));
    }
}
