package com.elveria.platform.client.schemachange;

import com.elveria.platform.client.Table;

import cz.calvadex.ingestion.v2.IngestionV2;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Finds the column changes between a table and the fields a writer brings, and applies them on the
 * server.
 */
public interface EvolutionManager {

    boolean schemaEvolutionSupport();

    List<SchemaChange> extractSchemaChanges(Table table, List<IngestionV2.DataField> updatedDataFields);

    Future<Boolean> applySchemaChange(String schemaName, String tableName, Table table,
                                      List<SchemaChange> schemaChanges, SchemaChange.Callback callback,
                                      String serverToken) throws IOException;
}
