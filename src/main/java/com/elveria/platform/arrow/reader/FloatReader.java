/*
 * Reads 32-bit floating-point Arrow columns, returning each Float4Vector slot as a Java float.
 */
package com.elveria.platform.arrow.reader;

import org.apache.arrow.vector.Float4Vector;

public class FloatReader extends ArrowFieldReader {
    private final Float4Vector float4Vector;

    public FloatReader(Float4Vector float4Vector) {
        super(float4Vector);
        this.float4Vector = float4Vector;
    }

    @Override
    public float getFloat(int pos) {
        return float4Vector.get(pos);
    }
}
