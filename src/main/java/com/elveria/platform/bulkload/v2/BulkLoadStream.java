/*
 * Defines a per-table entry point that is opened with a stream id and a configuration. Once open,
 * it creates one writer per partition id and a committer for the gathered committables.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.client.CloseableInternal;
import com.elveria.platform.client.api.BulkLoadOperation;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

public interface BulkLoadStream<InputT, CommT> extends CloseableInternal {
    /**
     * Used by the one-argument open, so every stream opened that way shares this id.
     */
    public static final String DEFAULT_STREAM_ID = "default-stream-id";

    default void open(BulkLoadConf conf) throws IOException {
        open(DEFAULT_STREAM_ID, conf);
    }

    void open(String streamId, BulkLoadConf conf) throws IOException;

    String getStreamId();

    BulkLoadOperation getOperation();

    Optional<String> getPartitionSpecs();

    List<String> getRecordKeys();

    @Override
    void close(long waitTimeMs) throws IOException;

    BulkLoadWriter<InputT, CommT> createWriter(int partitionId) throws IOException;

    BulkLoadCommitter<CommT> createCommitter() throws IOException;
}
