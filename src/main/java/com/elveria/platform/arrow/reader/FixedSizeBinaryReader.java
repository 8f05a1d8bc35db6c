/*
 * Reads fixed-width binary Arrow columns. Each value's length is checked against the vector's
 * declared byte width, which is read once in the constructor.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.FixedSizeBinaryVector;

public class FixedSizeBinaryReader extends ArrowFieldReader {
    private final FixedSizeBinaryVector fixedSizeBinaryVector;
    private final int byteWidth;

    public FixedSizeBinaryReader(FixedSizeBinaryVector fixedSizeBinaryVector) {
        super(fixedSizeBinaryVector);
        this.fixedSizeBinaryVector = fixedSizeBinaryVector;
        this.byteWidth = fixedSizeBinaryVector.getByteWidth();
    }

    @Override
    public byte[] getBinary(int pos) {
        byte[] bytes = fixedSizeBinaryVector.get(pos);
        // A slot whose byte array differs from the declared width, such as 12 bytes against a
        // width of 16, makes the read throw IllegalArgumentException instead of returning the
        // bytes.
        if (bytes.length != byteWidth) {
            throw new IllegalArgumentException(String.format("Fixed size binary expected length %d but got %d", byteWidth, bytes.length));
        }
        return bytes;
    }
}
