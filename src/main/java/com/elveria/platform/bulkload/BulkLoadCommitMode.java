package com.elveria.platform.bulkload;

/**
 * How a bulk-load stream ends: COMMIT_STREAM loads the staged files, ABORT_STREAM drops them.
 */
public enum BulkLoadCommitMode {
    COMMIT_STREAM,
    ABORT_STREAM
}
