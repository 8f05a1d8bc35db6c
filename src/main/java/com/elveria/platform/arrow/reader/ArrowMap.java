/*
 * Views one row's entry range of an Arrow map column as an InternalMap. It holds only the key and
 * value readers plus a start and a length, not copied entries.
 */
package com.elveria.platform.arrow.reader;

import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;

public class ArrowMap implements InternalMap {
    private final ArrowFieldReader keyReader;
    private final ArrowFieldReader valueReader;
    private final int offset;
    private final int length;

    public ArrowMap(ArrowFieldReader keyReader, ArrowFieldReader valueReader, int offset, int length) {
        this.keyReader = keyReader;
        this.valueReader = valueReader;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public InternalArray keyArray() {
        // Keys and values share the same offset and length because each entry's key and value sit
        // at the same child index. So keyArray() position i and valueArray() position i together
        // form entry i.
        return new ArrowArray(keyReader, offset, length);
    }

    @Override
    public InternalArray valueArray() {
        return new ArrowArray(valueReader, offset, length);
    }
}
