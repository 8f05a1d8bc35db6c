/*
 * Reads list-typed Arrow columns. For a given row it finds where that row's elements begin and end
 * in the child data, then wraps that slice with the element reader in an ArrowArray view, so no
 * values are copied.
 */
package com.elveria.platform.arrow.reader;

import com.elveria.platform.catalyst.data.InternalArray;

import org.apache.arrow.vector.complex.ListVector;

public class ArrayReader extends ArrowFieldReader {
    private final ListVector listVector;
    private final ArrowFieldReader elementReader;

    public ArrayReader(ListVector listVector, ArrowFieldReader elementReader) {
        super(listVector);
        this.listVector = listVector;
        this.elementReader = elementReader;
    }

    @Override
    public InternalArray getArray(int pos) {
        // The start and end indexes point into the child vector. For example, start 3 and end 7
        // give a four-element view over child slots 3 to 6.
        int start = listVector.getElementStartIndex(pos);
        int end = listVector.getElementEndIndex(pos);
        return new ArrowArray(elementReader, start, end - start);
    }
}
