/*
 * Lets a class satisfy the Table interface while supplying none of its metadata: each Table method
 * overridden here is a default that throws UnsupportedOperationException carrying the method's
 * name. An implementor such as MultiTable only adds its own accessors, and a caller reaching for
 * single-table properties fails at once instead of reading a wrong value.
 */
package com.elveria.platform.client.api.multi;

import com.elveria.platform.client.Table;
import com.elveria.platform.client.schemachange.SchemaChange;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;

import java.util.List;
import java.util.Map;

/**
 * A Table that only carries what was parsed about it; none of the table's own properties can be
 * evaluated, so each of them throws.
 */
public interface UnevaluableTable extends Table {

    @Override
    default long getTableId() {
        throw new UnsupportedOperationException("getTableId");
    }

    @Override
    default String getOwner() {
        throw new UnsupportedOperationException("getOwner");
    }

    @Override
    default String getSchemaName() {
        // Schema and table name throw too, so code that reads them from a stream's table fails for
        // MultiTable, whose own lookups take both names as arguments.
        throw new UnsupportedOperationException("getSchemaName");
    }

    @Override
    default String getTableName() {
        throw new UnsupportedOperationException("getTableName");
    }

    @Override
    default long getBucketsNum() {
        throw new UnsupportedOperationException("getBucketsNum");
    }

    @Override
    default String getComment() {
        throw new UnsupportedOperationException("getComment");
    }

    @Override
    default List<String> getColumnNames() {
        throw new UnsupportedOperationException("getColumnNames");
    }

    @Override
    default Map<String, Integer> getColumnNamesMap() {
        throw new UnsupportedOperationException("getColumnNamesMap");
    }

    @Override
    default Ingestion.IGSTableType getIgsTableType() {
        throw new UnsupportedOperationException("getIgsTableType");
    }

    @Override
    default IngestionV2.StreamSchema getStreamSchema() {
        throw new UnsupportedOperationException("getStreamSchema");
    }

    /**
     * Throws like the rest, matching MultiStreamImpl, whose getEvolutionManager also refuses
     * schema evolution.
     */
    @Override
    default void applySchemaChange(String workspace, String schema, Table newTableSchema, List<SchemaChange> schemaChanges) {
        throw new UnsupportedOperationException("applySchemaChange");
    }
}
