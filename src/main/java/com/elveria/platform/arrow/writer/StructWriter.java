/*
 * Writes one struct per row into a StructVector, and field i goes to the child writer at position
 * i. Every child must move forward exactly one slot per struct row, whether that row is a value, a
 * null or a default. This keeps each child's index equal to the struct's index.
 */
package com.elveria.platform.arrow.writer;

import com.elveria.platform.catalyst.data.DataGetters;
import com.elveria.platform.catalyst.data.InternalRow;

import org.apache.arrow.vector.complex.StructVector;

import java.util.List;

/**
 * Writes struct columns; field i of a row goes to child writer i.
 */
public class StructWriter extends ArrowFieldWriter {
    private final StructVector structVector;
    private final List<ArrowFieldWriter> children;

    public StructWriter(StructVector structVector, List<ArrowFieldWriter> children) {
        super(structVector);
        this.structVector = structVector;
        this.children = children;
    }

    /**
     * The children take a slot too, so they stay aligned with the struct's rows.
     */
    @Override
    public void setNull() {
        for (ArrowFieldWriter child : children) {
            child.setNull();
            // These paths call the child's setNull directly rather than write, which would have
            // incremented count itself, so the count is moved forward here.
            child.count++;
        }
        this.structVector.setNull(this.count);
    }

    @Override
    void setDefaultValue() {
        for (ArrowFieldWriter child : children) {
            child.setDefaultValue();
            child.count++;
        }
        // Marks the slot as a present struct whose fields hold the children's defaults.
        this.structVector.setIndexDefined(this.count);
    }

    @Override
    void setValue(DataGetters row, int ordinal) {
        // The child count is passed so the nested row has one field per child writer.
        InternalRow struct = row.getRow(ordinal, children.size());
        this.structVector.setIndexDefined(this.count);
        for (int i = 0; i < children.size(); i++) {
            // write moves each child's count forward by itself, and a null field becomes null only
            // in that child's vector.
            children.get(i).write(struct, i);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Each child vector gets the same value count as the struct, because every child moved
        // forward once per row.
        for (ArrowFieldWriter child : children) {
            child.finish();
        }
    }
}
