/*
 * Expression node for an infix operator with two operands; children yields both operands in left,
 * right order for the tree walk, and verboseString prints them around the operator.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import java.util.ArrayList;
import java.util.List;

public class BinaryExpression extends Expression {

    private String operator;
    private Expression left;
    private Expression right;

    private BinaryExpression() {
    }

    public static BinaryExpression of(String operator, Expression left, Expression right) {
        BinaryExpression impl = new BinaryExpression();
        impl.operator = operator;
        impl.left = left;
        impl.right = right;
        return impl;
    }

    @Override
    public List<Expression> children() {
        // A fresh list on every call, built by an anonymous ArrayList subclass; a null operand
        // stays as a null entry, which NodeVisitor's walk skips.
        return new ArrayList<Expression>() {
            {
                add(BinaryExpression.this.left);
                add(BinaryExpression.this.right);
            }
        };
    }

    public Expression left() {
        return left;
    }

    public Expression right() {
        return right;
    }

    @Override
    public String verboseString() {
        // Operands print through toString, which is their own verboseString; e.g. column a,
        // operator "+" and literal 1 give "a + 1".
        return String.format("%s %s %s", left, operator, right);
    }
}
