/*
 * Leaf expression for a constant value together with a Class describing its Java type; it has no
 * children and prints the value's toString.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import java.util.Collections;
import java.util.List;

public class LiteralExpression extends Expression {

    private Object value;
    private Class<?> DataType;

    private LiteralExpression() {
    }

    public static LiteralExpression of(Object value, Class<?> DataType) {
        LiteralExpression impl  = new LiteralExpression();
        impl.value = value;
        impl.DataType = DataType;
        return impl;
    }

    public Object value() {
        return value;
    }

    public Class<?> DataType() {
        return DataType;
    }

    @Override
    public List<Expression> children() {
        return Collections.emptyList();
    }

    @Override
    public String verboseString() {
        // A null value makes this throw NullPointerException; string values print without quotes.
        return value.toString();
    }
}
