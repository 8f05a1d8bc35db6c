package com.elveria.client;

import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;

import java.io.IOException;
import java.sql.SQLException;

/**
 * A writable stream of rows into one table: rows are created, filled and applied, and closing the
 * stream ends the load. The partition id picks the writer of a bulk load; a realtime stream ignores it.
 */
public interface RowStream {

    enum RealTimeOperate {
        APPEND_ONLY,
        CDC
    }

    enum BulkLoadOperate {
        APPEND,
        OVERWRITE,
        UPSERT
    }

    Table getTable();

    Row createRow() throws SQLException;

    Row createRow(Stream.Operator operator) throws SQLException;

    Row createRow(int partitionId) throws SQLException;

    void apply(Row row) throws IOException, SQLException;

    void apply(Row row, int partitionId) throws IOException, SQLException;

    void close() throws IOException, SQLException;

    String getStreamId();

    StreamState getState();

    String getErrorMessage();
}
