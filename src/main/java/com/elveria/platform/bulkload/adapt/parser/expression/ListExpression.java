/*
 * Expression holding a sequence of expressions printed with a separator, ", " unless one is given;
 * the elements are its children in the tree walk.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class ListExpression extends Expression {
    private List<Expression> expressions;
    private String splitBy;

    private ListExpression() {
    }

    public static ListExpression of(List<Expression> expressions) {
        return of(expressions, ", ");
    }

    public static ListExpression of(List<Expression> expressions, String splitBy) {
        ListExpression impl = new ListExpression();
        impl.expressions = expressions;
        impl.splitBy = splitBy;
        return impl;
    }


    @Override
    public List<Expression> children() {
        return expressions;
    }

    @Override
    public String verboseString() {
        // StringUtils.join uses each element's toString, prints null elements as empty and returns
        // null for a null list.
        return StringUtils.join(expressions, splitBy);
    }
}
