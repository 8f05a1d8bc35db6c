/*
 * Translates a list of column schemas from the cz.calvadex type model into Iceberg nested fields
 * and wraps them, together with the source types, in an IcebergSchema. The public entry point
 * reads through a static Guava loading cache shared by all callers, so converting an equal column
 * list again returns the cached result. On a miss the loader walks the columns in order and
 * converts each one recursively, descending into arrays, maps and structs. An unsupported or
 * malformed type at any depth aborts the whole conversion with an exception.
 */
package com.elveria.platform.storage.adapt.parquet;

import cz.calvadex.ArrayTypeInfo;
import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.DecimalTypeInfo;
import cz.calvadex.FieldSchema;
import cz.calvadex.MapTypeInfo;
import cz.calvadex.StructTypeInfo;
import cz.calvadex.VectorTypeInfo;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import org.apache.iceberg.types.Types;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ParquetSchemaConverter {

    /**
     * Holds at most 32 converted schemas and evicts beyond that; concurrencyLevel 1 keeps the
     * cache to a single internal segment.
     */
    private static final LoadingCache<List<FieldSchema>, IcebergSchema> tableSchemaCache =
            CacheBuilder.newBuilder()
                    .initialCapacity(4)
                    .maximumSize(32)
                    .concurrencyLevel(1)
                    .build(new CacheLoader<List<FieldSchema>, IcebergSchema>() {
                        @Override
                        public IcebergSchema load(List<FieldSchema> streamSchema) throws Exception {
                            return convertToIcebergSchemaInternal(streamSchema);
                        }
                    });

    /**
     * Loads the schema on first use and then serves it from the cache. Any loader failure,
     * including the IllegalArgumentException for an unsupported type, reaches the caller wrapped
     * in a RuntimeException rather than as its own type.
     */
    public static IcebergSchema convertToIcebergSchema(List<FieldSchema> tableSchema) {
        try {
            return tableSchemaCache.get(tableSchema);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Both lists follow the input's column order, so position i of the original types matches
     * position i of the Iceberg fields; the third constructor argument is always a new empty set.
     */
    private static IcebergSchema convertToIcebergSchemaInternal(List<FieldSchema> tableSchema) {
        List<DataType> originalTypes = new ArrayList<>();
        List<Types.NestedField> fields = new ArrayList<>();
        for (int i = 0; i < tableSchema.size(); i++) {
            DataType columnDataType = tableSchema.get(i).getType();
            String columnName = tableSchema.get(i).getName();
            fields.add(convertToIcebergField(columnDataType, columnName));
            originalTypes.add(columnDataType);
        }
        return new IcebergSchema(originalTypes, fields, new HashSet<>());
    }

    /**
     * Nullability and field id come from the type itself, not from the column's position. Nested
     * types call back into this method for their children, so every level is checked the same way.
     */
    private static Types.NestedField convertToIcebergField(DataType columnDataType, String columnName) {
        boolean nullable = columnDataType.getNullable();
        int fieldId = columnDataType.getFieldId();
        switch (columnDataType.getCategory()) {
            // Narrow integers widen to Iceberg's 32-bit integer, so INT8 and INT16 keep their
            // exact width only in the original-types list.
            case INT8:
            case INT16:
            case INT32:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.IntegerType.get());
            case INT64:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.LongType.get());
            case FLOAT32:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.FloatType.get());
            case FLOAT64:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.DoubleType.get());
            case BOOLEAN:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.BooleanType.get());
            // Precision and scale are cast to int; for example, precision 10 and scale 2 become
            // decimal(10, 2). A decimal without type info is rejected rather than given defaults.
            case DECIMAL: {
                if (!columnDataType.hasDecimalTypeInfo()) {
                    throw new IllegalArgumentException("Invalid decimal type: " + columnDataType);
                }
                DecimalTypeInfo decimalTypeInfo = columnDataType.getDecimalTypeInfo();
                return Types.NestedField.of(
                        fieldId,
                        nullable,
                        columnName,
                        Types.DecimalType.of((int) decimalTypeInfo.getPrecision(), (int) decimalTypeInfo.getScale())
                );
            }
            // Every textual kind, JSON included, becomes a plain Iceberg string.
            case CHAR:
            case VARCHAR:
            case STRING:
            case JSON:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.StringType.get());
            case BINARY:
            case BITMAP:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.BinaryType.get());
            // A vector is stored as fixed-length binary whose length is its dimension times the
            // element byte size. For example, dimension 128 of F32 gives 128 * 4 = 512 bytes, and
            // I8 uses one byte per element.
            case VECTOR_TYPE: {
                VectorTypeInfo vectorTypeInfo = columnDataType.getVectorInfo();
                int typeWidth = 0;
                switch (vectorTypeInfo.getNumberType()) {
                    case I8:
                        typeWidth = vectorTypeInfo.getDimension();
                        break;
                    case I16:
                    case F16:
                        typeWidth = vectorTypeInfo.getDimension() * 2;
                        break;
                    case I32:
                    case F32:
                        typeWidth = vectorTypeInfo.getDimension() * 4;
                        break;
                    case I64:
                    case F64:
                    case BF64:
                        typeWidth = vectorTypeInfo.getDimension() * 8;
                        break;
                    default:
                        throw new IllegalArgumentException("Unsupported vector type: " + vectorTypeInfo);
                }
                return Types.NestedField.of(
                        fieldId,
                        nullable,
                        columnName,
                        Types.FixedType.ofLength(typeWidth)
                );
            }
            case DATE:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.DateType.get());
            // Only microsecond precision is accepted and any other unit throws. The category alone
            // decides the zone: NTZ maps to withoutZone and LTZ to withZone.
            case TIMESTAMP_NTZ:
            case TIMESTAMP_LTZ: {
                if (!columnDataType.hasTimestampInfo()) {
                    throw new IllegalArgumentException("Invalid timestamp type: " + columnDataType);
                }
                switch (columnDataType.getTimestampInfo().getTsUnit()) {
                    case MICROSECONDS:
                        return Types.NestedField.of(
                                fieldId,
                                nullable,
                                columnName,
                                columnDataType.getCategory() == DataTypeCategory.TIMESTAMP_NTZ ?
                                        Types.TimestampType.withoutZone() : Types.TimestampType.withZone()
                        );
                    default:
                        throw new IllegalArgumentException("Unsupported timestamp type: " + columnDataType);
                }
            }
            case ARRAY: {
                if (!columnDataType.hasArrayTypeInfo()) {
                    throw new IllegalArgumentException("Invalid array type: " + columnDataType);
                }
                ArrayTypeInfo arrayTypeInfo = columnDataType.getArrayTypeInfo();
                // The element is converted as a field named "element" so that its own field id and
                // nullability can be reused. The element's nullable flag decides whether the list
                // holds optional or required elements.
                Types.NestedField childField = convertToIcebergField(arrayTypeInfo.getElementType(), "element");
                Types.ListType listType;
                if (childField.isOptional()) {
                    listType = Types.ListType.ofOptional(childField.fieldId(), childField.type());
                } else {
                    listType = Types.ListType.ofRequired(childField.fieldId(), childField.type());
                }
                return Types.NestedField.of(
                        fieldId,
                        nullable,
                        columnName,
                        listType
                );
            }
            case MAP: {
                if (!columnDataType.hasMapTypeInfo()) {
                    throw new IllegalArgumentException("Invalid map type: " + columnDataType);
                }
                MapTypeInfo mapTypeInfo = columnDataType.getMapTypeInfo();
                // Key and value are converted the same way. Only the value's nullability picks
                // optional versus required, and the key's nullability is never consulted.
                Types.NestedField keyField = convertToIcebergField(mapTypeInfo.getKeyType(), "key");
                Types.NestedField valueField = convertToIcebergField(mapTypeInfo.getValueType(), "value");
                Types.MapType mapType;
                if (valueField.isOptional()) {
                    mapType = Types.MapType.ofOptional(
                            keyField.fieldId(), valueField.fieldId(),
                            keyField.type(), valueField.type()
                    );
                } else {
                    mapType = Types.MapType.ofRequired(
                            keyField.fieldId(), valueField.fieldId(),
                            keyField.type(), valueField.type()
                    );
                }
                return Types.NestedField.of(
                        fieldId,
                        nullable,
                        columnName,
                        mapType
                );
            }
            case STRUCT: {
                if (!columnDataType.hasStructTypeInfo()) {
                    throw new IllegalArgumentException("Invalid struct type: " + columnDataType);
                }
                StructTypeInfo structTypeInfo = columnDataType.getStructTypeInfo();
                List<Types.NestedField> childFields = new ArrayList<>();
                // Each sub-field keeps its own name and is converted recursively, so a struct of
                // arrays or maps goes through the same checks as a top-level column.
                for (int i = 0; i < structTypeInfo.getFieldsCount(); i++) {
                    StructTypeInfo.Field subField = structTypeInfo.getFields(i);
                    childFields.add(convertToIcebergField(subField.getType(), subField.getName()));
                }
                return Types.NestedField.of(
                        fieldId,
                        nullable,
                        columnName,
                        Types.StructType.of(childFields)
                );
            }
            // Any category not handled above ends conversion with an IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Unsupported type: " + columnDataType);
        }
    }
}
