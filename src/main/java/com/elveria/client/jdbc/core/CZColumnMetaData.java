/*
 * Describes one result column for JDBC metadata: name, type name, java.sql.Types code,
 * nullability, length, precision, scale and display width. It can be built directly from a name
 * and type, from a JSON field schema string, or from a FieldSchema. The last two map the engine's
 * type names or categories to Types codes in the same way and then derive the display width from
 * that code. TIMESTAMP_LTZ becomes plain TIMESTAMP when Tableau mode is on at construction.
 * Getters clamp long sizes into int range, and getColumnClassName maps a Types code to a Java
 * class name.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.FieldSchema;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

public class CZColumnMetaData {
    /**
     * Within this class it appears only as a case in calculateDisplaySize, where it gets the 1024
     * width of complex types.
     */
    @Deprecated
    public static final int SQL_MAP_TYPE = 101;
    private final String columnName;
    private final String columnTypeName;
    private final int columnType;
    /**
     * Fields no constructor sets keep Java defaults: nullable 0 (columnNoNulls), and length,
     * precision and scale 0, which calculateDisplaySize treats as unknown for integer and decimal
     * widths.
     */
    private long columnDisplayLength;
    private int nullable;
    private long length;
    public long precision;
    public long scale;

    /**
     * Set only by the FieldSchema constructor; null after the other two.
     */
    public FieldSchema fieldSchema;

    /**
     * Leaves nullability, length, precision and scale at their defaults and fixes the display
     * width at 25 instead of deriving it; a null columnType fails on unboxing.
     */
    public CZColumnMetaData(String columnName, String typeName, Integer columnType) {
        this.columnName = columnName;
        this.columnTypeName = typeName;
        this.columnType = columnType;
        this.columnDisplayLength = 25;
    }
    /**
     * Expects a JSON object with columnName, nullable and typeName, plus optional length,
     * precision and scale. Any failure, such as a missing required key or an unsupported type, is
     * rethrown as one SQLException carrying the input string.
     */
    public CZColumnMetaData(String fieldSchemaStr) throws SQLException {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode rootNode = objectMapper.readTree(fieldSchemaStr);
            columnName = rootNode.get("columnName").asText();

            // Any positive value counts as nullable, and zero or negative as not nullable. A
            // missing key makes get return null, and the resulting NullPointerException is caught
            // below.
            if (rootNode.get("nullable").asInt() > 0) {
                nullable = 1;  // columnNullable
            } else {
                nullable = 0;  // columnNoNulls
            }
            
            // Optional sizes are read as int and widened to long; absent keys leave 0.
            if (rootNode.has("length")) {
                length = rootNode.get("length").asInt();
            }
            if (rootNode.has("precision")) {
                precision = rootNode.get("precision").asInt();
            }
            if (rootNode.has("scale")) {
                scale = rootNode.get("scale").asInt();
            }

            // Upper-casing makes the match case-insensitive, and the upper-cased form is what
            // getColumnTypeName returns.
            columnTypeName = rootNode.get("typeName").asText().toUpperCase();
            switch (columnTypeName) {
                case "BOOLEAN":
                    columnType = Types.BOOLEAN;
                    break;
                case "INT8":
                    columnType = Types.TINYINT;
                    break;
                case "INT16":
                    columnType = Types.SMALLINT;
                    break;
                case "INT32":
                    columnType = Types.INTEGER;
                    break;
                case "INT64":
                    columnType = Types.BIGINT;
                    break;
                case "FLOAT32":
                    columnType = Types.FLOAT;
                    break;
                case "FLOAT64":
                    columnType = Types.DOUBLE;
                    break;
                case "DECIMAL":
                    columnType = Types.DECIMAL;
                    break;
                case "BINARY":
                    columnType = Types.VARBINARY;
                    break;
                case "STRING":
                    columnType = Types.VARCHAR;
                    break;
                // BITMAP shares VARBINARY with BINARY, as JSON and STRING share VARCHAR, so the
                // Types code alone cannot tell them apart; columnTypeName keeps the distinction.
                case "BITMAP":
                    columnType = Types.VARBINARY;
                    break;
                case "CHAR":
                    columnType = Types.CHAR;
                    break;
                case "VARCHAR":
                    columnType = Types.VARCHAR;
                    break;
                case "DATE":
                    columnType = Types.DATE;
                    break;
                case "TIMESTAMP_NTZ":
                    columnType = Types.TIMESTAMP;
                    break;
                case "TIMESTAMP_LTZ":
                    // Tableau mode is read once here, so this object's type code stays fixed even
                    // if the mode changes later.
                    columnType = CZConnectContext.getTableauMode() ? Types.TIMESTAMP : Types.TIMESTAMP_WITH_TIMEZONE;
                    break;
                // Intervals, vectors and nested types have no direct JDBC type and are reported as
                // JAVA_OBJECT, which gives them display width 1024.
                case "INTERVAL_YEAR_MONTH":
                case "INTERVAL_DAY_TIME":
                    columnType = Types.JAVA_OBJECT;
                    break;
                case "JSON":
                    columnType = Types.VARCHAR;
                    break;
                case "VECTOR":
                    columnType = Types.JAVA_OBJECT;
                    break;
                case "ARRAY":
                    columnType = Types.JAVA_OBJECT;
                    break;
                case "MAP":
                    columnType = Types.JAVA_OBJECT;
                    break;
                case "STRUCT":
                    columnType = Types.JAVA_OBJECT;
                    break;
                case "VOID":
                    columnType = Types.NULL;
                    break;
                default:
                    throw new SQLException("Unsupported data type: " + columnTypeName);
            }
            this.columnDisplayLength = calculateDisplaySize();
        } catch (Exception e) {
            throw new SQLException("Failed to parse field schema: " + fieldSchemaStr, e);
        }
    }

    /**
     * Takes nullability from the type's nullable flag, length only from char or varchar info, and
     * precision and scale only from decimal info; other types keep 0 for all three.
     */
    public CZColumnMetaData(FieldSchema fieldSchema) throws SQLException {
        this.fieldSchema = fieldSchema;
        this.columnName = fieldSchema.getName();

        if (fieldSchema.getType().getNullable()) {
            this.nullable = 1; // columnNullable;
        } else {
            this.nullable = 0; // columnNoNulls;
        }

        if (fieldSchema.getType().hasCharTypeInfo()) {
            this.length = fieldSchema.getType().getCharTypeInfo().getLength();
        } else if (fieldSchema.getType().hasVarCharTypeInfo()) {
            this.length = fieldSchema.getType().getVarCharTypeInfo().getLength();
        } else if (fieldSchema.getType().hasDecimalTypeInfo()) {
            this.precision = fieldSchema.getType().getDecimalTypeInfo().getPrecision();
            this.scale = fieldSchema.getType().getDecimalTypeInfo().getScale();
        }

        // Unlike the JSON path, the type name comes from CZDataTypeConverter.parseColumn rather
        // than the raw category; the category switch below mirrors the string mapping.
        this.columnTypeName = CZDataTypeConverter.parseColumn(fieldSchema.getType());
        switch(fieldSchema.getType().getCategory()) {
            case BOOLEAN:
                this.columnType = Types.BOOLEAN;
                break;
            case INT8:
                this.columnType = Types.TINYINT;
                break;
            case INT16:
                this.columnType = Types.SMALLINT;
                break;
            case INT32:
                this.columnType = Types.INTEGER;
                break;
            case INT64:
                this.columnType = Types.BIGINT;
                break;
            case FLOAT32:
                this.columnType = Types.FLOAT;
                break;
            case FLOAT64:
                this.columnType = Types.DOUBLE;
                break;
            case DECIMAL:
                this.columnType = Types.DECIMAL;
                break;
            case BINARY:
                this.columnType = Types.VARBINARY;
                break;
            case STRING:
                this.columnType = Types.VARCHAR;
                break;
            case BITMAP:
                this.columnType = Types.VARBINARY;
                break;
            case CHAR:
                this.columnType = Types.CHAR;
                break;
            case VARCHAR:
                this.columnType = Types.VARCHAR;
                break;
            case DATE:
                this.columnType = Types.DATE;
                break;
            case TIMESTAMP_NTZ:
                this.columnType = Types.TIMESTAMP;
                break;
            case TIMESTAMP_LTZ:
                this.columnType = CZConnectContext.getTableauMode() ?
                                    Types.TIMESTAMP :
                                    Types.TIMESTAMP_WITH_TIMEZONE;
                break;
            case INTERVAL_YEAR_MONTH:
            case INTERVAL_DAY_TIME:
                this.columnType = Types.JAVA_OBJECT;
                break;
            case JSON:
                this.columnType = Types.VARCHAR;
                break;
            case VECTOR_TYPE:
                this.columnType = Types.JAVA_OBJECT;
                break;
            case ARRAY:
                this.columnType = Types.JAVA_OBJECT;
                break;
            case MAP:
                this.columnType = Types.JAVA_OBJECT;
                break;
            case STRUCT:
                this.columnType = Types.JAVA_OBJECT;
                break;
            case VOID:
                this.columnType = Types.NULL;
                break;
            default:
                throw new SQLException("Unsupported data type"
                        + ": " + fieldSchema.getType().getCategory());
        }

        this.columnDisplayLength = calculateDisplaySize();
    }

    /**
     * Reads columnType and the sizes already set, so it must run after the type switch. For
     * example, INT32 with precision 10 gives 11, and DECIMAL with precision 10 gives 12 (sign and
     * point); either with precision 0 gives 25. CHAR, VARCHAR, BINARY and VARBINARY return length
     * as is, which is 0 when no length was read.
     */
    private long calculateDisplaySize() {
        int LOCAL_DATETIME_LENGTH = 30;
        int DATE_LENGTH = 10;

        switch (this.columnType) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                return this.precision > 0 ? this.precision + 1 : 25;
            case Types.DECIMAL:
                return this.precision > 0 ? this.precision + 1 + 1 : 25; // Precision + decimal point + sign.
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.BINARY:
            case Types.VARBINARY:
                return this.length;
            case Types.BOOLEAN:
                return 5;
            case Types.FLOAT:
            case Types.DOUBLE:
                return 24;
            case Types.DATE:
                return DATE_LENGTH;
            case Types.TIMESTAMP_WITH_TIMEZONE:
            case Types.TIMESTAMP:
                return LOCAL_DATETIME_LENGTH;
            case Types.JAVA_OBJECT:
            case SQL_MAP_TYPE:
            case Types.ARRAY:
            case Types.STRUCT:
                return 1024;
            default:
                return 25;
        }
    }

    /**
     * TINYINT and SMALLINT share Integer, and only BINARY maps to the byte[] name. Every code not
     * listed, VARBINARY and VARCHAR included, falls back to String.
     */
    static String getColumnClassName(int columnType) {
        switch (columnType) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
                return Integer.class.getName();
            case Types.BIGINT:
                return Long.class.getName();
            case Types.FLOAT:
                return Float.class.getName();
            case Types.DOUBLE:
                return Double.class.getName();
            case Types.DECIMAL:
                return BigDecimal.class.getName();
            case Types.BINARY:
                return CZColumnMetaData.BINARY_CLASS_NAME;
            case Types.BOOLEAN:
                return Boolean.class.getName();
            case Types.DATE:
                return Date.class.getName();
            case Types.CHAR:
                return Character.class.getName();
            default:
                return String.class.getName();
        }
    }

    /**
     * 判断该字段是否可为空
     *
     * @return 是否可为空
     */
    public int isNullable() {
        // Returns 1 (columnNullable) or 0 (columnNoNulls), as the constructors set it.
        return nullable;
    }

    /**
     * True only for integer, decimal and floating codes; BOOLEAN, text, date, time and object
     * codes give false.
     */
    public boolean isSigned() {
        return columnType == Types.INTEGER || columnType == Types.TINYINT || columnType == Types.SMALLINT ||
                columnType == Types.BIGINT || columnType == Types.DECIMAL || columnType == Types.DOUBLE ||
                columnType == Types.FLOAT;
    }

    public int getColumnDisplayLength() {
        // A value outside int range is reported as 100 rather than truncated; one in range is
        // narrowed as is.
        return columnDisplayLength > Integer.MAX_VALUE || columnDisplayLength < Integer.MIN_VALUE ? 100 : (int) columnDisplayLength;
    }

    /**
     * Replaces the width derived at construction.
     */
    public void setColumnDisplayLength(int columnDisplayLength) {
        this.columnDisplayLength = columnDisplayLength;
    }

    public int getPrecision() {
        // Same clamping as the display length: a precision outside int range becomes 100.
        return this.precision > Integer.MAX_VALUE || this.precision < Integer.MIN_VALUE ? 100 : (int) this.precision;
    }

    public int getScale() {
        return this.scale > Integer.MAX_VALUE || this.scale < Integer.MIN_VALUE ? 100 : (int) this.scale;
    }

    public int getColumnType() {
        return columnType;
    }

    public String getColumnTypeName() {
        return columnTypeName;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Must stay declared before BINARY_CLASS_NAME. Static fields initialize in textual order, so
     * reading it earlier would see null and fail class initialization.
     */
    private static final byte[] BYTE_ARRAY = new byte[0];

    /**
     * The JVM name of the byte[] class, "[B".
     */
    public static final String BINARY_CLASS_NAME = CZColumnMetaData.BYTE_ARRAY.getClass().getName();
}
