/*
 * Turns binary Arrow cells holding a 64-bit Roaring bitmap in its portable serialized form into
 * JDBC values. The inherited binary accessor reads the current row's bytes. getObject and
 * getString each deserialize those bytes into a fresh Roaring64NavigableMap, then return either
 * the map or its string form; null cells give null.
 */
package com.elveria.client.jdbc.arrow.accessor;

import org.apache.arrow.driver.jdbc.accessor.ArrowFlightJdbcAccessorFactory;
import org.apache.arrow.driver.jdbc.accessor.impl.binary.ArrowFlightJdbcBinaryVectorAccessor;
import org.apache.arrow.vector.FixedSizeBinaryVector;
import org.apache.arrow.vector.LargeVarBinaryVector;
import org.apache.arrow.vector.VarBinaryVector;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.function.IntSupplier;

import org.roaringbitmap.longlong.Roaring64NavigableMap;

public class ArrowBitmapVectorAccessor extends ArrowFlightJdbcBinaryVectorAccessor {

    /**
     * Each constructor passes its vector kind (fixed-width, variable or large variable binary) to
     * the inherited binary accessor, which does the per-row byte reads; this class only changes
     * how those bytes become values.
     */
    public ArrowBitmapVectorAccessor(FixedSizeBinaryVector vector, IntSupplier currentRowSupplier,
            ArrowFlightJdbcAccessorFactory.WasNullConsumer setCursorWasNull) {
        super(vector, currentRowSupplier, setCursorWasNull);
    }

    public ArrowBitmapVectorAccessor(VarBinaryVector vector, IntSupplier currentRowSupplier,
            ArrowFlightJdbcAccessorFactory.WasNullConsumer setCursorWasNull) {
        super(vector, currentRowSupplier, setCursorWasNull);
    }

    public ArrowBitmapVectorAccessor(LargeVarBinaryVector vector, IntSupplier currentRowSupplier,
            ArrowFlightJdbcAccessorFactory.WasNullConsumer setCursorWasNull) {
        super(vector, currentRowSupplier, setCursorWasNull);
    }
    @Override
    public Object getObject() {
        byte[] bytes = getBytes();
        if (bytes == null) {
            return null;
        }
        // convert bytes
        Roaring64NavigableMap deserialized = new Roaring64NavigableMap();
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes)) {
            // Reads the portable serialized layout into a map created on this call, so no two
            // calls share an instance.
            deserialized.deserializePortable(new DataInputStream(inputStream));
        } catch (IOException e) {
            // Malformed or truncated bytes surface as an unchecked RuntimeException wrapping the
            // IOException, since getObject declares no checked exception.
            throw new RuntimeException(e);
        }
        return deserialized;
    }

    @Override
    public String getString() {
        byte[] bytes = getBytes();
        if (bytes == null) {
            return null;
        }
        // convert bytes
        Roaring64NavigableMap deserialized = new Roaring64NavigableMap();
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes)) {
            deserialized.deserializePortable(new java.io.DataInputStream(inputStream));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        // Same decoding as getObject, but returns the bitmap's toString form instead of the map.
        return deserialized.toString();
    }
}
