/*
 * Gathers the schema, table, options, tablet count and operate mode for a RealtimeStream,
 * validates them and builds the stream, which opens it at once. The defaults are Options.DEFAULT,
 * one tablet and CDC mode.
 */
package com.elveria.client;

import com.elveria.platform.client.api.Options;

import java.io.IOException;

public class RealtimeStreamBuilder {
    private ElveRiaClient client;
    private String schema;
    private String table;
    private Options options = Options.DEFAULT;
    private int tablet = 1;
    private RowStream.RealTimeOperate operate = RowStream.RealTimeOperate.CDC;

    RealtimeStreamBuilder(ElveRiaClient client) {
        this.client = client;
    }

    public RealtimeStreamBuilder schema(String schema) {
        this.schema = schema;
        return this;
    }

    public RealtimeStreamBuilder table(String table) {
        this.table = table;
        return this;
    }

    public RealtimeStreamBuilder options(Options options) {
        this.options = options;
        return this;
    }

    public RealtimeStreamBuilder operate(RowStream.RealTimeOperate operate) {
        this.operate = operate;
        return this;
    }

    public RealtimeStreamBuilder tablet(int tablet) {
        this.tablet = tablet;
        return this;
    }

    /**
     * Checks the client, schema, table, options and operate, in that order. An unset or empty
     * schema falls back to the client's schema and fails only when that one is null or empty as
     * well.
     */
    private void validate() {
        if (this.client == null) {
            throw new IllegalArgumentException("client is null");
        }

        if (this.schema == null || this.schema.isEmpty()) {
            // try to get schema from client
            if (this.client.getSchema() == null || this.client.getSchema().isEmpty()) {
                throw new IllegalArgumentException("schema is null or empty");
            } else {
                this.schema = this.client.getSchema();
            }
        }
        if (this.table == null || this.table.isEmpty()) {
            throw new IllegalArgumentException("table is null or empty");
        }
        if (this.options == null){
            throw new IllegalArgumentException("options is null");
        }
        if (this.operate == null) {
            throw new IllegalArgumentException("operate is null");
        }
    }

    /**
     * Validation may write the client's schema into this builder, so a builder that is used again
     * keeps that schema. An IOException from opening the stream reaches the caller.
     */
    public RealtimeStream build() throws IOException {
        this.validate();
        return new RealtimeStream(this.client, this.operate, this.schema, this.table, this.options, this.tablet);
    }
}
