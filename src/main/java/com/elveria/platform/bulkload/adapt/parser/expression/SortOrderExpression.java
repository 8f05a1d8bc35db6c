/*
 * Expression that prints a sort keyword followed by its items joined with ", ", and exposes those
 * items as children.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class SortOrderExpression extends Expression {

    private String sortOrder;
    private List<Expression> expressions;

    private SortOrderExpression() {
    }

    public static SortOrderExpression of(String sortOrder, List<Expression> expressions) {
        SortOrderExpression impl = new SortOrderExpression();
        impl.sortOrder = sortOrder;
        impl.expressions = expressions;
        return impl;
    }

    @Override
    public List<Expression> children() {
        return expressions;
    }

    @Override
    public String verboseString() {
        // e.g. keyword "SORTED BY" with items a and "b DESC" prints "SORTED BY a, b DESC"; an
        // empty list leaves a trailing space after the keyword.
        return String.format("%s %s", sortOrder, StringUtils.join(expressions, ", "));
    }
}
