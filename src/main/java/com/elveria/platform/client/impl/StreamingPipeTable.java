/*
 * Presents the stream schema returned by the service as a TableFormat, so storage formats can read
 * column names, order and field types from it. Schema and table names come from the constructor,
 * and column data is derived from streamSchema when asked for.
 */
package com.elveria.platform.client.impl;

import com.elveria.platform.storage.format.TableFormat;

import cz.calvadex.FieldSchema;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StreamingPipeTable implements TableFormat {

    /**
     * Package-private and not set by the constructor, so tableId reads 0 and owner null unless
     * code in this package assigns them.
     */
    long tableId;
    String owner;
    String schemaName;
    String tableName;

    StreamingPipeServiceOuterClass.StreamSchema streamSchema;

    private List<String> originalColumnNames;

    public StreamingPipeTable(String schema, String table,
                              StreamingPipeServiceOuterClass.StreamSchema streamSchema) {
        this.schemaName = schema;
        this.tableName = table;
        this.streamSchema = streamSchema;
    }


    @Override
    public long getTableId() {
        return tableId;
    }

    @Override
    public String getOwner() {
        return owner;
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
    public long getBucketsNum() {
        return -1;
    }

    @Override
    public String getComment() {
        return null;
    }

    @Override
    public List<FieldSchema> getTableSchema() {
        return streamSchema.getFieldsList();
    }

    @Override
    public List<String> getColumnNames() {
        // Built from the schema's fields on the first call and cached, so later calls return the
        // same list instance.
        if (originalColumnNames == null) {
            originalColumnNames = streamSchema.getFieldsList().stream()
                .map(FieldSchema::getName)
                .collect(Collectors.toList());
        }
        return originalColumnNames;
    }

    @Override
    public Map<String, Integer> getColumnNamesMap() {
        // Rebuilt on every call, keyed in schema order; a repeated name keeps its first position
        // but maps to its last index, e.g. fields id, name, id give {id=2, name=1}.
        Map<String, Integer> map = new LinkedHashMap<>();
        List<FieldSchema> fieldSchemas = streamSchema.getFieldsList();
        for (int index = 0; index < fieldSchemas.size(); index++) {
            map.put(fieldSchemas.get(index).getName(), index);
        }
        return map;
    }
}
