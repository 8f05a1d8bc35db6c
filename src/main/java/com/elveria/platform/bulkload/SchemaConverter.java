/*
 * Maps a bulk-load stream schema onto an Apache Iceberg schema, one top-level field per data
 * field, in order. convertToIcebergSchema walks the top-level fields and hands each one to
 * convertToIcebergField. That method switches on the source type category and recurses into array,
 * map and struct children to build the nested Iceberg types. Field ids and nullability are carried
 * over unchanged from each source type. Any category or sub-variant it cannot map ends the whole
 * conversion with an IllegalArgumentException.
 */
package com.elveria.platform.bulkload;

import cz.calvadex.ArrayTypeInfo;
import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.DecimalTypeInfo;
import cz.calvadex.MapTypeInfo;
import cz.calvadex.StructTypeInfo;
import cz.calvadex.VectorTypeInfo;
import cz.calvadex.ingestion.v2.IngestionV2;
import org.apache.iceberg.Schema;
import org.apache.iceberg.types.Types;

import java.util.ArrayList;
import java.util.List;

class SchemaConverter {
    /**
     * Field order in the resulting schema follows the index order of the stream schema's data
     * fields, and a schema with zero data fields yields an empty Iceberg schema.
     */
    public static Schema convertToIcebergSchema(IngestionV2.StreamSchema tableSchema) {
        List<Types.NestedField> fields = new ArrayList<>();
        for (int i = 0; i < tableSchema.getDataFieldsCount(); i++) {
            DataType columnDataType = tableSchema.getDataFields(i).getType();
            String columnName = tableSchema.getDataFields(i).getName();
            fields.add(convertToIcebergField(columnDataType, columnName));
        }
        return new Schema(fields);
    }

    /**
     * Builds one Iceberg field from a source type; the field id and the optional/required flag
     * come straight from the source type and are never renumbered or defaulted here.
     */
    private static Types.NestedField convertToIcebergField(DataType columnDataType, String columnName) {
        boolean nullable = columnDataType.getNullable();
        int fieldId = columnDataType.getFieldId();
        switch (columnDataType.getCategory()) {
            // Iceberg has no 8- or 16-bit integer, so these narrower categories widen to the
            // 32-bit integer type.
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
            case DECIMAL: {
                // A decimal category without its precision and scale info is rejected rather than
                // given a default.
                if (!columnDataType.hasDecimalTypeInfo()) {
                    throw new IllegalArgumentException("Invalid decimal type: " + columnDataType);
                }
                DecimalTypeInfo decimalTypeInfo = columnDataType.getDecimalTypeInfo();
                // Precision and scale are narrowed with plain int casts before Iceberg's
                // DecimalType is built.
                return Types.NestedField.of(fieldId, nullable, columnName, Types.DecimalType.of((int) decimalTypeInfo.getPrecision(), (int) decimalTypeInfo.getScale()));
            }
            // All four text categories become Iceberg strings, so any declared length of CHAR or
            // VARCHAR is not kept.
            case CHAR:
            case VARCHAR:
            case STRING:
            case JSON:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.StringType.get());
            case BINARY:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.BinaryType.get());
            // A vector becomes fixed-length binary whose byte length is element width times
            // dimension; for example F32 with dimension 128 gives 4 * 128 = 512 bytes, and I8 with
            // dimension 128 gives 128 bytes.
            case VECTOR_TYPE: {
                VectorTypeInfo vectorTypeInfo = columnDataType.getVectorInfo();
                int typeWidth = 0;
                switch (vectorTypeInfo.getNumberType()) {
                    case I8:
                        typeWidth = vectorTypeInfo.getDimension();
                        break;
                    case I16:
                    case F16:
                        typeWidth = 2 * vectorTypeInfo.getDimension();
                        break;
                    case I32:
                    case F32:
                        typeWidth = 4 * vectorTypeInfo.getDimension();
                        break;
                    case I64:
                    case F64:
                    case BF64:
                        typeWidth = 8 * vectorTypeInfo.getDimension();
                        break;
                    // Any number type not listed above is rejected instead of being given a
                    // guessed width.
                    default:
                        throw new IllegalArgumentException("Unsupported vector type: " + vectorTypeInfo);
                }
                return Types.NestedField.of(fieldId, nullable, columnName, Types.FixedType.ofLength(typeWidth));
            }
            case DATE:
                return Types.NestedField.of(fieldId, nullable, columnName, Types.DateType.get());
            case TIMESTAMP_NTZ:
            case TIMESTAMP_LTZ:
                if (!columnDataType.hasTimestampInfo()) {
                    throw new IllegalArgumentException("Invalid timestamp type: " + columnDataType);
                }
                // Only microsecond precision is accepted and every other unit throws; the NTZ
                // category maps to a timestamp without zone and the LTZ category to one with zone.
                switch (columnDataType.getTimestampInfo().getTsUnit()) {
                    case MICROSECONDS:
                        return Types.NestedField.of(fieldId, nullable, columnName,
                                columnDataType.getCategory() == DataTypeCategory.TIMESTAMP_NTZ ? Types.TimestampType.withoutZone() : Types.TimestampType.withZone());
                    default:
                        throw new IllegalArgumentException("Unsupported timestamp type: " + columnDataType);
                }
            case ARRAY: {
                if (!columnDataType.hasArrayTypeInfo()) {
                    throw new IllegalArgumentException("Invalid array type: " + columnDataType);
                }
                ArrayTypeInfo arrayTypeInfo = columnDataType.getArrayTypeInfo();
                // The element is converted recursively under the fixed name "element", and its
                // field id and nullable flag become the list's element id and whether elements are
                // optional.
                Types.NestedField childField = convertToIcebergField(arrayTypeInfo.getElementType(), "element");
                Types.ListType listType;
                if (childField.isOptional()) {
                    listType = Types.ListType.ofOptional(childField.fieldId(), childField.type());
                } else {
                    listType = Types.ListType.ofRequired(childField.fieldId(), childField.type());
                }
                return Types.NestedField.of(fieldId, nullable, columnName, listType);
            }
            case MAP: {
                if (!columnDataType.hasMapTypeInfo()) {
                    throw new IllegalArgumentException("Invalid map type: " + columnDataType);
                }
                MapTypeInfo mapTypeInfo = columnDataType.getMapTypeInfo();
                // Key and value are converted recursively; Iceberg map keys are always required,
                // so the key's nullable flag is dropped and only the value's flag picks ofOptional
                // or ofRequired.
                Types.NestedField keyField = convertToIcebergField(mapTypeInfo.getKeyType(), "key");
                Types.NestedField valueField = convertToIcebergField(mapTypeInfo.getValueType(), "value");
                Types.MapType mapType;
                if (valueField.isOptional()) {
                    mapType = Types.MapType.ofOptional(keyField.fieldId(), valueField.fieldId(), keyField.type(), valueField.type());
                } else {
                    mapType = Types.MapType.ofRequired(keyField.fieldId(), valueField.fieldId(), keyField.type(), valueField.type());
                }
                return Types.NestedField.of(fieldId, nullable, columnName, mapType);
            }
            case STRUCT: {
                if (!columnDataType.hasStructTypeInfo()) {
                    throw new IllegalArgumentException("Invalid struct type: " + columnDataType);
                }
                StructTypeInfo structTypeInfo = columnDataType.getStructTypeInfo();
                List<Types.NestedField> childFields = new ArrayList<>();
                // Each struct member is converted recursively in index order under its own name,
                // so nesting depth is bounded only by the source type.
                for (int i = 0; i < structTypeInfo.getFieldsCount(); i++) {
                    StructTypeInfo.Field subField = structTypeInfo.getFields(i);
                    childFields.add(convertToIcebergField(subField.getType(), subField.getName()));
                }
                return Types.NestedField.of(fieldId, nullable, columnName, Types.StructType.of(childFields));
            }
            // Reached for any category not handled above.
            default:
                throw new IllegalArgumentException("Unsupported type: " + columnDataType);
        }
    }
}
