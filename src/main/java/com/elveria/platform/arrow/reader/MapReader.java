/*
 * Reads map-typed Arrow columns. For each row it finds where that row's entries start in the
 * key/value children and how many there are, then returns an ArrowMap view over that range.
 */
package com.elveria.platform.arrow.reader;

import com.elveria.platform.catalyst.data.InternalMap;

import org.apache.arrow.vector.complex.MapVector;

public class MapReader extends ArrowFieldReader {
    private final MapVector mapVector;
    private final ArrowFieldReader keyReader;
    private final ArrowFieldReader valueReader;


    public MapReader(MapVector mapVector, ArrowFieldReader keyReader, ArrowFieldReader valueReader) {
        super(mapVector);
        this.mapVector = mapVector;
        this.keyReader = keyReader;
        this.valueReader = valueReader;
    }

    @Override
    public InternalMap getMap(int pos) {
        // Offsets are stored as 4-byte ints, so row pos's start offset is at byte pos*4. For
        // example, row 2 reads bytes 8 to 11.
        int i = pos * 4;
        int offset = mapVector.getOffsetBuffer().getInt(i);
        // The entry count is the gap between this row's offset and the next one. For example,
        // offsets 3 and 7 give four entries at child slots 3 to 6.
        int numElements = mapVector.getInnerValueCountAt(pos);
        return new ArrowMap(keyReader, valueReader, offset, numElements);
    }
}
