/*
 * Reads 16-bit integer Arrow columns, returning each SmallIntVector slot as a Java short.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.SmallIntVector;

public class ShortReader extends ArrowFieldReader {
    private final SmallIntVector smallIntVector;

    public ShortReader(SmallIntVector smallIntVector) {
        super(smallIntVector);
        this.smallIntVector = smallIntVector;
    }

    @Override
    public short getShort(int pos) {
        return smallIntVector.get(pos);
    }
}
