/*
 * Node for a partition clause that declares its own columns; NodeVisitor appends each of these
 * fields to the table's columns after the regular ones.
 */
package com.elveria.platform.bulkload.adapt.parser;

import java.util.Arrays;

public class PartitionedByFields implements InternalNode {

    private InternalField[] partitionedFields;

    private PartitionedByFields() {
    }

    /**
     * The caller's array is stored without copying and the getter returns that same array, so
     * later changes to it show through.
     */
    public static PartitionedByFields of(InternalField[] fields) {
        PartitionedByFields impl = new PartitionedByFields();
        impl.partitionedFields = fields;
        return impl;
    }

    public InternalField[] partitionedFields() {
        return partitionedFields;
    }

    @Override
    public String toString() {
        return "PartitionedByFields{" +
                "partitionedFields=" + Arrays.toString(partitionedFields) +
                '}';
    }
}
