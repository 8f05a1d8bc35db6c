/*
 * Collects the settings for a BulkloadStream through chained setters and creates the stream in
 * build(). build() first runs validate, which can fill in the schema from the client, then either
 * reopens an existing stream by id or creates a new one from options. When no options are given,
 * the builder derives them from the chosen operation and record keys.
 */
package com.elveria.client;

import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadOptions;

import java.io.IOException;
import java.util.List;

public class BulkloadStreamBuilder {
    private ElveRiaClient client;
    private String streamId;
    private String schema;
    private String table;
    /**
     * APPEND is used unless operate is called with another value.
     */
    private RowStream.BulkLoadOperate operate = RowStream.BulkLoadOperate.APPEND;
    private List<String> recordKeys;
    private BulkLoadOptions options;

    BulkloadStreamBuilder(ElveRiaClient client) {
        this.client = client;
    }

    public BulkloadStreamBuilder schema(String schema) {
        this.schema = schema;
        return this;
    }

    public BulkloadStreamBuilder table(String table) {
        this.table = table;
        return this;
    }

    public BulkloadStreamBuilder operate(RowStream.BulkLoadOperate operate) {
        this.operate = operate;
        return this;
    }

    public BulkloadStreamBuilder recordKeys(List<String> recordKeys) {
        this.recordKeys = recordKeys;
        return this;
    }

    public BulkloadStreamBuilder streamId(String streamId) {
        this.streamId = streamId;
        return this;
    }

    public BulkloadStreamBuilder options(BulkLoadOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Besides checking, this mutates the builder: an empty or null schema is replaced with the
     * client's schema, and it fails only when both are empty.
     */
    private void validate() {
        if (client == null) {
            throw new IllegalArgumentException("client is null");
        }
        if (schema == null || schema.isEmpty()) {
            if (client.getSchema() == null || client.getSchema().isEmpty()) {
                throw new IllegalArgumentException("schema is null or empty");
            }
            this.schema = client.getSchema();
        }
        if (table == null || table.isEmpty()) {
            throw new IllegalArgumentException("table is null or empty");
        }
    }

    public BulkloadStream build() throws IOException {
        // When a stream id is set, the stream of that id on schema and table is reopened, and the
        // other settings are skipped.
        validate();
        // The local operate value is mapped to the platform enum; any value other than OVERWRITE
        // or UPSERT stays APPEND.
        if (streamId == null || streamId.isEmpty()) {
            BulkLoadOperation operation = BulkLoadOperation.APPEND;
            if (operate == RowStream.BulkLoadOperate.OVERWRITE) {
                operation = BulkLoadOperation.OVERWRITE;
            } else if (operate == RowStream.BulkLoadOperate.UPSERT) {
                operation = BulkLoadOperation.UPSERT;
            }
            // Options set through options() win outright, so operate and recordKeys are ignored
            // then; the derived options are stored in the field, so a second build() reuses them
            // even if operate changed in between.
            if (options == null) {
                options =
                        BulkLoadOptions.newBuilder()
                                .withOperation(operation)
                                .withRecordKeys(recordKeys)
                                .build();
            }
            return new BulkloadStream(client, schema, table, options);
        } else {
            return new BulkloadStream(client, schema, table, streamId);
        }
    }
}
