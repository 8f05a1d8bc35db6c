/*
 * Parser error that keeps the statement text and the error position, and renders them in
 * getMessage as the statement with a caret line inserted under the failing line.
 */
package com.elveria.platform.bulkload.adapt.parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ParserException extends RuntimeException {

    private final String command;
    private final int startLine;
    private final int startPosition;
    private final String message;
    private final Throwable t;

    /**
     * startLine works as the number of lines printed before the marker, so it reads as 1-based;
     * startPosition is the number of dashes before the caret, so it reads as a 0-based column.
     */
    public ParserException(String command, int startLine, int startPosition, String message, Throwable t) {
        super(message, t);
        this.command = command;
        this.startLine = startLine;
        this.startPosition = startPosition;
        this.message = message;
        this.t = t;
    }


    @Override
    public String getMessage() {
        int start = startLine;
        int startPosition = this.startPosition;

        StringBuilder builder = new StringBuilder();
        builder.append(message).append(" (line ").append(start).append(", pos ").append(startPosition).append(")\n");
        // String.split drops trailing empty strings, so trailing blank lines of the command are
        // not printed.
        List<String> lineList = Arrays.asList(command.split("\n"));
        // Clamping keeps subList in range when startLine exceeds the line count; e.g. a three-line
        // command with startLine 2 and startPosition 4 prints lines one and two, then "----^^^",
        // then line three. A negative startLine or startPosition makes subList or nCopies throw.
        int splitIndex = Math.min(start, lineList.size());
        List<String> above = lineList.subList(0, splitIndex);
        List<String> below = lineList.subList(splitIndex, lineList.size());

        builder.append("\n== SQL ==\n");
        above.forEach(inLine -> builder.append(inLine).append('\n'));
        builder.append(String.join("", Collections.nCopies(startPosition, "-"))).append("^^^\n");
        below.forEach(inLine -> builder.append(inLine).append('\n'));
        String errMsg = builder.toString();
        return errMsg;
    }
}
