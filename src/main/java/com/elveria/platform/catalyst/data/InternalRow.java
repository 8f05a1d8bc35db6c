/*
 * Extends the positional getters of DataGetters with row-level operations to count fields, write a
 * field and clear the row, and adds two static helpers keyed by a type's category. getDataClass
 * reports the Java class in which a field of that type is read. createFieldGetter builds a
 * FieldGetter, bound to one field position, that calls the matching typed getter. Both switches
 * list the same categories and agree on the form: DATE and INTERVAL_YEAR_MONTH read as Integer,
 * INTERVAL_DAY_TIME as Long, and nested types as InternalArray, InternalMap or InternalRow.
 */
package com.elveria.platform.catalyst.data;

import cz.calvadex.DataType;
import javax.annotation.Nullable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An internal data structure representing struct data.
 * This structure is used to access and modify internal format data
 *
 */
public interface InternalRow extends DataGetters {

    /**
     * GenericRow returns the length of its backing array, which does not change after
     * construction.
     */
    int getFieldCount();

    void setField(int pos, Object value);

    /**
     * GenericRow sets every field to null and keeps the field count.
     */
    void reset();

    /**
     * Boxed classes are returned for primitive categories because the classes describe values
     * handled as Object, so INT32 maps to Integer.class; an unlisted category throws
     * UnsupportedOperationException.
     */
    static Class<?> getDataClass(DataType type) {
        switch (type.getCategory()){
            case BOOLEAN:
                return Boolean.class;
            case INT8:
                return Byte.class;
            case INT16:
                return Short.class;
            case INT32:
                return Integer.class;
            case INT64:
                return Long.class;
            case FLOAT32:
                return Float.class;
            case FLOAT64:
                return Double.class;
            case DECIMAL:
                return BigDecimal.class;
            case VARCHAR:
            case CHAR:
            case JSON:
            case STRING:
                return String.class;
            case VECTOR_TYPE:
            case BINARY:
            case BITMAP:
                // BITMAP is read as raw bytes, like BINARY and VECTOR_TYPE.
                return byte[].class;
            case DATE:
                // Dates are represented by the int that getDate returns, not by a date class.
                return Integer.class;
            case TIMESTAMP_LTZ:
            case TIMESTAMP_NTZ:
                return Timestamp.class;
            case INTERVAL_DAY_TIME:
                return Long.class;
            case INTERVAL_YEAR_MONTH:
                return Integer.class;
            case ARRAY:
                return InternalArray.class;
            case MAP:
                return InternalMap.class;
            case STRUCT:
                return InternalRow.class;
            default:
                throw new UnsupportedOperationException("not support dataType: " + type);
        }
    }

    /**
     * The position and the type-derived parameters are bound when the getter is created, so one
     * getter per column can be built up front and applied to many rows.
     */
    static FieldGetter createFieldGetter(DataType fieldType, int fieldPos) {
        FieldGetter fieldGetter;
        switch (fieldType.getCategory()) {
            case BOOLEAN:
                fieldGetter = row -> row.getBoolean(fieldPos);
                break;
            case INT8:
                fieldGetter = row -> row.getByte(fieldPos);
                break;
            case INT16:
                fieldGetter = row -> row.getShort(fieldPos);
                break;
            case INT32:
                fieldGetter = row -> row.getInt(fieldPos);
                break;
            case INT64:
                fieldGetter = row -> row.getLong(fieldPos);
                break;
            case FLOAT32:
                fieldGetter = row -> row.getFloat(fieldPos);
                break;
            case FLOAT64:
                fieldGetter = row -> row.getDouble(fieldPos);
                break;
            case DECIMAL: {
                // Precision and scale are read from the type once and narrowed to int, so the
                // lambda does no type lookups per row.
                int precision = Long.valueOf(fieldType.getDecimalTypeInfo().getPrecision()).intValue();
                int scale = Long.valueOf(fieldType.getDecimalTypeInfo().getScale()).intValue();
                fieldGetter = row -> row.getDecimal(fieldPos, precision, scale);
                break;
            }
            case VARCHAR:
            case CHAR:
            case JSON:
            case STRING:
                fieldGetter = row -> row.getString(fieldPos);
                break;
            case VECTOR_TYPE:
            case BINARY:
            case BITMAP:
                fieldGetter = row -> row.getBinary(fieldPos);
                break;
            case DATE:
                fieldGetter = row -> row.getDate(fieldPos);
                break;
            case TIMESTAMP_LTZ:
            case TIMESTAMP_NTZ:
                fieldGetter = row -> row.getTimestamp(fieldPos);
                break;
            case INTERVAL_DAY_TIME:
                fieldGetter = row -> row.getIntervalDayTime(fieldPos);
                break;
            case INTERVAL_YEAR_MONTH:
                fieldGetter = row -> row.getIntervalYearMonth(fieldPos);
                break;
            case ARRAY:
                fieldGetter = row -> row.getArray(fieldPos);
                break;
            case MAP:
                fieldGetter = row -> row.getMap(fieldPos);
                break;
            case STRUCT: {
                // The field count is captured so getRow knows how many fields the nested row
                // should have.
                int fieldCounts = fieldType.getStructTypeInfo().getFieldsCount();
                fieldGetter = row -> row.getRow(fieldPos, fieldCounts);
                break;
            }
            default:
                throw new UnsupportedOperationException("not support fieldType: " + fieldType);
        }
        // Non-nullable fields skip the isNullAt check, so a null value reaches the typed getter;
        // with GenericRow, the primitive getters then throw NullPointerException on unboxing.
        if (!fieldType.getNullable()) {
            return fieldGetter;
        }
        final FieldGetter getter = fieldGetter;
        // For nullable fields, a null field yields null without calling the typed getter, which
        // avoids the unboxing and getClass failures that GenericRow's getters hit on null.
        return row -> {
            if (row.isNullAt(fieldPos)) {
                return null;
            }
            return getter.getFieldOrNull(row);
        };
    }

    /**
     * Accessor for getting the field of a row during runtime.
     *
     */
    interface FieldGetter extends Serializable {
        @Nullable
        Object getFieldOrNull(InternalRow row);
    }
}
