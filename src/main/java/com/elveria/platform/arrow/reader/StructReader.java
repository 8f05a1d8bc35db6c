/*
 * Reads struct-typed Arrow columns. Each call returns a new ArrowStruct that shares this reader's
 * child readers and is pinned to the requested row.
 */
package com.elveria.platform.arrow.reader;

import com.elveria.platform.catalyst.data.InternalRow;

import org.apache.arrow.vector.complex.StructVector;

import java.util.List;

public class StructReader extends ArrowFieldReader {
    private final StructVector structVector;
    private final List<ArrowFieldReader> children;

    public StructReader(StructVector structVector, List<ArrowFieldReader> children) {
        super(structVector);
        this.structVector = structVector;
        this.children = children;
    }

    @Override
    public InternalRow getRow(int pos, int numFields) {
        // numFields must equal the number of children. It is checked only when assertions are
        // enabled and is not otherwise used.
        assert children.size() == numFields;
        return new ArrowStruct(children, pos);
    }
}
