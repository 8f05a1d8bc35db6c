/*
 * Writes one list per row into a ListVector. startNewValue opens the entry at the row's index,
 * each element goes through the shared element writer, and endValue closes the entry with the
 * element count.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;
import com.elveria.platform.catalyst.data.InternalArray;

import org.apache.arrow.vector.complex.ListVector;

/**
 * Writes list columns; the elements of every row go to the one element writer in turn.
 */
public class ArrayWriter extends ArrowFieldWriter {
    private final ListVector listVector;
    private final ArrowFieldWriter elementWriter;

    public ArrayWriter(ListVector listVector, ArrowFieldWriter elementWriter) {
        super(listVector);
        this.listVector = listVector;
        this.elementWriter = elementWriter;
    }

    /**
     * An empty list.
     */
    @Override
    void setDefaultValue() {
        this.listVector.startNewValue(this.count);
        this.listVector.endValue(this.count, 0);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        InternalArray array = row.getArray(ordinal);
        this.listVector.startNewValue(this.count);
        for (int i = 0; i < array.size(); i++) {
            // The element writer keeps its own count across rows, so each row's elements land
            // right after the previous row's in the child vector.
            elementWriter.write(array, i);
        }
        this.listVector.endValue(this.count, array.size());
    }

    @Override
    public void finish() {
        super.finish();
        // The child vector gets its own value count, which is the total number of elements over
        // all rows, not the row count.
        elementWriter.finish();
    }
}
