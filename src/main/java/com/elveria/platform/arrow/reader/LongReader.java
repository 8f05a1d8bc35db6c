/*
 * Reads 64-bit integer Arrow columns, returning each BigIntVector slot as a Java long.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.BigIntVector;

public class LongReader extends ArrowFieldReader {
    private final BigIntVector bigIntVector;

    public LongReader(BigIntVector bigIntVector) {
        super(bigIntVector);
        this.bigIntVector = bigIntVector;
    }

    @Override
    public long getLong(int pos) {
        return bigIntVector.get(pos);
    }
}
