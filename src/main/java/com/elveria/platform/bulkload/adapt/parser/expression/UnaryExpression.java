/*
 * Expression that applies an operator to one operand, printed before or after it; which overload
 * is called decides the side, and the operand is its only child.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import java.util.ArrayList;
import java.util.List;

public class UnaryExpression extends Expression {

    private String operator;
    private Expression expression;
    private boolean reverse;

    private UnaryExpression() {
    }

    /**
     * Operator first gives prefix form, e.g. ("NOT", x) prints "NOT x".
     */
    public static UnaryExpression of(String operator, Expression expression) {
        return of(operator, expression, false);
    }

    /**
     * Operand first gives postfix form, e.g. (x, "IS NULL") prints "x IS NULL". The two public
     * overloads differ only in parameter order, so swapping the arguments changes the printed form
     * without any error.
     */
    public static UnaryExpression of(Expression expression, String operator) {
        return of(operator, expression, true);
    }

    private static UnaryExpression of(String operator, Expression expression, boolean reverse) {
        UnaryExpression impl = new UnaryExpression();
        impl.operator = operator;
        impl.expression = expression;
        impl.reverse = reverse;
        return impl;
    }

    @Override
    public List<Expression> children() {
        return new ArrayList<Expression>() {
            {
                add(UnaryExpression.this.expression);
            }
        };
    }

    public Expression expression() {
        return expression;
    }

    @Override
    public String verboseString() {
        // Calls the operand's verboseString directly, so a null operand throws
        // NullPointerException here.
        return reverse ? String.format("%s %s", expression.verboseString(), operator) : String.format("%s %s", operator, expression.verboseString());
    }
}
