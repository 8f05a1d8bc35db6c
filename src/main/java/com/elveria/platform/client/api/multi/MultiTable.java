package com.elveria.platform.client.api.multi;

import com.elveria.platform.arrow.ArrowIGSTableMeta;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.common.ServerTokenMap;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import scala.Tuple2;

/**
 * The tables of a multi-table stream, at most maximumCacheSize of them, each with the server
 * tokens its workers returned.
 */
public class MultiTable implements UnevaluableTable {
    private final Cache<TableIdentifier, Tuple2<ArrowTable, ServerTokenMap>> tables;

    public MultiTable(int maximumCacheSize) {
        this.tables = CacheBuilder.newBuilder().maximumSize(maximumCacheSize).build();
    }

    /**
     * A table added again gets the new schema and keeps its server tokens.
     */
    public void addSchema(ArrowIGSTableMeta meta) {
        ArrowTable table = new ArrowTable(meta);
        tables.asMap().compute(new TableIdentifier(table.getSchemaName(), table.getTableName()),
                (identifier, old) -> new Tuple2<>(table, old != null ? old._2
                        : new ServerTokenMap(table.getSchemaName(), table.getTableName())));
    }

    public void removeTableSchema(String schemaName, String tableName) {
        tables.invalidate(new TableIdentifier(schemaName, tableName));
    }

    /**
     * Null when the table is not (or no longer) in the stream.
     */
    public ArrowTable getTable(String schemaName, String tableName) {
        Tuple2<ArrowTable, ServerTokenMap> entry = tables.getIfPresent(new TableIdentifier(schemaName, tableName));
        return entry == null ? null : entry._1;
    }

    public ServerTokenMap getServerTokenMap(String schemaName, String tableName) {
        Tuple2<ArrowTable, ServerTokenMap> entry = tables.getIfPresent(new TableIdentifier(schemaName, tableName));
        return entry == null ? null : entry._2;
    }
}
