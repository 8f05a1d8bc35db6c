package com.elveria.client;

import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.multi.MultiStream;
import com.elveria.platform.client.api.multi.MultiTablesOptions;

import java.io.IOException;

/**
 * Defaults: Options.DEFAULT and one tablet per table. At least one table must be added; more can be
 * appended to the built stream through the IGS client.
 */
public class MultiStreamBuilder {
    private ElveRiaClient client;
    private MultiTablesOptions multiTablesOptions = new MultiTablesOptions();
    private Options options = Options.DEFAULT;

    MultiStreamBuilder(ElveRiaClient client) {
        this.client = client;
    }

    public MultiStreamBuilder table(String schema, String table) {
        return table(schema, table, 1);
    }

    /**
     * An empty schema stands for the client's schema.
     */
    public MultiStreamBuilder table(String schema, String table, int tablet) {
        if (table == null || table.isEmpty()) {
            throw new IllegalArgumentException("table is null or empty");
        }
        if (schema == null || schema.isEmpty()) {
            schema = this.client.getSchema();
        }
        this.multiTablesOptions.addTable(schema, table, tablet);
        return this;
    }

    public MultiStreamBuilder options(Options options) {
        this.options = options;
        return this;
    }

    /**
     * The streams of all tables are opened on the server at build time.
     */
    public MultiStream build() throws IOException {
        if (this.multiTablesOptions.getAllTableIdentifiers().isEmpty()) {
            throw new IllegalArgumentException("no table added");
        }
        return this.client.getIgsClient().createMultiStream(this.multiTablesOptions, this.options);
    }
}
