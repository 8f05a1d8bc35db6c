/*
 * Expression for an optional clause made of parts joined by spaces; if any part is the NULL
 * sentinel, the whole clause becomes empty, prints as "" and has no children.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionalExpression extends Expression {

    private List<Expression> expression;

    private OptionalExpression() {
    }

    /**
     * Parts are copied until NULL is met, then the list is cleared; e.g. of(a, NULL, b) keeps
     * nothing, while of(a, b) prints "a b". A null array throws NullPointerException.
     */
    public static OptionalExpression of(Expression... expression) {
        OptionalExpression impl = new OptionalExpression();
        impl.expression = new ArrayList<>();
        for (Expression e : expression) {
            if (e == NullExpression.NULL) {
                impl.expression.clear();
                break;
            }
            impl.expression.add(e);
        }
        return impl;
    }

    @Override
    public List<Expression> children() {
        return expression;
    }

    @Override
    public String verboseString() {
        return expression.isEmpty() ? "" : StringUtils.join(expression, " ");
    }

}
