/*
 * Adapts the legacy client BulkLoadStream interface onto the v2 handler, factory, stream and
 * committer objects. The v2 objects are built lazily under a double-checked lock on the first call
 * that needs them, and the committer is built separately on the first commit or cancel. Each
 * writer returned by openWriter reports its partition id and committables through a callback into
 * a synchronized list. commit merges that list per partition into commit requests, prepares one
 * transaction, commits it and waits on the result, keeping state and error message locally. close
 * marks the stream closed, then closes the committer, the v2 stream and the handler in that order.
 */
package com.elveria.platform.bulkload.adapt.v1;

import com.elveria.platform.bulkload.adapt.Committable;
import com.elveria.platform.bulkload.adapt.JdbcBulkLoadHandler;
import com.elveria.platform.bulkload.v2.BulkLoadCommitter;
import com.elveria.platform.bulkload.v2.BulkLoadConf;
import com.elveria.platform.bulkload.v2.BulkLoadContext;
import com.elveria.platform.bulkload.v2.BulkLoadFactory;
import com.elveria.platform.bulkload.v2.BulkLoadFactoryImpl;
import com.elveria.platform.bulkload.v2.BulkLoadHandler;
import com.elveria.platform.bulkload.v2.BulkLoadStreamImpl;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.BulkLoadCommitOptions;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadOptions;
import com.elveria.platform.client.api.BulkLoadState;
import com.elveria.platform.client.api.BulkLoadStream;
import com.elveria.platform.client.api.BulkLoadWriter;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.util.Util;

import com.google.common.annotations.VisibleForTesting;
import scala.Tuple2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * A stream to write into cz table directly using bulk load.
 */
public class BulkLoadStreamV1Adapt implements BulkLoadStream {
    private final String schemaName;
    private final String tableName;
    private final BulkLoadConf conf;
    /**
     * Both flags are volatile so the unsynchronized first check in open sees writes made under the
     * lock; once closed is true, open returns without building anything, so a closed instance is
     * never reopened.
     */
    private volatile boolean initialized = false;
    private volatile boolean closed = false;
    // 在所有逻辑都通过本Stream（而非封装前的底层stream）来实现得情况下，需要在这里为底层stream做生命周期管理
    private transient com.elveria.platform.bulkload.v2.BulkLoadStream<Row, Committable> streamProxy;
    private transient BulkLoadHandler<Committable> handlerProxy;
    private transient BulkLoadFactory<Row, Committable> factoryProxy;
    /**
     * Stays null until the first commit or cancel builds it in lazyCreateCommitter, and close sets
     * it back to null; volatile for that method's double-checked creation.
     */
    private transient volatile BulkLoadCommitter<Committable> committerProxy;
    // legacy Stream中是在在Writer.close()中执行commit请求操作，新版本v2接口中则是等所有用户Writer都close后再触发底层的commit
    // 因此，需要在这里使用本地缓存结构保存各个Writer得数据，在用户触发sealed/commit操作时触发底层的commit，使得两者语义一致
    private transient volatile List<Tuple2<Integer, Collection<Committable>>> writerPartitionCommittable;
    // 预提交事务信息，Cancel/Commit用于覆盖操作触发
    private String currentTransactionId;
    /**
     * Replaced only when prepareCommitRequests finds pending committables, so a cancel after a
     * commit with nothing new written reuses the requests that commit sent.
     */
    private transient volatile Collection<BulkLoadCommitter.CommitRequest<Committable>> transactionIdCommitRequests;
    /**
     * Kept only on this object and advanced by open, commit and cancel; getStreamState returns it
     * without asking the v2 stream.
     */
    private BulkLoadState bulkLoadState;
    /**
     * Starts empty and is set only when the prepare/commit step in commit fails.
     */
    private String errorSqlMsg;


    public BulkLoadStreamV1Adapt(String schemaName,
                                 String tableName,
                                 BulkLoadOptions bulkLoadOptions) {
        this.schemaName = schemaName;
        this.tableName = tableName;
        // Every option getter below reads through this wrapper, so conf is usable before open.
        this.conf = new BulkLoadConf(bulkLoadOptions);
        this.bulkLoadState = BulkLoadState.CREATED;
        this.errorSqlMsg = "";
    }

    public void open() {
        // Double-checked locking: the volatile read skips the lock once open has finished, and the
        // second check inside the lock stops two threads from both building proxies.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // lock 临界区保护，避免重复open，close导致出问题
                    if (this.closed) {
                        return;
                    }
                    // Every instance uses this same fixed id; the committer and commit requests
                    // later take it back through getStreamId.
                    final String streamId = "default-stream-id";
                    BulkLoadContext context = new BulkLoadContext();
                    context.setSchemaName(this.schemaName);
                    context.setTableName(this.tableName);
                    context.setStreamId(streamId);
                    // 借助公开的实现类，构建 V1版本的plugin对象
                    try {
                        // The handler must be opened before the factory and stream are built on
                        // it, because the v2 stream's open runs against that handler.
                        this.handlerProxy = new JdbcBulkLoadHandler(this.conf.getJdbcUrl(), this.conf.getProperties());
                        this.handlerProxy.open(this.conf);
                        this.factoryProxy = new BulkLoadFactoryImpl<>(this.handlerProxy);
                        this.streamProxy = new BulkLoadStreamImpl<>(this.schemaName, this.tableName, this.factoryProxy);
                        this.streamProxy.open(streamId, this.conf);
                    } catch (Throwable t) {
                        // initialized stays false on this path, so the next lazy call runs the
                        // whole build again instead of using half-built proxies.
                        throw new RuntimeException(t);
                    }
                    // The committable list exists only from here on, so addPartitionCommittable,
                    // getPartitionCommittable and clearAllPartitionCommittable need the stream to
                    // be opened first.
                    this.writerPartitionCommittable = Collections.synchronizedList(new ArrayList<>());
                    this.bulkLoadState = BulkLoadState.CREATED;
                    initialized = true;
                }
            }
        }
    }

    /**
     * Opens on demand for getters and writers; after close it does not reopen.
     */
    private void lazyCheckAndOpen() {
        if (!this.closed) {
            open();
        }
    }

    /**
     * Needs factoryProxy from open; getStreamId below also triggers the lazy open, and the same
     * double-checked pattern keeps a single committer per open stream.
     */
    private void lazyCreateCommitter() {
        if (this.committerProxy == null) {
            synchronized (this) {
                if (this.committerProxy == null) {
                    BulkLoadContext context = new BulkLoadContext();
                    context.setSchemaName(this.schemaName);
                    context.setTableName(this.tableName);
                    context.setStreamId(this.getStreamId());
                    this.committerProxy = this.factoryProxy.createCommitter(context, this.conf);
                    this.committerProxy.open();
                }
            }
        }
    }

    /**
     * 获取 stream id.
     *
     * @return stream id
     */
    @Override
    public String getStreamId() {
        this.lazyCheckAndOpen();
        return this.streamProxy.getStreamId();
    }

    /**
     * 获取操作类型.
     *
     * @return operation
     */
    @Override
    public BulkLoadOperation getOperation() {
        return this.conf.getBulkLoadOptions().getOperation();
    }

    /**
     * get current bulkload Stream state.
     *
     * @return bulkload operation state.
     * @throws IOException
     */
    @Override
    public BulkLoadState getStreamState() throws IOException {
        // 只记录本地状态，不返回底层Stream实现对应接口的返回值
        return this.bulkLoadState;
    }

    /**
     * get bulkload operation failed sql error description.
     *
     * @return sql error message
     */
    @Override
    public String getSqlErrorMsg() {
        return this.errorSqlMsg;
    }

    /**
     * 获取 operation关联的表对象.
     *
     * @return table
     */
    @Override
    public <T extends Table> T getTable() {
        this.lazyCheckAndOpen();
        try {
            // Checked exceptions from the handler are rethrown as RuntimeException because the
            // interface method declares none.
            return this.handlerProxy.getTargetTable(this.schemaName, this.tableName);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * 获取分区设置.
     */
    @Override
    public Optional<String> getPartitionSpecs() {
        return this.conf.getPartitionSpecs();
    }

    /**
     * 获取row key列.
     *
     */
    @Override
    public List<String> getRecordKeys() {
        return this.conf.getRecordKeys();
    }

    /**
     * 获取partial update设置的列.
     *
     */
    @Override
    public List<String> getPartialUpdateColumns() {
        return this.conf.getPartialUpdateColumns();
    }

    /**
     * 创建一个Writer.
     *
     * @param partitionId 分区编号
     * @return {@link BulkLoadWriter}
     */
    @Override
    public BulkLoadWriter openWriter(int partitionId) throws IOException {
        this.lazyCheckAndOpen();
        // The callback runs when the returned writer is closed and appends its (partitionId,
        // committables) pair; nothing reaches a commit request until a writer is closed.
        return new BulkLoadWriterV1Adapt(this.conf,
                this.streamProxy.createWriter(partitionId),
                (result) -> this.writerPartitionCommittable.add(result)); // 关闭Writer时触发结果回传
    }

    /**
     * Several entries for the same partition are allowed; prepareCommitRequests merges them.
     */
    public void addPartitionCommittable(int partitionId,
                                        Collection<Committable> committables) {
        this.writerPartitionCommittable.add(new Tuple2<>(partitionId, committables));
    }

    @VisibleForTesting
    public List<Tuple2<Integer, Collection<Committable>>> getPartitionCommittable() {
        return this.writerPartitionCommittable;
    }

    @VisibleForTesting
    public void clearAllPartitionCommittable() {
        this.writerPartitionCommittable.clear();
    }


    /**
     * Groups pending committables by partition in first-seen order, e.g. (1,[a]), (2,[b]), (1,[c])
     * becomes {1:[a,c], 2:[b]} and two requests, for partition 1 then 2. With a null or empty list
     * it changes nothing.
     */
    private void prepareCommitRequests() {
        if (this.writerPartitionCommittable != null &&
                !this.writerPartitionCommittable.isEmpty()) {
            Map<Integer, Collection<Committable>> commitMap = new LinkedHashMap<>();
            for (Tuple2<Integer, Collection<Committable>> tuple2 : this.writerPartitionCommittable) {
                Collection<Committable> list = commitMap.computeIfAbsent(tuple2._1, x -> new ArrayList<>());
                list.addAll(tuple2._2);
            }
            Collection<BulkLoadCommitter.CommitRequest<Committable>> commitRequests = new ArrayList<>();
            for (Map.Entry<Integer, Collection<Committable>> entry : commitMap.entrySet()) {
                BulkLoadCommitter.CommitRequest<Committable> commitRequest = new BulkLoadCommitter.CommitRequest.Builder<Committable>()
                        .build(this.getStreamId(), entry.getKey(), entry.getValue());
                commitRequests.add(commitRequest);
            }
            this.transactionIdCommitRequests = commitRequests;
            // Clearing after building stops a later commit or cancel from sending the same
            // committables again.
            this.writerPartitionCommittable.clear();
        }
    }

    /**
     * commit bulkload operation task request to remote service.
     *
     * @param options commit options
     */
    @Override
    public void commit(BulkLoadCommitOptions options) throws IOException {
        this.lazyCheckAndOpen();
        this.lazyCreateCommitter();
        // SEALED is set before any request is built, so the state records the attempt even if the
        // steps below fail.
        this.bulkLoadState = BulkLoadState.SEALED;
        this.prepareCommitRequests();
        try {
            // The returned transaction id is kept so a later cancel can abort the same
            // transaction.
            this.currentTransactionId = this.committerProxy
                    .prepareCommit(this.transactionIdCommitRequests);
            this.bulkLoadState = BulkLoadState.COMMIT_SUBMITTED;
            BulkLoadCommitter.CommitResult commitResult = this.committerProxy
                    .commit(
                            new ArrayList<String>() {{
                                add(currentTransactionId);
                            }},
                            this.transactionIdCommitRequests);
            // Blocks until the remote commit finishes; a failure from the future lands in the
            // catch below.
            commitResult.getFuture().get();
            this.bulkLoadState = BulkLoadState.COMMIT_SUCCESS;
        } catch (Throwable t) {
            this.errorSqlMsg = t.getMessage();
            this.bulkLoadState = BulkLoadState.COMMIT_FAILED;
        }
    }

    /**
     * cancel bulkload operation.
     *
     * @throws IOException
     */
    @Override
    public void cancel() throws IOException {
        // Acts only after a commit has obtained a transaction id; with none, cancel does nothing
        // and the state is unchanged.
        if (this.currentTransactionId != null &&
                !this.currentTransactionId.isEmpty()) {
            this.lazyCheckAndOpen();
            this.lazyCreateCommitter();
            this.bulkLoadState = BulkLoadState.CANCELLED;
            // Folds in committables from writers closed since the last commit, so the abort covers
            // them as well.
            this.prepareCommitRequests();
            this.committerProxy
                    .abortCommit(
                            new ArrayList<String>() {{
                                add(currentTransactionId);
                            }},
                            this.transactionIdCommitRequests
                    );
        }
    }

    /**
     * 关闭Stream回收资源.
     */
    @Override
    public void close() throws IOException {
        // Holds the same lock as open: closed is set first so a waiting open returns, and a stream
        // that was never opened only gets the flag.
        synchronized (this) {
            this.closed = true;
            if (!this.initialized) {
                return;
            }
            this.initialized = false;
        }
        // Tears down committer, then v2 stream, then handler; each finally clears its field even
        // when that close throws.
        Util.tryWithFinally(() -> {
                    try {
                        if (this.committerProxy != null) {
                            this.committerProxy.close();
                        }
                    } finally {
                        this.committerProxy = null;
                    }
                },
                () -> {
                    Util.tryWithFinally(() -> {
                        try {
                            if (this.streamProxy != null) {
                                this.streamProxy.close();
                            }
                        } finally {
                            this.streamProxy = null;
                        }
                    }, () -> {
                        try {
                            if (this.handlerProxy != null) {
                                this.handlerProxy.close();
                            }
                        } finally {
                            this.handlerProxy = null;
                        }
                    });
                });
    }
}
