/*
 * Passes one BulkLoadHandler to every writer and committer it creates, so file generation and
 * every commit phase reach the same handler instance.
 */
package com.elveria.platform.bulkload.v2;

public final class BulkLoadFactoryImpl<InputT, CommT> implements BulkLoadFactory<InputT, CommT> {
    /**
     * Not null-checked here. A null handler makes createCommitter fail in BulkLoadCommitterImpl's
     * Preconditions check.
     */
    private final BulkLoadHandler<CommT> bulkLoadHandler;

    public BulkLoadFactoryImpl(BulkLoadHandler<CommT> bulkLoadHandler) {
        this.bulkLoadHandler = bulkLoadHandler;
    }

    @Override
    public BulkLoadWriter<InputT, CommT> createWriter(BulkLoadContext context, BulkLoadConf conf) {
        return new BulkLoadWriterImpl<>(context, conf, bulkLoadHandler);
    }

    @Override
    public BulkLoadCommitter<CommT> createCommitter(BulkLoadContext context, BulkLoadConf conf) {
        return new BulkLoadCommitterImpl<>(context, conf, bulkLoadHandler);
    }
}
