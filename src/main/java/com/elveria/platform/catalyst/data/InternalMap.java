package com.elveria.platform.catalyst.data;

/**
 * A map as two arrays of equal size: the i-th key belongs to the i-th value.
 */
public interface InternalMap {

    int size();

    InternalArray keyArray();

    InternalArray valueArray();
}
