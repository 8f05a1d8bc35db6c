/*
 * Leaf expression naming a column; it is the kind NodeVisitor matches by exact name against table
 * columns when resolving partition expressions, and it has no children.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import java.util.Collections;
import java.util.List;

public class ColumnExpression extends Expression {
    private String columnName;

    private ColumnExpression() {
    }

    /**
     * The name is compared exactly as given, so its case and quoting must already match the column
     * definition.
     */
    public static ColumnExpression of(String columnName) {
        ColumnExpression impl = new ColumnExpression();
        impl.columnName = columnName;
        return impl;
    }

    public String columnName() {
        return columnName;
    }

    @Override
    public List<Expression> children() {
        return Collections.emptyList();
    }

    @Override
    public String verboseString() {
        return columnName;
    }
}
