/*
 * Builds the stream's writers and committers through the factory given at construction. The
 * abstract parent supplies the context and configuration that reach internalBuildWriter and
 * internalBuildCommitter. The constructor throws NullPointerException when the factory is null.
 */
package com.elveria.platform.bulkload.v2;

import com.google.common.base.Preconditions;

public final class BulkLoadStreamImpl<InputT, CommT> extends AbstractBulkLoadStream<InputT, CommT> {
    private final BulkLoadFactory<InputT, CommT> factory;

    public BulkLoadStreamImpl(String schemaName, String tableName, BulkLoadFactory<InputT, CommT> factory) {
        super(schemaName, tableName);
        Preconditions.checkNotNull(factory, "bulkLoad factory.");
        this.factory = factory;
    }


    @Override
    protected BulkLoadWriter<InputT, CommT> internalBuildWriter(BulkLoadContext context, BulkLoadConf conf) {
        return factory.createWriter(context, conf);
    }

    @Override
    protected BulkLoadCommitter<CommT> internalBuildCommitter(BulkLoadContext context, BulkLoadConf conf) {
        return factory.createCommitter(context, conf);
    }
}
