package com.elveria.client;

import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.BulkLoadCommitOptions;
import com.elveria.platform.client.api.BulkLoadOptions;
import com.elveria.platform.client.api.BulkLoadStream;
import com.elveria.platform.client.api.BulkLoadWriter;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * RowStream over a bulk load stream of the ingestion service, with one writer per partition id,
 * opened on the first createRow for its partition. close() finishes the writers and commits the load
 * on the client's workspace and virtual cluster; getState() then reports how the commit went.
 */
@Deprecated
public class BulkloadStream implements RowStream {
    private final ElveRiaClient client;
    private final BulkLoadStream stream;
    private final Map<Integer, BulkLoadWriter> writerMap = new ConcurrentHashMap<>();

    BulkloadStream(ElveRiaClient client, String schema, String table, BulkLoadOptions options) throws IOException {
        this.client = client;
        this.stream = client.getIgsClient().createBulkLoadStream(schema, table, options);
    }

    BulkloadStream(ElveRiaClient client, String schema, String table, String streamId) throws IOException {
        this.client = client;
        this.stream = client.getIgsClient().getBulkLoadStream(schema, table, streamId);
    }

    @Override
    public Table getTable() {
        return stream.getTable();
    }

    @Override
    public Row createRow() throws SQLException {
        return createRow(0);
    }

    @Override
    public Row createRow(Stream.Operator operator) throws SQLException {
        // A bulk load takes its operation from the stream, not from the row.
        return createRow();
    }

    @Override
    public Row createRow(int partitionId) throws SQLException {
        try {
            return writerMap.computeIfAbsent(partitionId, k -> {
                try {
                    return stream.openWriter(partitionId);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).createRow();
        } catch (RuntimeException e) {
            throw new SQLException("Failed to create row for partition " + partitionId, e);
        }
    }

    @Override
    public void apply(Row row) throws IOException, SQLException {
        apply(row, 0);
    }

    @Override
    public void apply(Row row, int partitionId) throws IOException, SQLException {
        BulkLoadWriter writer = writerMap.get(partitionId);
        if (writer == null) {
            throw new SQLException("Writer for partition " + partitionId + " not found. Please create row first.");
        }
        writer.write(row);
    }

    /**
     * Each writer reports its staged files when closed; the load is then committed.
     */
    @Override
    public void close() throws IOException, SQLException {
        for (BulkLoadWriter writer : writerMap.values()) {
            writer.close();
        }
        writerMap.clear();
        stream.commit(BulkLoadCommitOptions.newBuilder()
                .withWorkspace(client.getWorkspace())
                .withVc(client.getVCluster())
                .build());
        stream.close();
    }

    @Override
    public String getStreamId() {
        return stream.getStreamId();
    }

    /**
     * Asks the service for the stream's current state.
     */
    @Override
    public StreamState getState() {
        try {
            switch (stream.getStreamState()) {
                case COMMIT_SUCCESS:
                    return StreamState.SUCCESS;
                case COMMIT_FAILED:
                    return StreamState.FAILED;
                case CANCELLED:
                    return StreamState.CANCELLED;
                default:
                    return StreamState.RUNNING;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getErrorMessage() {
        return stream.getSqlErrorMsg();
    }
}
