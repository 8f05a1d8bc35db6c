/*
 * Describes how a bulk load writes: the operation, an optional partition spec, record keys,
 * partial update columns, an endpoint preference and free-form properties exposed as a Configure.
 * The nested Builder starts from APPEND, no partition spec, empty lists, false and empty
 * properties. Its build checks that keys and columns fit the operation before creating a
 * BulkLoadOptionsImpl.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.common.Configure;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

public interface BulkLoadOptions extends Serializable {
    static Builder newBuilder() {
        return new Builder();
    }

    BulkLoadOperation getOperation();

    Optional<String> getPartitionSpecs();

    List<String> getRecordKeys();

    List<String> getPartialUpdateColumns();

    boolean isPreferInternalEndpoint();

    Configure getConfigure();

    class Builder {
        private BulkLoadOperation operation = BulkLoadOperation.APPEND;
        private Optional<String> partitionSpecs = Optional.empty();
        private List<String> recordKeys = Collections.emptyList();
        private List<String> partialUpdateColumns = Collections.emptyList();
        private boolean preferInternalEndpoint = false;
        private Properties properties = new Properties();

        public Builder withOperation(BulkLoadOperation operation) {
            this.operation = operation;
            return this;
        }

        public Builder withPartitionSpecs(Optional<String> partitionSpecs) {
            this.partitionSpecs = partitionSpecs;
            return this;
        }

        public Builder withRecordKeys(List<String> recordKeys) {
            this.recordKeys = recordKeys;
            return this;
        }

        public Builder withPartialUpdateColumns(List<String> partialUpdateColumns) {
            this.partialUpdateColumns = partialUpdateColumns;
            return this;
        }

        public Builder withPreferInternalEndpoint(boolean preferInternalEndpoint) {
            this.preferInternalEndpoint = preferInternalEndpoint;
            return this;
        }

        /**
         * Properties is a Hashtable, so a null key or value throws NullPointerException.
         */
        public Builder withProperties(Object key, Object value) {
            this.properties.put(key, value);
            return this;
        }

        /**
         * Null or empty input is ignored; otherwise entries are merged in, replacing the values of
         * keys already set.
         */
        public Builder withProperties(Properties properties) {
            if (properties != null && !properties.isEmpty()) {
                this.properties.putAll(properties);
            }
            return this;
        }

        /**
         * UPSERT needs at least one record key, and any other operation must have no partial
         * update columns; e.g. APPEND with columns [c] throws. A null list passed to the matching
         * setter throws NullPointerException here.
         */
        private void validate() {
            if (operation == BulkLoadOperation.UPSERT && recordKeys.isEmpty()) {
                throw new IllegalArgumentException("recordKeys must be provided for UPSERT operation");
            } else if (operation != BulkLoadOperation.UPSERT && !partialUpdateColumns.isEmpty()) {
                throw new IllegalArgumentException("partialUpdateColumns only provided for UPSERT operation");
            }
        }

        /**
         * The builder's Properties object itself is handed over, so later withProperties calls
         * also show in options already built.
         */
        public BulkLoadOptions build() {
            validate();
            return new BulkLoadOptionsImpl(
                    operation, partitionSpecs, recordKeys, partialUpdateColumns, preferInternalEndpoint, properties);
        }
    }
}
