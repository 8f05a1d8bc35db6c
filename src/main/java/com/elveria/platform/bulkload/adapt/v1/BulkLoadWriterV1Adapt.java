/*
 * Wraps a v2 writer behind the legacy BulkLoadWriter interface: the constructor opens the v2
 * writer, rows are passed through one at a time, and close hands the writer's partition id and
 * committables to a hook the owning stream supplies. Getters read either the v2 writer or the
 * shared conf.
 */
package com.elveria.platform.bulkload.adapt.v1;

import com.elveria.platform.bulkload.adapt.Committable;
import com.elveria.platform.bulkload.v2.BulkLoadConf;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadWriter;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.util.Util;

import scala.Tuple2;

import java.io.IOException;
import java.util.Collection;
import java.util.Optional;

public class BulkLoadWriterV1Adapt implements BulkLoadWriter {
    private final BulkLoadConf conf;
    private final com.elveria.platform.bulkload.v2.BulkLoadWriter<Row, Committable> bulkLoadWriter;
    /**
     * Receives (partitionId, committables) once per close; BulkLoadStreamV1Adapt passes a callback
     * that stores the pair for its next commit.
     */
    private final Util.InternalCaller<Tuple2<Integer, Collection<Committable>>, Object> writerHook;

    public BulkLoadWriterV1Adapt(BulkLoadConf conf,
                                 com.elveria.platform.bulkload.v2.BulkLoadWriter<Row, Committable> bulkLoadWriter,
                                 Util.InternalCaller<Tuple2<Integer, Collection<Committable>>, Object> writerHook) {
        this.conf = conf;
        this.bulkLoadWriter = bulkLoadWriter;
        this.writerHook = writerHook;
        // The v2 writer is opened here, so a returned instance is ready to write; failures are
        // rethrown unchecked.
        try {
            this.bulkLoadWriter.open();
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * 获取 stream id对应BulkLoadStream名称.
     *
     * @return stream id
     */
    @Override
    public String getStreamId() {
        return this.bulkLoadWriter.getStreamId();
    }

    /**
     * 获取写入操作类型.
     *
     * @return operation
     */
    @Override
    public BulkLoadOperation getOperation() {
        return this.conf.getOperation();
    }

    /**
     * 获取目标表对象.
     *
     * @return table
     */
    @Override
    public Table getTable() {
        return this.bulkLoadWriter.getTable();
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
     * 获取当前bulkload算子对应分区号.
     *
     * @return partition id
     */
    @Override
    public long getPartitionId() {
        return this.bulkLoadWriter.getPartitionId();
    }

    /**
     * 创建行数据.
     *
     * @return {@link Row}
     */
    @Override
    public Row createRow() {
        return this.bulkLoadWriter.createInput();
    }

    /**
     * 写入数据.
     *
     * @param records rows to write
     */
    @Override
    public void write(Row... records) throws IOException {
        // Rows are written in order, and an exception on one row leaves the rows after it
        // unwritten.
        for (Row record : records) {
            this.bulkLoadWriter.write(record);
        }
    }

    /**
     * close.
     *
     * @throws IOException
     */
    @Override
    public void close() throws IOException {
        // The v2 writer is closed before its committables are read, so the hook gets the full set
        // produced by close.
        this.bulkLoadWriter.close();
        this.writerHook.call(
                new Tuple2<>(
                        this.bulkLoadWriter.getPartitionId(),
                        this.bulkLoadWriter.getCommittables()
                )
        );
    }
}
