package com.elveria.platform.client.api;

/**
 * How a failed mutate request is resent: the whole batch, row by row, or (NONE) not at all.
 */
public enum RetryMode {
    BATCH_REQUEST_MODE,
    ROW_REQUEST_MODE,
    NONE
}
