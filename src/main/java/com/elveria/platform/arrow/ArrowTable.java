/*
 * Holds a realtime stream's table meta together with three views derived from its stream schema:
 * the Arrow schema, the ordered list of column names and a map from each name to its position.
 * resetMeta builds all of them from one meta, both at construction and when applySchemaChange
 * swaps in a new meta. Each field is replaced whole and is never mutated in place, and meta is
 * assigned last. Names, table type and bucket count are read through the current meta on each
 * call.
 */
package com.elveria.platform.arrow;

import com.elveria.platform.client.Table;
import com.elveria.platform.client.schemachange.SchemaChange;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table of a realtime stream: the controller's meta and the Arrow schema built from its stream
 * schema. Table id, owner and comment are not known to the stream: -1, null and null.
 */
public class ArrowTable implements Table {
    /**
     * Always the meta the other three fields were built from. It is assigned after them in
     * resetMeta.
     */
    private volatile ArrowIGSTableMeta meta;
    private volatile ArrowSchema arrowSchema;
    private volatile List<String> columnNames;
    private volatile Map<String, Integer> columnNamesMap;

    public ArrowTable(ArrowIGSTableMeta meta) {
        resetMeta(meta);
    }

    /**
     * Names and positions follow the stream schema's field order, so the map value is an index
     * into the list: for fields a and b this gives [a, b] and {a=0, b=1}. The LinkedHashMap
     * iterates in that same column order.
     */
    private void resetMeta(ArrowIGSTableMeta meta) {
        List<String> names = new ArrayList<>();
        Map<String, Integer> namesMap = new LinkedHashMap<>();
        for (IngestionV2.DataField field : meta.getStreamSchema().getDataFieldsList()) {
            namesMap.put(field.getName(), names.size());
            names.add(field.getName());
        }
        // ArrowSchema is built before any field is assigned. If it throws on a duplicate column
        // name, the table keeps its previous state unchanged.
        this.arrowSchema = new ArrowSchema(meta.getStreamSchema());
        this.columnNames = names;
        this.columnNamesMap = namesMap;
        this.meta = meta;
    }

    public ArrowIGSTableMeta getMeta() {
        return meta;
    }

    public ArrowSchema getArrowSchema() {
        return arrowSchema;
    }

    @Override
    public IngestionV2.StreamSchema getStreamSchema() {
        return meta.getStreamSchema();
    }

    @Override
    public Ingestion.IGSTableType getIgsTableType() {
        return meta.getTableType();
    }

    /**
     * Takes the stream schema of newTableSchema, the table after the changes.
     */
    @Override
    public synchronized void applySchemaChange(String workspace, String schema, Table newTableSchema, List<SchemaChange> schemaChanges) {
        // Instance id, schema name and table name come from the current meta. Only the stream
        // schema is taken from newTableSchema.
        ArrowIGSTableMeta newMeta = new ArrowIGSTableMeta(meta.getInstanceId(), meta.getSchemaName(), meta.getTableName(),
                newTableSchema.getStreamSchema());
        // The new meta starts out fresh, so the require-commit flag must be copied over.
        // CZArrowSession.flush reads this flag to decide whether to commit.
        newMeta.setRequireCommit(meta.isRequireCommit());
        resetMeta(newMeta);
    }

    @Override
    public long getTableId() {
        return -1;
    }

    @Override
    public String getOwner() {
        return null;
    }

    @Override
    public String getSchemaName() {
        return meta.getSchemaName();
    }

    @Override
    public String getTableName() {
        return meta.getTableName();
    }

    @Override
    public long getBucketsNum() {
        // The count is read from the current stream schema's distribution spec, so it follows any
        // applied schema change.
        return meta.getStreamSchema().getDistSpec().getNumBuckets();
    }

    @Override
    public String getComment() {
        return null;
    }

    @Override
    public List<String> getColumnNames() {
        // A list obtained before a schema change keeps the old columns, because resetMeta replaces
        // the list rather than editing it.
        return columnNames;
    }

    @Override
    public Map<String, Integer> getColumnNamesMap() {
        return columnNamesMap;
    }

    @Override
    public String toString() {
        return "ArrowTable{" + meta + '}';
    }
}
