package com.elveria.platform.client.api.multi;

import com.elveria.platform.client.BaseStream;
import com.elveria.platform.client.Session;
import com.elveria.platform.client.api.Listener;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;

import cz.calvadex.ingestion.v2.IngestionV2;

import java.io.IOException;

/**
 * One stream over many tables; its table is a MultiTable. Rows of every table are applied to the
 * same stream, and each flush sends them as one MultiMutateRequest.
 */
public interface MultiStream extends BaseStream {

    @Override
    MultiTable getTable();

    MultiTablesOptions getMultiTablesOptions();

    Session<MultiStream, IngestionV2.MultiMutateRequest, IngestionV2.MultiMutateResponse> getSession();

    /**
     * The table must be one of the stream's tables.
     */
    Row createRow(String schemaName, String tableName, Stream.Operator operator);

    void bindListener(Listener listener);

    void apply(Row... rows) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
