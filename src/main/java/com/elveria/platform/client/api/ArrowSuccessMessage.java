/*
 * Reports a batch the server accepted as a Message, reading the batch id, write timestamp and row
 * count from the mutate request and always reporting no error rows.
 */
package com.elveria.platform.client.api;

import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.common.collect.Lists;

import java.util.List;

public class ArrowSuccessMessage
    implements Message {
    IngestionV2.MutateRequest request;
    IngestionV2.MutateResponse response;
    final String sessionId;
    final String schemaName;
    final String tableName;

    public ArrowSuccessMessage(String sessionId, IngestionV2.MutateRequest request, IngestionV2.MutateResponse response) {
        this.sessionId = sessionId;
        this.request = request;
        this.response = response;
        // Schema and table names are read once here from the request's table ident.
        this.schemaName = request.getTableIdent().getSchemaName();
        this.tableName = request.getTableIdent().getTableName();
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public long getBatchId() {
        return request.getBatchId();
    }

    @Override
    public long getTimestamp() {
        return request.getWriteTimestamp();
    }

    @Override
    public List<String> getSchemaName() {
        // Each call returns a new one-element list, so callers may change it without touching the
        // message.
        return Lists.newArrayList(schemaName);
    }

    @Override
    public List<String> getTableName() {
        return Lists.newArrayList(tableName);
    }

    @Override
    public long getTotalRowsCounts() {
        return request.getDataBlock().getNumRows();
    }

    @Override
    public int getErrorRowsCounts() {
        // Fixed at zero, and getErrorRows gives null rather than a list.
        return 0;
    }

    @Override
    public List<Row> getErrorRows() {
        return null;
    }

}
