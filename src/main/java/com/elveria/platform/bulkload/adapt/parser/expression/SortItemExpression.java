/*
 * Sort item: one expression followed by optional direction and null-ordering words, with the
 * wrapped expression as its only child.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SortItemExpression extends Expression {

    private Expression expression;

    /**
     * Empty when of received null, so verboseString leaves that word out.
     */
    private Optional<String> direction;

    private Optional<String> nullOrdering;

    /**
     * e.g. of(ts, "DESC", null) prints "ts DESC", and with "NULLS LAST" as the last argument
     * prints "ts DESC NULLS LAST".
     */
    public static SortItemExpression of(Expression expression, String direction, String nullOrdering) {
        SortItemExpression impl = new SortItemExpression();
        impl.expression = expression;
        impl.direction = Optional.ofNullable(direction);
        impl.nullOrdering = Optional.ofNullable(nullOrdering);
        return impl;
    }

    @Override
    public List<Expression> children() {
        return new ArrayList<Expression>() {
            {
                add(SortItemExpression.this.expression);
            }
        };
    }

    @Override
    public String verboseString() {
        return expression.verboseString() + direction.map(s -> " " + s).orElse("") + nullOrdering.map(s -> " " + s).orElse("");
    }
}
