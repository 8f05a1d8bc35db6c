/*
 * Writes values into an Arrow fixed-width binary vector at the base writer's current position
 * count, where every slot must hold exactly the vector's byte width. Nulls are marked directly,
 * default values are a zero-filled array of that width, and real values are read from a row by
 * ordinal and checked for length.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;

import org.apache.arrow.vector.FixedSizeBinaryVector;

public class FixedSizeBinaryWriter extends ArrowFieldWriter {
    private final FixedSizeBinaryVector fixedSizeBinaryVector;
    private final int byteWidth;
    private byte[] EMPTY_BINARY;

    public FixedSizeBinaryWriter(FixedSizeBinaryVector fixedSizeBinaryVector) {
        super(fixedSizeBinaryVector);
        this.fixedSizeBinaryVector = fixedSizeBinaryVector;
        this.byteWidth = fixedSizeBinaryVector.getByteWidth();
    }

    @Override
    public void setNull() {
        this.fixedSizeBinaryVector.setNull(this.count);
    }

    @Override
    void setDefaultValue() {
        // Allocated once on first use and then reused, so its length always equals byteWidth.
        if (EMPTY_BINARY == null) {
            EMPTY_BINARY = new byte[byteWidth];
        }
        this.fixedSizeBinaryVector.setSafe(this.count, EMPTY_BINARY);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        byte[] bytes = row.getBinary(ordinal);
        if (bytes.length != byteWidth) {
            throw new IllegalArgumentException(
                    String.format("Fixed size binary expected length %d but got %d", byteWidth, bytes.length));
        }
        this.fixedSizeBinaryVector.setSafe(this.count, bytes);
    }
}
