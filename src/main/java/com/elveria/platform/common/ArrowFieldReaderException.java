/*
 * Defines an unchecked exception whose five constructors each pass their arguments straight to the
 * matching RuntimeException constructor, so callers can throw it without declaring it and may
 * attach a cause.
 */
package com.elveria.platform.common;

public class ArrowFieldReaderException extends RuntimeException{
    public ArrowFieldReaderException() {
        super();
    }

    public ArrowFieldReaderException(String message) {
        super(message);
    }

    public ArrowFieldReaderException(String message, Throwable cause) {
        super(message, cause);
    }

    public ArrowFieldReaderException(Throwable cause) {
        super(cause);
    }

    public ArrowFieldReaderException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
