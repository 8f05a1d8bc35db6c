/*
 * Writes rows into a bulk-load stream through one writer per partition id, kept in a concurrent
 * map. A writer is created and opened on the first createRow for its partition, and apply only
 * writes to a writer that already exists, so createRow must come before apply for the same
 * partition. For committing, getCommitRequests flushes and closes the writers and turns their
 * committables into requests, which prepareCommit, commit and abortCommit pass to a committer
 * created on first use. The constructor opens the stream, new or by stream id, from options
 * enriched with JDBC connection details, and close(int) closes the writers and then the stream.
 */
package com.elveria.client;

import com.elveria.platform.bulkload.adapt.Committable;
import com.elveria.platform.bulkload.adapt.v2.BulkLoadStreamV2Adapt;
import com.elveria.platform.bulkload.v2.BulkLoadCommitter;
import com.elveria.platform.bulkload.v2.BulkLoadConf;
import com.elveria.platform.bulkload.v2.BulkLoadWriter;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadOptions;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class BulkloadStreamV2 implements RowStream {
    private final ElveRiaClient client;
    private final BulkLoadStreamV2Adapt stream;
    /**
     * Keyed by partition id; entries are added only by createRow and removed only by close.
     */
    private final Map<Integer, BulkLoadWriter<Row, Committable>> writerMap = new ConcurrentHashMap<>();
    /**
     * Created lazily by checkInitCommitter and shared by all three commit methods.
     */
    private BulkLoadCommitter<Committable> committer;
    /**
     * Only close sets this; other methods do not check it.
     */
    private boolean isClosed = false;

    BulkloadStreamV2(ElveRiaClient client, String schema, String table, BulkLoadOptions options)
            throws IOException, SQLException {
        this(client, schema, table, options, null);
    }

    BulkloadStreamV2(
            ElveRiaClient client, String schema, String table, BulkLoadOptions options, String streamId)
            throws IOException, SQLException {
        this.client = client;
        // The conf must be built before the stream is opened; building it also writes connection
        // properties into the caller's options.
        BulkLoadConf conf = convertToBulkLoadConf(options);
        stream = new BulkLoadStreamV2Adapt(schema, table);
        if (streamId != null && !streamId.isEmpty()) {
            stream.open(streamId, conf);
        } else {
            stream.open(conf);
        }
    }

    @Override
    public Table getTable() {
        // When no writer exists yet, a temporary writer for partition 0 is opened just to read the
        // table and closed again; it is not stored in the map.
        synchronized (writerMap) {
            if (!writerMap.isEmpty()) {
                return writerMap.values().iterator().next().getTable();
            } else {
                try {
                    BulkLoadWriter<Row, Committable> writer = stream.createWriter(0);
                    writer.open();
                    Table table = writer.getTable();
                    writer.close();
                    return table;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public Row createRow() throws SQLException {
        // Default to partition 0
        return createRow(0);
    }

    @Override
    public Row createRow(Stream.Operator operator) throws SQLException {
        // BulkLoad mode doesn't support operator parameter, use default behavior
        return createRow();
    }

    @Override
    public Row createRow(int partitionId) throws SQLException {
        try {
            // The lambda cannot throw a checked exception, so an IOException from creating or
            // opening the writer is wrapped; when it throws, no entry is stored, and the outer
            // catch turns any failure into a SQLException.
            BulkLoadWriter<Row, Committable> writer = writerMap.computeIfAbsent(partitionId, k -> {
                try {
                    BulkLoadWriter<Row, Committable> w = stream.createWriter(partitionId);
                    w.open();
                    return w;
                } catch (IOException e) {
                    throw new RuntimeException("Failed to create writer for partition " + partitionId, e);
                }
            });

            return writer.createInput();
        } catch (Exception e) {
            throw new SQLException("Failed to create row for partition " + partitionId, e);
        }
    }

    @Override
    public void apply(Row row) throws IOException, SQLException {
        // Default to partition 0
        apply(row, 0);
    }

    @Override
    public void apply(Row row, int partitionId) throws SQLException {
        try {
            // No writer is created here. Example: after createRow(2), apply(row, 3) fails unless
            // createRow(3) was called earlier.
            BulkLoadWriter<Row, Committable> writer = writerMap.get(partitionId);
            if (writer == null) {
                throw new IOException("Writer for partition " + partitionId + " not found. Please create row first.");
            }
            writer.write(row);
        } catch (IOException e) {
            throw new SQLException("Failed to write row to partition " + partitionId, e);
        }
    }

    /**
     * Closes the stream with a default timeout of 3600 seconds (1 hour).
     */
    @Override
    public void close() throws IOException, SQLException {
        close(3600);
    }

    /**
     * Each writer is flushed and closed before its committables are read; the writers stay in the
     * map, so close() later closes them a second time. With no writers the result is empty.
     */
    public Collection<BulkLoadCommitter.CommitRequest<Committable>> getCommitRequests() throws IOException {
        Collection<BulkLoadCommitter.CommitRequest<Committable>> commitRequests = new ArrayList<>();
        for (Map.Entry<Integer, BulkLoadWriter<Row, Committable>> entry : writerMap.entrySet()) {
            entry.getValue().flush();
            entry.getValue().close();
            BulkLoadCommitter.CommitRequest<Committable> commitRequest =
                    new BulkLoadCommitter.CommitRequest.Builder<Committable>()
                            .build(entry.getValue().getStreamId(), entry.getValue().getPartitionId(), entry.getValue().getCommittables());
            commitRequests.add(commitRequest);
        }
        return commitRequests;
    }

    private void checkInitCommitter() throws IOException, SQLException {
        if (committer == null) {
            committer = stream.createCommitter();
            committer.open();
        }
    }

    public String prepareCommit(
            Collection<BulkLoadCommitter.CommitRequest<Committable>> commitRequests)
            throws IOException, SQLException {
        checkInitCommitter();
        return committer.prepareCommit(commitRequests);
    }

    public Future<Optional<String>> commit(
            Collection<String> transactionIds,
            Collection<BulkLoadCommitter.CommitRequest<Committable>> commitRequests)
            throws IOException, SQLException {
        checkInitCommitter();
        BulkLoadCommitter.CommitResult commitResult =
                committer.commit(transactionIds, commitRequests);
        // Any failure while obtaining the future is rethrown as an IOException.
        try {
            return commitResult.getFuture();
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    public void abortCommit(
            Collection<String> transactionIds,
            Collection<BulkLoadCommitter.CommitRequest<Committable>> commitRequests)
            throws IOException, SQLException {
        checkInitCommitter();
        committer.abortCommit(transactionIds, commitRequests);
    }

    /**
     * A call on an already-closed stream returns at once. The timeout check comes before isClosed
     * is set, so close(0) throws and leaves the stream open for a later close(10).
     */
    public synchronized void close(int timeout) throws IOException, SQLException {
        if (isClosed) {
            return;
        }
        if (timeout <= 0) {
            throw new SQLException("BulkloadStreamV2 close timeout should be positive");
        }
        isClosed = true;
        AtomicReference<IOException> throwable = new AtomicReference<>(null);
        try {
            for (Map.Entry<Integer, BulkLoadWriter<Row, Committable>> entry : writerMap.entrySet()) {
                try {
                    entry.getValue().close();
                } catch (IOException ioe) {
                    // Only the first writer failure is kept; the loop goes on so every writer gets
                    // a close call.
                    throwable.compareAndSet(null, ioe);
                }
            }
            writerMap.clear();
            // The timeout is given in seconds and converted to milliseconds in long arithmetic, so
            // 3600 becomes 3600000 without int overflow; this line runs even if some writers
            // failed.
            stream.close(timeout * 1000L);
        } finally {
            if (throwable.get() != null) {
                // Throwing from finally means a stored writer error replaces any exception thrown
                // by stream.close.
                throw throwable.get();
            }
        }
    }

    @Override
    public String getStreamId() {
        return stream.getStreamId();
    }

    @Override
    public StreamState getState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    /**
     * Get the BulkLoad operation mode for this stream
     * @return BulkLoadOperation (APPEND, OVERWRITE, UPSERT)
     */
    public BulkLoadOperation getOperation() {
        return stream.getOperation();
    }

    /**
     * Get the partition specifications for this stream
     * @return Optional partition spec string
     */
    public Optional<String> getPartitionSpecs() {
        return stream.getPartitionSpecs();
    }

    /**
     * Get the record keys for this stream (used for UPSERT operations)
     * @return List of record key column names
     */
    public List<String> getRecordKeys() {
        return stream.getRecordKeys();
    }

    private BulkLoadConf convertToBulkLoadConf(BulkLoadOptions options) throws SQLException {
        Properties properties = new Properties();
        try {
            // Any failure while reading the URL, workspace or virtual cluster is reported as a
            // SQLException.
            properties.setProperty("cz.bulkload.jdbc.url", client.getJdbcConnection().getMetaData().getURL());
            properties.setProperty("cz.bulkload.jdbc.workspace", client.getWorkspace());
            properties.setProperty("cz.bulkload.jdbc.vc", client.getVCluster());
        } catch (Exception e) {
            throw new SQLException("Failed to get JDBC connection info: ", e);
        }
        // These properties are merged into the caller's options object, overwriting entries with
        // the same keys.
        options.getConfigure().getProperties().putAll(properties);
        return new BulkLoadConf(options);
    }

    /**
     * Get the number of active writers for this stream
     * @return Number of active partition writers
     */
    public int getWriterCount() {
        return writerMap.size();
    }

    /**
     * Get the total file size across all writers
     * @return Total file size
     */
    public long getTotalFileSize() {
        // This only sums the writers now in the map, so the total is 0 after close clears it.
        return writerMap.values().stream()
                .mapToLong(writer -> writer.stats().totalSize())
                .sum();
    }

    /**
     * Get the total file count across all writers
     * @return Total number of files
     */
    public long getTotalFileCount() {
        return writerMap.values().stream()
                .mapToLong(writer -> writer.stats().totalCount())
                .sum();
    }

    public boolean isClosed() {
        return isClosed;
    }
}
