/*
 * Copies each row's double into a Float8Vector at the writer's current index. A not-null column
 * the row left unset gets 0.0.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.Float8Vector;

/**
 * Writes 64-bit floating point columns to a Float8Vector.
 */
public class DoubleWriter extends ArrowFieldWriter {
    private final Float8Vector float8Vector;

    public DoubleWriter(Float8Vector float8Vector) {
        super(float8Vector);
        this.float8Vector = float8Vector;
    }

    @Override
    void setDefaultValue() {
        this.float8Vector.setSafe(this.count, 0d);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // The value is stored bit for bit, so NaN and infinities pass through unchanged.
        this.float8Vector.setSafe(this.count, row.getDouble(ordinal));
    }
}
