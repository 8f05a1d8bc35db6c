/*
 * Column definition node carrying a name, a DataType and its constraints. NodeVisitor collects
 * these, re-creates each with a type whose nullable flag follows the constraints, and turns them
 * into FieldSchema entries.
 */
package com.elveria.platform.bulkload.adapt.parser;

import cz.calvadex.DataType;

public class InternalField implements InternalNode {

    private String name;
    private DataType type;
    private InternalColConstraints constraints;

    private InternalField() {
    }

    /**
     * The only way to build one; nothing is checked here, so a null constraints value surfaces
     * later as a NullPointerException when NodeVisitor reads its flags.
     */
    public static InternalField of(String name, DataType type, InternalColConstraints constraints) {
        InternalField impl = new InternalField();
        impl.name = name;
        impl.type = type;
        impl.constraints = constraints;
        return impl;
    }

    public String name() {
        return name;
    }

    public DataType type() {
        return type;
    }

    public InternalColConstraints constraints() {
        return constraints;
    }

    @Override
    public String toString() {
        return "InternalField{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", constraints=" + constraints +
                '}';
    }
}
