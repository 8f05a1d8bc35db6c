package com.elveria.platform.client.api;

/**
 * What a stream does with rows the server rejects.
 */
public enum ErrorTypeHandler {
    TERMINATE,
    IGNORE
}
