package com.elveria.platform.client.api.multi;

import com.elveria.platform.arrow.ArrowIGSTableMeta;
import com.elveria.platform.arrow.ArrowTable;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

/**
 * The tables of a multi-table stream, at most maximumCacheSize of them.
 */
public class MultiTable implements UnevaluableTable {
    private final Cache<TableIdentifier, ArrowTable> tables;

    public MultiTable(int maximumCacheSize) {
        this.tables = CacheBuilder.newBuilder().maximumSize(maximumCacheSize).build();
    }

    public void addSchema(ArrowIGSTableMeta meta) {
        ArrowTable table = new ArrowTable(meta);
        tables.put(new TableIdentifier(table.getSchemaName(), table.getTableName()), table);
    }

    public void removeTableSchema(String schemaName, String tableName) {
        tables.invalidate(new TableIdentifier(schemaName, tableName));
    }
}
