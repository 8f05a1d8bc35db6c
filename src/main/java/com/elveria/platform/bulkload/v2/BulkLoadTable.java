/*
 * Describes a bulk-load target table built entirely from the field list and the index lists passed
 * to its constructor, with no catalog lookup. The constructor walks the fields once. In that pass
 * it fills the ordered column names, a name-to-position map, a name-to-type-text map from
 * BulkLoadTypeMap and a stream schema. It then turns the key, partition and partial-update
 * positions in that schema into column names. Every list and map is filled once in the constructor
 * and handed out as is by the getters. Table-level values with no input here come back as fixed
 * defaults.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.client.Table;
import com.elveria.platform.client.schemachange.SchemaChange;
import com.elveria.platform.storage.format.TableFormat;

import cz.calvadex.FieldSchema;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import org.apache.iceberg.avro.AvroSchemaUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BulkLoadTable implements TableFormat, Table {
    private static final Logger LOG = LoggerFactory.getLogger(BulkLoadTable.class);

    private final Ingestion.IGSTableType tableType;
    private final String schemaName;
    private final String tableName;
    private final IngestionV2.StreamSchema streamSchema;
    private final List<FieldSchema> fieldSchemas;
    private final List<String> columnNames;
    private final Map<String, Integer> columnNamesMap;
    private final Map<String, String> columnTypesMap;
    private final List<String> primaryKeyName;
    private final List<String> partitionKeyName;
    private final List<String> partialUpdateColumns;
    private final List<FieldSchema> generatedColumns;
    /**
     * Maps each column name to its Avro-compatible form. It is empty when every name is already
     * compatible. Otherwise it holds every column, and unchanged names map to themselves.
     */
    private final Map<String, String> specialColumnNames;
    private final List<Object> partitionStaticValue;

    public BulkLoadTable(Ingestion.IGSTableType tableType,
                         String schemaName, String tableName,
                         List<FieldSchema> fieldSchemas,
                         List<Integer> primaryKey,
                         List<Integer> partitionKey,
                         List<Object> partitionStaticValue,
                         List<Integer> partialUpdateColumns,
                         List<FieldSchema> generatedColumns) {
        this.tableType = tableType;
        this.schemaName = schemaName;
        this.tableName = tableName;

        int length = fieldSchemas.size();
        this.columnNames = new ArrayList<>(length);
        this.columnNamesMap = new LinkedHashMap<>(length);
        this.columnTypesMap = new LinkedHashMap<>(length);
        IngestionV2.StreamSchema.Builder builder = IngestionV2.StreamSchema.newBuilder();
        // A field's position in fieldSchemas is the column index used everywhere else: fields [id,
        // name, dt] give columnNamesMap {id=0, name=1, dt=2}. A repeated name keeps one map entry
        // with its last index, while columnNames lists it twice.
        for (int index = 0; index < fieldSchemas.size(); index++) {
            FieldSchema fieldSchema = fieldSchemas.get(index);
            columnNames.add(fieldSchema.getName());
            columnNamesMap.put(fieldSchema.getName(), index);
            // The type text comes from BulkLoadTypeMap, so a field type it cannot map throws
            // UnsupportedOperationException here and no table is built.
            columnTypesMap.put(fieldSchema.getName(), BulkLoadTypeMap.INSTANCE.mapping(fieldSchema.getType()));

            builder.addDataFields(
                IngestionV2.DataField.newBuilder().setName(fieldSchema.getName()).setType(fieldSchema.getType()).buildPartial()
            );
        }
        this.streamSchema = builder.buildPartial();
        // The exposed field list is rebuilt from the stream schema instead of being kept from the
        // argument, so each entry carries only the field's name and type.
        this.fieldSchemas = toFieldSchema(streamSchema);

        this.primaryKeyName = new ArrayList<>();
        this.partitionKeyName = new ArrayList<>();
        this.partitionStaticValue = new ArrayList<>();
        this.partialUpdateColumns = new ArrayList<>();
        // Key arguments are positions into the stream schema and are turned into names: with
        // fields [id, name, dt], primaryKey [0] and partitionKey [2] give [id] and [dt].
        for (int index : primaryKey) {
            primaryKeyName.add(streamSchema.getDataFields(index).getName());
        }
        for (int index : partitionKey) {
            partitionKeyName.add(streamSchema.getDataFields(index).getName());
        }
        // Static partition values are copied as given, with no check against the number of
        // partition keys.
        this.partitionStaticValue.addAll(partitionStaticValue);

        for (int index : partialUpdateColumns) {
            this.partialUpdateColumns.add(this.streamSchema.getDataFields(index).getName());
        }
        this.generatedColumns = new ArrayList<>();
        this.generatedColumns.addAll(generatedColumns);
        this.specialColumnNames = new LinkedHashMap<>();
        boolean containsSpecialColumnName = false;
        // Each name is compared with the form AvroSchemaUtil.makeCompatibleName gives it. Any name
        // that changes marks the schema as having special names and is logged.
        for (String columnName : columnNames) {
            String specialColumnName = AvroSchemaUtil.makeCompatibleName(columnName);
            specialColumnNames.put(columnName, specialColumnName);
            if (!columnName.equals(specialColumnName)) {
                containsSpecialColumnName = true;
                char specialChar = ' ';
                // The scan for the first differing character only runs when the sanitized name is
                // not shorter; otherwise the logged character stays a space. If no position
                // differs within the original length, the last character scanned is logged.
                if (columnName.length() <= specialColumnName.length()) {
                    // find the first character that differs after sanitizing
                    for (int k = 0; k < columnName.length(); k++) {
                        specialChar = columnName.charAt(k);
                        if (columnName.charAt(k) != specialColumnName.charAt(k)) {
                            break;
                        }
                    }
                }
                LOG.info("Schema column name [{}] has special char like: [{}].", columnName, specialChar);
            }
        }
        // An empty map therefore means no column needs renaming. Identity entries are kept only
        // when at least one column changed.
        if (!containsSpecialColumnName) {
            specialColumnNames.clear();
        }
    }

    /**
     * Copies the name and type of each stream-schema field, in order, into a new FieldSchema.
     */
    private List<FieldSchema> toFieldSchema(IngestionV2.StreamSchema streamSchema) {
        List<FieldSchema> fieldList = new ArrayList<>();
        for (int i = 0; i < streamSchema.getDataFieldsList().size(); i++) {
            FieldSchema.Builder builder = FieldSchema.newBuilder();
            builder.setName(streamSchema.getDataFieldsList().get(i).getName());
            builder.setType(streamSchema.getDataFieldsList().get(i).getType());
            fieldList.add(builder.build());
        }
        return fieldList;
    }

    /**
     * Table-level attributes with no input here have fixed values: id -1, owner and comment null,
     * bucket count 0.
     */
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
        return schemaName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public Ingestion.IGSTableType getIgsTableType() {
        return tableType;
    }

    @Override
    public long getBucketsNum() {
        return 0;
    }

    @Override
    public String getComment() {
        return null;
    }

    @Override
    public List<String> getColumnNames() {
        return columnNames;
    }

    @Override
    public Map<String, Integer> getColumnNamesMap() {
        return columnNamesMap;
    }

    /**
     * Type text per column name in schema order, for example "decimal(10,2)" or "array<int>".
     */
    public Map<String, String> getColumnTypesMap() {
        return columnTypesMap;
    }

    @Override
    public List<FieldSchema> getTableSchema() {
        return this.fieldSchemas;
    }

    @Override
    public IngestionV2.StreamSchema getStreamSchema() {
        return streamSchema;
    }

    public List<String> getPrimaryKeyName() {
        return primaryKeyName;
    }

    public List<String> getPartitionKeyName() {
        return partitionKeyName;
    }

    public List<Object> getPartitionStaticValue() {
        return partitionStaticValue;
    }

    public List<String> getPartialUpdateColumns() {
        return partialUpdateColumns;
    }

    public List<FieldSchema> getGeneratedColumns() {
        return generatedColumns;
    }

    public Map<String, String> getSpecialColumnNames() {
        return specialColumnNames;
    }

    @Override
    public void applySchemaChange(String schemaName, String tableName, Table table, List<SchemaChange> schemaChanges) {

    }

    /**
     * Only the schema name, table name and stream schema are printed; key lists and special names
     * are left out.
     */
    @Override
    public String toString() {
        return "BulkLoadTable{" +
            "schemaName='" + schemaName + '\'' +
            ", tableName='" + tableName + '\'' +
            ", streamSchema=" + streamSchema +
            '}';
    }
}
