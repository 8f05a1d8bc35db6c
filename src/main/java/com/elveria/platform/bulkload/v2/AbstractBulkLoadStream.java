/*
 * Holds the state of one bulk-load stream for a schema and table and hands out writers and
 * committers built by subclasses. Each one gets a BulkLoadContext carrying the stream's schema,
 * table and id. open records the stream id and configuration once and must come before
 * createWriter or createCommitter. At most one writer and one committer are cached, and creation
 * reuses the cached one when it still matches the request; close shuts down the cached writer and
 * then the cached committer.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBulkLoadStream<InputT, CommT> implements BulkLoadStream<InputT, CommT> {
    protected final static Logger LOG = LoggerFactory.getLogger(BulkLoadStream.class);
    protected final String schemaName;
    protected final String tableName;
    protected String streamId;
    protected BulkLoadConf conf;
    /**
     * Serialises the check and replacement of the cached writer and committer in tryLock.
     */
    private final ReentrantLock lock;
    private volatile boolean initialized = false;
    /**
     * Most recently built writer. close acts only on this one, so a writer replaced by a later
     * createWriter call is no longer reached by close.
     */
    private transient volatile BulkLoadWriter<?, ?> currentWriter;
    private transient volatile BulkLoadCommitter<?> currentCommit;

    public AbstractBulkLoadStream(String schemaName, String tableName) {
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.lock = new ReentrantLock();
    }

    @Override
    public void open(String streamId, BulkLoadConf conf) throws IOException {
        // Reopening a stream that is already open returns without changing its id or
        // configuration.
        synchronized (this) {
            if (initialized) {
                return;
            }
            this.streamId = streamId;
            this.conf = conf;
            initialized = true;
        }
        LOG.info("BulkLoadStream {} {} {} open success.", streamId, schemaName, tableName);
    }

    protected void tryLock(Util.InternalRunnable runnable) throws IOException {
        lock.lock();
        try {
            runnable.run();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String getStreamId() {
        return this.streamId;
    }

    /**
     * These accessors read conf, which only open sets, so called before open they throw
     * NullPointerException.
     */
    @Override
    public BulkLoadOperation getOperation() { return conf.getOperation(); }

    @Override
    public Optional<String> getPartitionSpecs() { return conf.getPartitionSpecs(); }

    @Override
    public List<String> getRecordKeys() { return conf.getRecordKeys(); }

    /**
     * Clears initialized first, so writer and committer creation are refused from then on, even
     * while closing. The cached writer and committer are each given the same wait_time_ms.
     */
    @Override
    public void close(long wait_time_ms) throws IOException {
        LOG.info("BulkLoadStream {} {} {} start to close...", streamId, schemaName, tableName);
        synchronized (this) {
            if (!initialized) {
                LOG.info("BulkLoadStream {} {} {} already closed.", streamId, schemaName, tableName);
                return;
            }
            initialized = false;
        }

        Util.tryWithFinally(
                () -> {
                    if (currentWriter != null) {
                        currentWriter.close(wait_time_ms);
                    }
                },
                () -> {
                    if (currentCommit != null) {
                        currentCommit.close(wait_time_ms);
                    }
                }
        );

        LOG.info("BulkLoadStream {} {} {} close success.", streamId, schemaName, tableName);
    }

    protected void checkOpened() throws IOException {
        if (!initialized) {
            throw new IOException(String.format("BulkLoadStream %s not initial or has already close.", streamId));
        }
    }

    /**
     * Returns the cached writer when it is for this stream and the same partitionId; otherwise it
     * builds a new one and caches it. For example, partitions 0, 0 return one writer, but 0, 1, 0
     * build three. The check and the replacement run under the lock so concurrent calls agree on
     * one cached writer.
     */
    @Override
    public BulkLoadWriter<InputT, CommT> createWriter(int partitionId) throws IOException {
        checkOpened();
        // The context is built outside the lock and is only used if a new writer has to be built.
        BulkLoadContext context = new BulkLoadContext();
        context.setSchemaName(schemaName);
        context.setTableName(tableName);
        context.setStreamId(streamId);
        context.setPartitionId(partitionId);

        AtomicReference<BulkLoadWriter<InputT, CommT>> writerRef = new AtomicReference<>();
        tryLock(()->{
            BulkLoadWriter<InputT, CommT> writer = null;
            if (currentWriter != null && (currentWriter.getStreamId().equals(streamId))
                    && (currentWriter.getPartitionId() == partitionId)) {
                writer = (BulkLoadWriter<InputT, CommT>) currentWriter;
            }
            if (writer == null) {
                writer = internalBuildWriter(context, conf);
                this.currentWriter = writer;
            }
            writerRef.compareAndSet(null, writer);
        });
        LOG.info("BulkLoadStream {} {} {} createWriter with partitionId {} success.",
                streamId, schemaName, tableName, partitionId);
        return writerRef.get();
    }

    protected abstract BulkLoadWriter<InputT, CommT> internalBuildWriter(
            BulkLoadContext context, BulkLoadConf conf);

    /**
     * Works like createWriter but matches only on the stream id, so once a committer is cached
     * every later call with the same streamId returns it. Its context carries no partition id.
     */
    @Override
    public BulkLoadCommitter<CommT> createCommitter() throws IOException {
        checkOpened();
        BulkLoadContext context = new BulkLoadContext();
        context.setSchemaName(schemaName);
        context.setTableName(tableName);
        context.setStreamId(streamId);

        AtomicReference<BulkLoadCommitter<CommT>> committerRef = new AtomicReference<>();
        tryLock(()->{
            BulkLoadCommitter<CommT> committer = null;
            if (currentCommit != null && (currentCommit.getStreamId().equals(streamId))) {
                committer = (BulkLoadCommitter<CommT>) currentCommit;
            }
            if (committer == null) {
                committer = internalBuildCommitter(context, conf);
                this.currentCommit = committer;
            }
            committerRef.compareAndSet(null, committer);
        });
        LOG.info("BulkLoadStream {} {} {} createCommitter success.", streamId, schemaName, tableName);
        return committerRef.get();
    }
    protected abstract BulkLoadCommitter<CommT> internalBuildCommitter(
            BulkLoadContext context, BulkLoadConf conf);
}
