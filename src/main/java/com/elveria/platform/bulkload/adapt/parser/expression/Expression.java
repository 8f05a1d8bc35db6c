/*
 * Base of the expression tree: children feeds NodeVisitor's depth-first walk, and verboseString
 * supplies toString, through which nested expressions and NodeVisitor.verbose print.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import com.elveria.platform.bulkload.adapt.parser.InternalNode;

import java.util.List;

public abstract class Expression implements InternalNode {

    public abstract List<Expression> children();

    public abstract String verboseString();

    @Override
    public String toString() {
        return verboseString();
    }
}
