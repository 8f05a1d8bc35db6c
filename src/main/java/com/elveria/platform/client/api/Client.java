/*
 * Entry point of the ingestion client: getBuilder returns a CZClientBuilder, and the client it
 * builds opens realtime, multi-table and bulk-load streams, releases them again and closes with a
 * bounded wait.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.bulkload.BulkLoadMetaData;
import com.elveria.platform.client.CZClientBuilder;
import com.elveria.platform.client.CloseableInternal;
import com.elveria.platform.client.api.multi.MultiStream;
import com.elveria.platform.client.api.multi.MultiTablesOptions;

import java.io.IOException;

/**
 * Ingestion client: opens realtime streams, multi-table streams and bulk-load streams on the
 * ingestion service.
 */
public interface Client extends CloseableInternal {

    /**
     * Each call returns a new builder, so separate clients never share addresses or properties
     * through it.
     */
    static ClientBuilder getBuilder() {
        return new CZClientBuilder();
    }

    void open() throws IOException;

    /**
     * The no-argument close() inherited from CloseableInternal ends here with its default wait.
     */
    void close(long waitTimeMs) throws IOException;

    ClientContext getClientContext();

    Stream createStream(String schemaName, String tableName, Integer tabletNum, Options options) throws IOException;

    void releaseResource(Stream stream) throws IOException;

    void releaseResource(MultiStream multiStream, String schemaName, String tableName) throws IOException;

    MultiStream createMultiStream(MultiTablesOptions multiTablesOptions, Options options) throws IOException;

    MultiStream appendStream(MultiStream multiStream, String schemaName, String tableName) throws IOException;

    MultiStream batchAppendStream(MultiStream multiStream, MultiTablesOptions newTableOptions, Integer parallelism) throws IOException;

    BulkLoadStream createBulkLoadStream(String schemaName, String tableName, BulkLoadOptions options) throws IOException;

    BulkLoadStream getBulkLoadStream(String schemaName, String tableName, String streamId) throws IOException;

    BulkLoadMetaData getBulkLoadStreamMetaData(String schemaName, String tableName, String streamId) throws IOException;
}
