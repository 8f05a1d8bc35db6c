/*
 * Function call node whose printed form comes from a format pattern filled with its arguments;
 * those arguments are the children that NodeVisitor walks.
 */
package com.elveria.platform.bulkload.adapt.parser.expression;

import java.util.List;

public class FunctionExpression extends Expression {


    private String functionName;
    private String functionFormat;
    private List<Expression> arguments;

    private FunctionExpression() {
    }

    /**
     * functionFormat needs one %s per argument; e.g. name "bucket", format "(%s, %s)" and
     * arguments 16 and id print as "bucket(16, id)". Too few arguments throws
     * MissingFormatArgumentException, and extra ones are ignored.
     */
    public static FunctionExpression of(String functionName, String functionFormat, List<Expression> arguments) {
        FunctionExpression impl = new FunctionExpression();
        impl.functionName = functionName;
        impl.functionFormat = functionFormat;
        impl.arguments = arguments;
        return impl;
    }

    public String functionName() {
        return functionName;
    }

    public String functionFormat() {
        return functionFormat;
    }

    @Override
    public List<Expression> children() {
        // Returns the stored list itself, so a null argument list gives null children, which the
        // walk treats as a leaf.
        return arguments;
    }

    @Override
    public String verboseString() {
        return String.format("%s%s", functionName, String.format(functionFormat, arguments.toArray(new Expression[0])));
    }
}
