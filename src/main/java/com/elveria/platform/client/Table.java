/*
 * Table view for ingestion that adds to TableApi the v1 table type, the v2 stream schema, and a
 * way to apply schema changes from a new definition.
 */
package com.elveria.platform.client;

import com.elveria.platform.client.api.TableApi;
import com.elveria.platform.client.schemachange.SchemaChange;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;

import java.util.List;

public interface Table extends TableApi {
    Ingestion.IGSTableType getIgsTableType();

    IngestionV2.StreamSchema getStreamSchema();

    void applySchemaChange(String workspace, String schema, Table newTableSchema, List<SchemaChange> schemaChanges);
}
