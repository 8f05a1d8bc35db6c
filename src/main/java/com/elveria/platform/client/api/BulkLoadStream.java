/*
 * Declares a bulk load stream. It reports its id, operation, state, SQL error message, table and
 * options, opens writers by index, and ends the load either through commit with commit options or
 * through cancel.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.client.Table;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

public interface BulkLoadStream extends Closeable {
    String getStreamId();

    BulkLoadOperation getOperation();

    BulkLoadState getStreamState() throws IOException;

    String getSqlErrorMsg();

    <T extends Table> T getTable();

    Optional<String> getPartitionSpecs();

    List<String> getRecordKeys();

    List<String> getPartialUpdateColumns();

    BulkLoadWriter openWriter(int writerIndex) throws IOException;

    void commit(BulkLoadCommitOptions BulkLoadCommitOptions) throws IOException;

    void cancel() throws IOException;
}
