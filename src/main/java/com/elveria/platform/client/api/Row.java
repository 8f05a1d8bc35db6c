/*
 * Declares a writable row whose values are set by column name or index, with default helpers that
 * apply many values through those two setters.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.util.Pair;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

public interface Row {
    void setValue(String columnName, Object value);

    void setValue(int columnIdx, Object value);

    /**
     * Each pair's first element picks the setter: a String goes by name, an Integer by index, and
     * any other type throws UnsupportedOperationException. A null first element throws
     * NullPointerException from getClass. Pairs are applied in list order.
     */
    default void setValue(List<Pair<?, ?>> valueList) {
        Preconditions.checkArgument(valueList != null, "valueList can not be null.");

        for (Pair<?, ?> pair : valueList) {
            if (pair.getFirst() instanceof String) {
                setValue((String) pair.getFirst(), pair.getSecond());
            } else if (pair.getFirst() instanceof Integer) {
                setValue((int) pair.getFirst(), pair.getSecond());
            } else {
                throw new UnsupportedOperationException("not support valueList pair type with " + pair.getFirst().getClass());
            }
        }
    }

    default void setValues(List<String> columnNames, List<Object> values) {
        // Names and values pair up by position, e.g. [a, b] with [1, 2] sets a=1 and b=2. Unequal
        // sizes throw IllegalArgumentException before any value is set.
        Preconditions.checkArgument(columnNames.size() == values.size(), "columnNames size must equals values size.");
        for (int i = 0; i < columnNames.size(); ++i) {
            setValue(columnNames.get(i), values.get(i));
        }
    }

    default void setValues(Map<?, Object> valueMaps) {
        Preconditions.checkArgument(valueMaps != null, "valueMaps can not be null.");

        // Keys follow the same String-or-Integer rule as the pair list and are applied in the
        // map's own iteration order.
        for (Map.Entry<?, Object> entry : valueMaps.entrySet()) {
            if (entry.getKey() instanceof String) {
                setValue((String) entry.getKey(), entry.getValue());
            } else if (entry.getKey() instanceof Integer) {
                setValue((int) entry.getKey(), entry.getValue());
            } else {
                throw new UnsupportedOperationException("not support map key type with " + entry.getKey().getClass());
            }
        }
    }

    /**
     * used by ArrowStream.getOrCreateRow to reuse pooled rows
     */
    @Deprecated
    <T extends WriteOperation> T getWriteOperation();

}
