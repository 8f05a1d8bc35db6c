/*
 * Serializable factory that makes the writer and the committer for a given context and
 * configuration.
 */
package com.elveria.platform.bulkload.v2;

import java.io.Serializable;

public interface BulkLoadFactory<InputT, CommT> extends Serializable {
    BulkLoadWriter<InputT, CommT> createWriter(BulkLoadContext context, BulkLoadConf conf);

    BulkLoadCommitter<CommT> createCommitter(BulkLoadContext context, BulkLoadConf conf);
}
