/*
 * Implements the v2 BulkLoadStream by delegating to a BulkLoadStreamImpl built over a
 * BulkLoadFactoryImpl and a handler. open stores the stream id and conf, builds a JDBC handler
 * unless one was injected, opens it and then the inner stream; close shuts down the inner stream
 * and then the handler. Writer and committer creation are passed straight through and need open to
 * have run.
 */
package com.elveria.platform.bulkload.adapt.v2;

import com.elveria.platform.bulkload.adapt.Committable;
import com.elveria.platform.bulkload.adapt.JdbcBulkLoadHandler;
import com.elveria.platform.bulkload.v2.BulkLoadCommitter;
import com.elveria.platform.bulkload.v2.BulkLoadConf;
import com.elveria.platform.bulkload.v2.BulkLoadContext;
import com.elveria.platform.bulkload.v2.BulkLoadFactory;
import com.elveria.platform.bulkload.v2.BulkLoadFactoryImpl;
import com.elveria.platform.bulkload.v2.BulkLoadHandler;
import com.elveria.platform.bulkload.v2.BulkLoadStream;
import com.elveria.platform.bulkload.v2.BulkLoadStreamImpl;
import com.elveria.platform.bulkload.v2.BulkLoadWriter;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.util.Util;

import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

/**
 * BulkLoadStreamV2Adapt.
 *
 */
public class BulkLoadStreamV2Adapt implements BulkLoadStream<Row, Committable> {
    private final String schemaName;
    private final String tableName;
    private String streamId;
    private BulkLoadConf conf;
    /**
     * Guards against repeated open and close; close resets it, so the stream can be opened again.
     */
    private volatile boolean initialized = false;
    private transient BulkLoadStream<Row, Committable> streamProxy;
    private transient BulkLoadHandler<Committable> handlerProxy;

    public BulkLoadStreamV2Adapt(String schemaName, String tableName) {
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    /**
     * Must be called before open, which builds a JDBC handler only when this field is still null.
     */
    @VisibleForTesting
    public void setBulkLoadHandler(BulkLoadHandler<Committable> handlerProxy) {
        this.handlerProxy = handlerProxy;
    }

    @Override
    public synchronized void open(String streamId, BulkLoadConf conf) throws IOException {
        if(initialized) {
            return;
        }
        this.streamId = streamId;
        this.conf = conf;
        // 借助公开的实现类，构建 V2版本的plugin对象
        BulkLoadContext context = new BulkLoadContext();
        context.setSchemaName(this.schemaName);
        context.setTableName(this.tableName);
        context.setStreamId(streamId);
        if (this.handlerProxy == null) {
            this.handlerProxy = new JdbcBulkLoadHandler(
                    conf.getJdbcUrl(),
                    conf.getProperties());
        }
        // Opened whether it was injected or built here, before the factory and inner stream use
        // it.
        this.handlerProxy.open(conf);
        BulkLoadFactory<Row, Committable> bulkLoadFactory = new BulkLoadFactoryImpl<>(this.handlerProxy);
        this.streamProxy = new BulkLoadStreamImpl<>(this.schemaName, this.tableName, bulkLoadFactory);
        this.streamProxy.open(streamId, conf);
        initialized = true;
    }

    /**
     * Null until open has run.
     */
    @Override
    public String getStreamId() {
        return this.streamId;
    }

    /**
     * 获取操作类型.
     *
     * @return operation
     */
    @Override
    public BulkLoadOperation getOperation() {
        // conf is only set in open, so this and the other conf getters need open first.
        return this.conf.getOperation();
    }

    /**
     * 获取写入数据表对应分区描述.
     *
     * @return partition specs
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
     * 关闭Stream回收资源.
     */
    @Override
    public void close(long wait_time_ms) throws IOException {
        // Clears initialized under the lock, then closes outside it; a stream never opened returns
        // without touching proxies.
        synchronized (this) {
            if (!this.initialized) {
                return;
            }
            this.initialized = false;
        }
        Util.tryWithFinally(() -> {
                    try {
                        if (this.streamProxy != null) {
                            // The wait time is passed unchanged to the inner stream's close.
                            this.streamProxy.close(wait_time_ms);
                        }
                    } finally {
                        this.streamProxy = null;
                    }
                },
                () -> {
                    try {
                        if(this.handlerProxy != null) {
                            this.handlerProxy.close();
                        }
                    } finally {
                        // Nulled even when close throws, so a later open builds a new JDBC handler
                        // instead of reusing an injected one.
                        this.handlerProxy = null;
                    }
                });
    }

    @Override
    public BulkLoadWriter<Row, Committable> createWriter(int partitionId) throws IOException {
        // Needs open first, since streamProxy is built there and nulled by close.
        return this.streamProxy.createWriter(partitionId);
    }

    @Override
    public BulkLoadCommitter<Committable> createCommitter() throws IOException {
        return this.streamProxy.createCommitter();
    }
}
