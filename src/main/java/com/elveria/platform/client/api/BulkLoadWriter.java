/*
 * Declares one writer of a bulk load stream, tied to a partition id, that creates rows and writes
 * one or more at a time.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.client.Table;

import java.io.Closeable;
import java.io.IOException;
import java.util.Optional;

public interface BulkLoadWriter extends Closeable {
    String getStreamId();

    BulkLoadOperation getOperation();

    Table getTable();

    Optional<String> getPartitionSpecs();

    long getPartitionId();

    Row createRow();

    void write(Row... rows) throws IOException;
}
