/*
 * Plugs a BulkLoadHandler into the abstract bulk-load writer. Target table lookup and committable
 * generation go straight to the handler. Writer factories and input rows come from a storage
 * format that the handler builds once from the table and that is then cached.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.client.Table;
import com.elveria.platform.storage.format.StorageHandler;
import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.writer.StorageWriter;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.function.Function;

public final class BulkLoadWriterImpl<InputT, CommT> extends AbstractBulkLoadWriter<InputT, CommT> {
    private final BulkLoadHandler<CommT> handler;
    /**
     * Transient, so it is not serialized and is rebuilt on first use after deserialization.
     * Volatile, so the double-checked lazy init publishes a fully built format to other threads.
     */
    private transient volatile StorageHandler.Format<InputT> bulkLoadFormat;

    public BulkLoadWriterImpl(BulkLoadContext context, BulkLoadConf conf, BulkLoadHandler<CommT> handler) {
        this(context, conf, null, handler);
    }

    public BulkLoadWriterImpl(BulkLoadContext context, BulkLoadConf conf, Table table, BulkLoadHandler<CommT> handler) {
        super(context, conf, table);
        // A null handler fails at construction rather than at the first write.
        Preconditions.checkNotNull(handler, "bulkLoad handler.");
        this.handler = handler;
    }

    /**
     * Takes the lock only while the format is still missing; the second null check stops two
     * threads that raced past the first check from both asking the handler.
     */
    private void lazyInitTargetFormat() {
        if (bulkLoadFormat == null) {
            synchronized (this) {
                if (bulkLoadFormat == null) {
                    bulkLoadFormat = handler.getTargetFormat(table);
                }
            }
        }
    }

    @Override
    protected Function<FormatOptions, StorageWriter.Factory<InputT>> getStorageWriterFactoryFunction() {
        lazyInitTargetFormat();
        return bulkLoadFormat.getStorageWriterFactoryFunction();
    }

    @Override
    protected BulkLoadFileConf.Response<CommT> generateNextCommittable(BulkLoadFileConf.Request request) throws IOException {
        return handler.generateNextCommittable(request);
    }

    @Override
    protected Table getTargetTable() throws IOException {
        return handler.getTargetTable(context.schemaName, context.tableName);
    }

    @Override
    protected InputT createInputWithTable(Table table) {
        lazyInitTargetFormat();
        return bulkLoadFormat.getTargetRow();
    }

}
