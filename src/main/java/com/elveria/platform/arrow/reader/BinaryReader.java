/*
 * Reads variable-length binary Arrow columns, returning the byte array that VarBinaryVector.get
 * produces for each slot.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.VarBinaryVector;

public class BinaryReader extends ArrowFieldReader {
    private final VarBinaryVector varBinaryVector;

    public BinaryReader(VarBinaryVector varBinaryVector) {
        super(varBinaryVector);
        this.varBinaryVector = varBinaryVector;
    }

    @Override
    public byte[] getBinary(int pos) {
        return varBinaryVector.get(pos);
    }
}
