package com.elveria.client;

/**
 * State of a RowStream: RUNNING while rows are written or its load is committing, then SUCCESS,
 * FAILED (see getErrorMessage) or CANCELLED.
 */
public enum StreamState {
    RUNNING,
    SUCCESS,
    FAILED,
    CANCELLED
}
