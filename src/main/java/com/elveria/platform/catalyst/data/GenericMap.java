/*
 * Adapts a java Map to InternalMap by copying its keys and its values into new GenericArrays on
 * each call. Equality, hash and text all defer to the wrapped map.
 */
package com.elveria.platform.catalyst.data;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * Map view over a java Map; keys and values come out in the map's iteration order.
 */
public final class GenericMap implements InternalMap, Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<?, ?> map;

    public GenericMap(Map<?, ?> map) {
        this.map = map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public InternalArray keyArray() {
        // Every call copies the key set into a new array, so later changes to the map don't show
        // in an array already returned. Keys and values pair up by position because both arrays
        // come from the same map.
        return new GenericArray(map.keySet().toArray());
    }

    @Override
    public InternalArray valueArray() {
        return new GenericArray(map.values().toArray());
    }

    @Override
    public boolean equals(Object o) {
        // Two GenericMaps are equal when their wrapped maps are equal by Map.equals.
        return o instanceof GenericMap && Objects.equals(map, ((GenericMap) o).map);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(map);
    }

    @Override
    public String toString() {
        return String.valueOf(map);
    }
}
