/*
 * Keeps the values a BulkLoadOptions.Builder checked and passed in, and returns them as given.
 * Only getConfigure does any work, wrapping the stored Properties in a Configure.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.common.Configure;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

public class BulkLoadOptionsImpl implements BulkLoadOptions, Serializable {
    private final BulkLoadOperation operation;
    private final Optional<String> partitionSpecs;
    private final List<String> recordKeys;
    private final List<String> partialUpdateColumns;
    private final boolean preferInternalEndpoint;
    private final Properties properties;

    /**
     * No checks run here. The package-private constructor relies on the builder's validate, so
     * direct callers in this package must keep its operation rules themselves.
     */
    BulkLoadOptionsImpl(
            BulkLoadOperation operation,
            Optional<String> partitionSpecs,
            List<String> recordKeys,
            List<String> partialUpdateColumns,
            boolean preferInternalEndpoint,
            Properties properties) {
        this.operation = operation;
        this.partitionSpecs = partitionSpecs;
        this.recordKeys = recordKeys;
        this.partialUpdateColumns = partialUpdateColumns;
        this.preferInternalEndpoint = preferInternalEndpoint;
        this.properties = properties;
    }

    @Override
    public BulkLoadOperation getOperation() {
        return operation;
    }

    @Override
    public Optional<String> getPartitionSpecs() {
        return partitionSpecs;
    }

    @Override
    public List<String> getRecordKeys() {
        return recordKeys;
    }

    @Override
    public List<String> getPartialUpdateColumns() {
        return partialUpdateColumns;
    }

    @Override
    public boolean isPreferInternalEndpoint() {
        return preferInternalEndpoint;
    }

    @Override
    public Configure getConfigure() {
        // A new Configure is made on each call over the same Properties object, so property
        // changes made after build are seen by later calls.
        return new Configure(properties);
    }
}
