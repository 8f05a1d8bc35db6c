/*
 * Holds an Iceberg Schema together with lookup tables built once from two parallel lists, platform
 * DataTypes and Iceberg fields, where position i in both lists is the same column. Rows use it to
 * turn a column name into a position and a position into the Iceberg field and original DataType.
 * Name lookup tries an exact match first, then a case-folded one. All tables are filled only in
 * the constructor, and the key column indexes are copied from the caller's set.
 */
package com.elveria.platform.storage.adapt.parquet;

import cz.calvadex.DataType;
import com.google.common.base.Preconditions;
import org.apache.iceberg.Schema;
import org.apache.iceberg.types.Type;
import org.apache.iceberg.types.Types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IcebergSchema {
    private volatile Set<Integer> keyColumnsIndex;
    private volatile List<Types.NestedField> columnsByIndex;
    private volatile Map<String, Integer> columnsByName;
    private volatile Map<Integer, Type> columnTypesByIndex;
    private volatile Map<String, Integer> columnsByNameWithCase;
    private volatile Schema schema;
    private volatile Map<Integer, DataType> columnOriginalDataTypesByIndex;

    public IcebergSchema(final List<DataType> originalTypes, final List<Types.NestedField> fields, final Set<Integer> keyFieldsIndex) {
        // Both lists must have the same length because index i pairs a DataType with its field.
        Preconditions.checkArgument(originalTypes.size() == fields.size());
        this.columnsByIndex = new ArrayList<>();
        this.columnsByName = new HashMap<>();
        // Each name is stored both lower-cased and upper-cased so getColumnIndex can match either
        // case.
        this.columnsByNameWithCase = new HashMap<>(fields.size() * 2);
        this.columnTypesByIndex = new HashMap<>();
        this.columnOriginalDataTypesByIndex = new HashMap<>();
        this.keyColumnsIndex = new HashSet<>();
        this.keyColumnsIndex.addAll(keyFieldsIndex);

        for (int index = 0; index < originalTypes.size(); ++index) {
            columnOriginalDataTypesByIndex.put(index, originalTypes.get(index));
        }

        for (int index = 0; index < fields.size(); ++index) {
            final Types.NestedField field = fields.get(index);
            this.columnsByIndex.add(field);
            // put returns the earlier index for a repeated exact name, which is rejected; names
            // that differ only in case are accepted, and in the case-folded map the later column
            // wins.
            if (this.columnsByName.put(field.name(), index) != null) {
                throw new IllegalArgumentException(String.format("Column names must be unique: %s", field));
            }
            columnsByNameWithCase.put(field.name().toLowerCase(), index);
            columnsByNameWithCase.put(field.name().toUpperCase(), index);

            this.columnTypesByIndex.put(index, field.type());
        }
        this.schema = new Schema(fields);
    }

    public Schema getSchema() {
        return this.schema;
    }

    public int getColumnIndex(final String columnName) {
        Integer index = this.columnsByName.get(columnName);
        if(index == null) {
            // Example: with a column "UserId", both "userid" and "USERID" miss the exact map, then
            // find the lower-cased entry "userid".
            index = columnsByNameWithCase.get(columnName.toLowerCase()) != null ? columnsByNameWithCase.get(columnName.toLowerCase()) : columnsByNameWithCase.get(columnName.toUpperCase());
        }
        if (index == null) {
            throw new IllegalArgumentException(String.format("Unknown column: %s", columnName));
        }
        return index;
    }


    public Types.NestedField getColumnByIndex(int idx) {
        // An index outside the column count throws IndexOutOfBoundsException from the list.
        return this.columnsByIndex.get(idx);
    }

    public DataType getColumnOriginalTypeByIndex(int idx) {
        // Returns null for an index with no entry.
        return this.columnOriginalDataTypesByIndex.get(idx);
    }

    public Types.NestedField getColumn(final String columnName) {
        return this.columnsByIndex.get(this.getColumnIndex(columnName));
    }

    public int getColumnCount() {
        return this.columnsByIndex.size();
    }

    public Set<Integer> getKeyColumnsIndex() {
        // Returns the internal set itself, so changes made by a caller affect this schema.
        return this.keyColumnsIndex;
    }

    @Override
    public String toString() {
        return "IcebergSchema{" +
                "keyColumnsIndex=" + keyColumnsIndex +
                ", columnsByIndex=" + columnsByIndex +
                ", columnsByName=" + columnsByName +
                ", columnTypesByIndex=" + columnTypesByIndex +
                ", columnsByNameWithCase=" + columnsByNameWithCase +
                ", schema=" + schema +
                ", columnOriginalDataTypesByIndex=" + columnOriginalDataTypesByIndex +
                '}';
    }
}
