package com.elveria.platform.client.api;

/**
 * Life of a bulk load stream: writers open only while CREATED; commit seals it, submits and ends in
 * COMMIT_SUCCESS or COMMIT_FAILED; cancel ends in CANCELLED.
 */
public enum BulkLoadState {
    CREATED,
    SEALED,
    COMMIT_SUBMITTED,
    COMMIT_SUCCESS,
    COMMIT_FAILED,
    CANCELLED
}
