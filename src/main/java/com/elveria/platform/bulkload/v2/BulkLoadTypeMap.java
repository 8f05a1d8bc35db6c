/*
 * Turns a column data type into the type text used for bulk-load tables. It recurses into array,
 * map and struct types, so nested types become nested text. One shared, stateless INSTANCE serves
 * every caller. A category with no case throws UnsupportedOperationException, and so does a
 * decimal without precision and scale.
 */
package com.elveria.platform.bulkload.v2;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.StructTypeInfo;

import java.util.List;
import java.util.stream.Collectors;

public interface BulkLoadTypeMap {
    BulkLoadTypeMap INSTANCE = new Impl();

    String mapping(DataType dataType);

    class Impl implements BulkLoadTypeMap {
        @Override
        public String mapping(DataType dataType) {
            DataTypeCategory category = dataType.getCategory();
            // Scalar categories map to fixed names; TIMESTAMP_NTZ becomes plain "timestamp" and
            // INT8 becomes "byte".
            switch (category) {
                case BOOLEAN:
                    return "boolean";
                case INT8:
                    return "byte";
                case INT16:
                    return "short";
                case INT32:
                    return "int";
                case INT64:
                    return "bigint";
                case FLOAT32:
                    return "float";
                case FLOAT64:
                    return "double";
                case DECIMAL:
                    if (dataType.hasDecimalTypeInfo()) {
                        // Precision and scale pass through their decimal text into int, so a value
                        // that does not fit in an int makes parseInt throw. Precision 10 and scale
                        // 2 give "decimal(10,2)".
                        int precision = Integer.parseInt(String.valueOf(dataType.getDecimalTypeInfo().getPrecision()));
                        int scale = Integer.parseInt(String.valueOf(dataType.getDecimalTypeInfo().getScale()));
                        return "decimal(" + precision + "," + scale + ")";
                    }
                    throw new UnsupportedOperationException("Decimal dataType not has decimalTypeInfo." + dataType);
                // Length is read the same way through its text; length 64 gives "varchar(64)", and
                // the CHAR case below works alike.
                case VARCHAR: {
                    int length = Integer.parseInt(String.valueOf(dataType.getVarCharTypeInfo().getLength()));
                    return "varchar(" + length + ")";
                }
                case CHAR:
                    int length = Integer.parseInt(String.valueOf(dataType.getCharTypeInfo().getLength()));
                    return "char(" + length + ")";
                case STRING:
                    return "string";
                case JSON:
                    return "json";
                case BINARY:
                    return "binary";
                case VECTOR_TYPE:
                    return "vector";
                case BITMAP:
                    return "bitmap";
                case DATE:
                    return "date";
                case TIMESTAMP_LTZ:
                    return "timestamp_ltz";
                case TIMESTAMP_NTZ:
                    return "timestamp";
                case INTERVAL_DAY_TIME:
                    return "interval_day_time";
                case INTERVAL_YEAR_MONTH:
                    return "interval_year_month";
                case ARRAY: {
                    // The element type recurses, so an array of arrays of int gives
                    // "array<array<int>>". An unsupported type at any depth fails the whole
                    // mapping.
                    DataType childDataType = dataType.getArrayTypeInfo().getElementType();
                    return "array<" + mapping(childDataType) + ">";
                }
                case MAP: {
                    // Key and value types are mapped separately and joined with a comma and space,
                    // so int keys and string values give "map<int, string>".
                    DataType keyType = dataType.getMapTypeInfo().getKeyType();
                    DataType valueType = dataType.getMapTypeInfo().getValueType();
                    return "map<" + mapping(keyType) + ", " + mapping(valueType) + ">";
                }
                case STRUCT: {
                    // Fields keep their declared order as name:type pairs. Fields a INT32 and b
                    // STRING give "struct<a:int, b:string>", and a struct with no fields gives
                    // "struct<>".
                    List<StructTypeInfo.Field> structFields = dataType.getStructTypeInfo().getFieldsList();
                    return "struct<" + structFields.stream().map(f -> f.getName() + ":" + this.mapping(f.getType()))
                            .collect(Collectors.joining(", ")) + ">";
                }
                default:
                    throw new UnsupportedOperationException("DataType not support." + dataType);
            }
        }
    }
}
