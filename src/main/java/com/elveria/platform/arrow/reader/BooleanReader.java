/*
 * Reads boolean Arrow columns from a BitVector, which packs one bit per value.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.BitVector;

public class BooleanReader extends ArrowFieldReader {
    private final BitVector bitVector;

    public BooleanReader(BitVector bitVector) {
        super(bitVector);
        this.bitVector = bitVector;
    }

    @Override
    public boolean getBoolean(int pos) {
        // get returns the bit as 0 or 1, so comparing with 1 turns it into a boolean.
        return bitVector.get(pos) == 1;
    }
}
