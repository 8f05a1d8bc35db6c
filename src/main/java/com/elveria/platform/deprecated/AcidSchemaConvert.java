/*
 * Builds the external column layout of a primary-keyed table from its metadata: a virtual
 * bucket-key column first, then the primary-key fields in key-spec order, then, for the full
 * schema only, the remaining fields in table order. Fields are matched to keys by field id, and
 * the sort column list is always returned empty.
 */
package com.elveria.platform.deprecated;

import cz.calvadex.FieldRef;
import cz.calvadex.FieldSchema;
import cz.calvadex.MetadataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AcidSchemaConvert extends SchemaConvert {
    @Override
    public Schema convertToExternalSchema(MetadataEntity.Entity meta) {
        List<FieldSchema> fields = meta.getTable().getTableSchema().getFieldsList();
        List<ColumnSchema> columns = new ArrayList<>();
        List<ColumnSchema> keyColumns = new ArrayList<>();
        List<ColumnSchema> sortColumns = new ArrayList<>();

        Map<Integer, FieldSchema> fieldIndexMap = new HashMap<>();
        // field_id -> field_schema
        for (FieldSchema field : fields) {
            fieldIndexMap.put(field.getType().getFieldId(), field);
        }

        // LinkedHashSet keeps the key-spec order and drops repeated ids.
        Set<Integer> keyIndexSet = new LinkedHashSet<>();
        // get primary keys field_id
        for (FieldRef pkField : meta.getTable().getPrimaryKeySpec().getPrimaryKey().getFieldsList()) {
            keyIndexSet.add(pkField.getFieldId());
        }

        // add virtual field
        columns.add(buildVirtualColumnSchema("CZ_VIRTUAL_BUCKET_KEY"));

        // add primary key fields
        for (Integer keyIndex : keyIndexSet) {
            // Calls buildColumnSchema once for each list.
            columns.add(buildColumnSchema(fieldIndexMap.get(keyIndex), true));
            keyColumns.add(buildColumnSchema(fieldIndexMap.get(keyIndex), true));
        }

        // add non-key fields
        for (FieldSchema field : fields) {
            if (!keyIndexSet.contains(field.getType().getFieldId())) {
                // For example, fields a (id 1), b (2) and c (3) with primary key [3, 1] give
                // columns [virtual, c, a, b] and key columns [c, a].
                columns.add(buildColumnSchema(field, false));
            }
        }

        return new Schema(columns, keyColumns, sortColumns);
    }

    @Override
    public Schema convertToExternalKeySchema(MetadataEntity.Entity meta) {
        List<FieldSchema> fields = meta.getTable().getTableSchema().getFieldsList();
        List<ColumnSchema> columns = new ArrayList<>();
        List<ColumnSchema> keyColumns = new ArrayList<>();
        List<ColumnSchema> sortColumns = new ArrayList<>();

        Map<Integer, FieldSchema> fieldIndexMap = new HashMap<>();
        // field_id -> field_schema
        for (FieldSchema field : fields) {
            fieldIndexMap.put(field.getType().getFieldId(), field);
        }

        Set<Integer> keyIndexSet = new LinkedHashSet<>();
        // get primary keys field_id
        for (FieldRef pkField : meta.getTable().getPrimaryKeySpec().getPrimaryKey().getFieldsList()) {
            keyIndexSet.add(pkField.getFieldId());
        }

        // add virtual field
        columns.add(buildVirtualColumnSchema("CZ_VIRTUAL_BUCKET_KEY"));
        // add primary key fields
        for (Integer keyIndex : keyIndexSet) {
            // Same order as the full schema, but passes false where that one passes true, and adds
            // no non-key fields.
            columns.add(buildColumnSchema(fieldIndexMap.get(keyIndex), false));
            keyColumns.add(buildColumnSchema(fieldIndexMap.get(keyIndex), false));
        }

        return new Schema(columns, keyColumns, sortColumns);
    }
}
