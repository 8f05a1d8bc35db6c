/*
 * Collects bulk-load settings with defaults (APPEND, no partition spec, empty key and column
 * lists, internal endpoint off, empty properties) and turns them into BulkLoadOptions in build().
 * Plural setters replace a list or the properties with a copy, while singular setters add to the
 * current value, so the order of calls matters. createStream builds fresh options and opens a
 * BulkloadStreamV2, new or by stream id.
 */
package com.elveria.client;

import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

/**
 * Builder for creating BulkloadStreamV2 with specific configurations
 */
public class BulkloadStreamV2Builder {
    private BulkLoadOperation operation = BulkLoadOperation.APPEND;
    private Optional<String> partitionSpecs = Optional.empty();
    private List<String> recordKeys = new ArrayList<>();
    private List<String> partialUpdateColumns = new ArrayList<>();
    private boolean preferInternalEndpoint = false;
    private Properties properties = new Properties();

    public BulkloadStreamV2Builder withOperation(BulkLoadOperation operation) {
        this.operation = operation;
        return this;
    }

    public BulkloadStreamV2Builder withPartitionSpecs(String partitionSpecs) {
        // A null spec resets the field to empty, and build() then skips it.
        this.partitionSpecs = Optional.ofNullable(partitionSpecs);
        return this;
    }

    public BulkloadStreamV2Builder withRecordKeys(List<String> recordKeys) {
        // The list is copied, so later changes to the caller's list have no effect; calling
        // withRecordKey("a") and then withRecordKeys(["b"]) leaves only "b".
        this.recordKeys = new ArrayList<>(recordKeys);
        return this;
    }

    public BulkloadStreamV2Builder withRecordKey(String recordKey) {
        this.recordKeys.add(recordKey);
        return this;
    }

    public BulkloadStreamV2Builder withPartialUpdateColumns(List<String> partialUpdateColumns) {
        this.partialUpdateColumns = new ArrayList<>(partialUpdateColumns);
        return this;
    }

    public BulkloadStreamV2Builder withPartialUpdateColumn(String partialUpdateColumn) {
        this.partialUpdateColumns.add(partialUpdateColumn);
        return this;
    }

    public BulkloadStreamV2Builder withPreferInternalEndpoint(boolean preferInternalEndpoint) {
        this.preferInternalEndpoint = preferInternalEndpoint;
        return this;
    }

    public BulkloadStreamV2Builder withProperties(Properties properties) {
        // The properties are replaced by a copy, so entries added earlier through withProperty are
        // dropped.
        this.properties = new Properties();
        this.properties.putAll(properties);
        return this;
    }

    public BulkloadStreamV2Builder withProperty(String key, String value) {
        // Adds to or overwrites a single entry in the current properties.
        this.properties.setProperty(key, value);
        return this;
    }

    public BulkLoadOptions build() {
        BulkLoadOptions.Builder builder = BulkLoadOptions.newBuilder()
                .withOperation(operation)
                .withPreferInternalEndpoint(preferInternalEndpoint)
                .withProperties(properties);

        // Partition specs, record keys and partial update columns are passed on only when set or
        // non-empty; otherwise the options builder keeps its own defaults.
        if (partitionSpecs.isPresent()) {
            builder.withPartitionSpecs(partitionSpecs);
        }

        if (!recordKeys.isEmpty()) {
            builder.withRecordKeys(recordKeys);
        }

        if (!partialUpdateColumns.isEmpty()) {
            builder.withPartialUpdateColumns(partialUpdateColumns);
        }

        return builder.build();
    }

    public BulkloadStreamV2 createStream(ElveRiaClient client, String schema, String table) throws Exception {
        // Each call builds new options from the current settings, so one builder can create
        // several streams.
        BulkLoadOptions options = build();
        return new BulkloadStreamV2(client, schema, table, options);
    }

    public BulkloadStreamV2 createStream(ElveRiaClient client, String schema, String table, String streamId) throws Exception {
        BulkLoadOptions options = build();
        return new BulkloadStreamV2(client, schema, table, options, streamId);
    }

    public static BulkloadStreamV2Builder newBuilder() {
        return new BulkloadStreamV2Builder();
    }
}
