/*
 * Reads 32-bit integer Arrow columns, returning each IntVector slot as a Java int.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.IntVector;

public class IntegerReader extends ArrowFieldReader {
    private final IntVector intVector;

    public IntegerReader(IntVector intVector) {
        super(intVector);
        this.intVector = intVector;
    }

    @Override
    public int getInt(int pos) {
        return intVector.get(pos);
    }
}
