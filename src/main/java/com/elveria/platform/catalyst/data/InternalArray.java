/*
 * Turns a type description into a reusable ElementGetter that reads one element of an
 * InternalArray at a given position, using the getter that matches that type. The choice of getter
 * is fixed once when the ElementGetter is built, and so are the precision and scale for DECIMAL
 * and the field count for STRUCT. Each element read then only invokes the captured lambda.
 * Nullable types get an extra isNullAt check that returns null before the typed getter runs.
 */
package com.elveria.platform.catalyst.data;

import cz.calvadex.DataType;
import javax.annotation.Nullable;

import java.io.Serializable;

/**
 * An internal data structure representing array data.
 *
 * <p>The starting index of array is 0.
 *
 */
public interface InternalArray extends DataGetters {

    /** Returns the number of elements in this array. */
    int size();

    /**
     * Any category not listed below throws UnsupportedOperationException when the getter is
     * created, not when it is used.
     */
    static ElementGetter createElementGetter(DataType dataType) {
        ElementGetter elementGetter;
        switch (dataType.getCategory()) {
            case BOOLEAN:
                elementGetter = DataGetters::getBoolean;
                break;
            case INT8:
                elementGetter = DataGetters::getByte;
                break;
            case INT16:
                elementGetter = DataGetters::getShort;
                break;
            case INT32:
                elementGetter = DataGetters::getInt;
                break;
            case INT64:
                elementGetter = DataGetters::getLong;
                break;
            case FLOAT32:
                elementGetter = DataGetters::getFloat;
                break;
            case FLOAT64:
                elementGetter = DataGetters::getDouble;
                break;
            case DECIMAL: {
                // Precision and scale are read from the type once, narrowed to int and captured by
                // the lambda.
                int precision = Long.valueOf(dataType.getDecimalTypeInfo().getPrecision()).intValue();
                int scale = Long.valueOf(dataType.getDecimalTypeInfo().getScale()).intValue();
                elementGetter = (array, pos) -> array.getDecimal(pos, precision, scale);
                break;
            }
            case VARCHAR:
            case CHAR:
            case JSON:
            case STRING:
                // All four text categories read as String, so in GenericArray a stored byte[] is
                // decoded by getString.
                elementGetter = DataGetters::getString;
                break;
            case VECTOR_TYPE:
            case BINARY:
                elementGetter = DataGetters::getBinary;
                break;
            case DATE:
                elementGetter = DataGetters::getDate;
                break;
            case TIMESTAMP_LTZ:
            case TIMESTAMP_NTZ:
                elementGetter = DataGetters::getTimestamp;
                break;
            case INTERVAL_DAY_TIME:
                elementGetter = DataGetters::getIntervalDayTime;
                break;
            case INTERVAL_YEAR_MONTH:
                elementGetter = DataGetters::getIntervalYearMonth;
                break;
            case ARRAY:
                elementGetter = DataGetters::getArray;
                break;
            case MAP:
                elementGetter = DataGetters::getMap;
                break;
            case STRUCT: {
                // The field count is captured so getRow is given the expected width of the nested
                // row.
                int fieldCounts = dataType.getStructTypeInfo().getFieldsCount();
                elementGetter = (array, pos) -> array.getRow(pos, fieldCounts);
                break;
            }
            default:
                throw new UnsupportedOperationException("not support dataType: " + dataType);
        }
        // For a non-nullable type the raw getter is returned, so a null element that reaches it
        // may throw, for example when a primitive getter unboxes it.
        if (!dataType.getNullable()) {
            return elementGetter;
        }
        final ElementGetter getter = elementGetter;
        return (array, pos) -> {
            if (array.isNullAt(pos)) {
                return null;
            }
            return getter.getElementOrNull(array, pos);
        };
    }

    /**
     * Accessor for getting the elements of an array during runtime.
     *
     */
    interface ElementGetter extends Serializable {
        @Nullable
        Object getElementOrNull(InternalArray array, int pos);
    }

}
