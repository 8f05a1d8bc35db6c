/*
 * Reads 64-bit floating-point Arrow columns, returning each Float8Vector slot as a Java double.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.Float8Vector;

public class DoubleReader extends ArrowFieldReader {
    private final Float8Vector float8Vector;

    public DoubleReader(Float8Vector float8Vector) {
        super(float8Vector);
        this.float8Vector = float8Vector;
    }

    @Override
    public double getDouble(int pos) {
        return float8Vector.get(pos);
    }
}
