/*
 * Singleton sentinel: OptionalExpression.of empties itself when it meets NULL. Both children and
 * verboseString throw, so NULL must never reach NodeVisitor's walk or be printed.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import java.util.List;

public class NullExpression extends Expression {
    public static final NullExpression NULL = new NullExpression();

    private NullExpression() {
    }

    @Override
    public List<Expression> children() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String verboseString() {
        throw new UnsupportedOperationException();
    }
}
