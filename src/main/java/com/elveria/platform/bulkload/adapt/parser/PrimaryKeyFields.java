/*
 * Node for a table-level primary key clause holding only column names; NodeVisitor marks each
 * regular column whose name matches exactly as a key.
 */
package com.elveria.platform.bulkload.adapt.parser;

import java.util.Arrays;

public class PrimaryKeyFields implements InternalNode {

    private String[] names;

    private PrimaryKeyFields() {
    }

    /**
     * The array is stored and returned without copying; a null array makes NodeVisitor's
     * Arrays.stream throw NullPointerException.
     */
    public static PrimaryKeyFields of(String[] names) {
        PrimaryKeyFields impl = new PrimaryKeyFields();
        impl.names = names;
        return impl;
    }

    public String[] names() {
        return names;
    }

    @Override
    public String toString() {
        return "PrimaryKeyFields{" +
                "names=" + Arrays.toString(names) +
                '}';
    }
}
