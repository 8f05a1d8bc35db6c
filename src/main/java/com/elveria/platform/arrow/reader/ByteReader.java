/*
 * Reads 8-bit integer Arrow columns, returning each TinyIntVector slot as a Java byte.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.TinyIntVector;

public class ByteReader extends ArrowFieldReader {
    private final TinyIntVector tinyIntVector;

    public ByteReader(TinyIntVector tinyIntVector) {
        super(tinyIntVector);
        this.tinyIntVector = tinyIntVector;
    }

    @Override
    public byte getByte(int pos) {
        return tinyIntVector.get(pos);
    }
}
