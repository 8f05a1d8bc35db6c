/*
 * Copies each row's float into a Float4Vector at the writer's current index. A not-null column the
 * row left unset gets 0.0f.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.Float4Vector;

/**
 * Writes 32-bit floating point columns to a Float4Vector.
 */
public class FloatWriter extends ArrowFieldWriter {
    private final Float4Vector float4Vector;

    public FloatWriter(Float4Vector float4Vector) {
        super(float4Vector);
        this.float4Vector = float4Vector;
    }

    @Override
    void setDefaultValue() {
        this.float4Vector.setSafe(this.count, 0f);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // The value is stored as a 32-bit float, with no widening to double.
        this.float4Vector.setSafe(this.count, row.getFloat(ordinal));
    }
}
