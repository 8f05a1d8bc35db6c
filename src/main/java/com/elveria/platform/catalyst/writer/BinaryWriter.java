/*
 * Declares a row writer built on DataSetters, plus a static helper that sends a boxed value to the
 * typed setter matching its column type's category. A null value is written as null before the
 * category is inspected. Each branch casts the value to the Java type its setter expects, so
 * callers must pass the exact boxed class. For example, an Integer given for an INT64 column
 * throws ClassCastException on the unboxing cast. A few categories accept two runtime forms and
 * pick the setter by the value's class.
 */
package com.elveria.platform.catalyst.writer;

import com.elveria.platform.catalyst.data.DataSetters;
import com.elveria.platform.catalyst.data.Timestamp;
import com.elveria.platform.util.DateUtil;

import cz.calvadex.DataType;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Map;

public interface BinaryWriter extends DataSetters  {

    void reset();

    void complete();

    static void write(BinaryWriter writer, int pos, Object value, DataType type) {
        if (value == null) {
            writer.setNullAt(pos);
            return;
        }
        switch (type.getCategory()) {
            case BOOLEAN:
                writer.setBoolean(pos, (boolean) value);
                break;
            case INT8:
                writer.setByte(pos, (byte) value);
                break;
            case INT16:
                writer.setShort(pos, (short) value);
                break;
            case INT32:
            // Year-month intervals share the 32-bit int setter with plain INT32 values.
            case INTERVAL_YEAR_MONTH:
                writer.setInt(pos, (int) value);
                break;
            case DATE:
                // 这个部分的value支持两种类型，一种是类型为java.sql.Date，另一种是类型为Integer，表示为自unix epoch开始的天数
                if (value instanceof Date) {
                    // Converting a Date to a day count first lets both accepted forms reach the
                    // same int setter below.
                    value = DateUtil.sqlDateToEpochDays((Date)value);
                }
                writer.setInt(pos, (int)value);
                break;
            case INT64:
            // Day-time intervals share the 64-bit setter with plain INT64 values.
            case INTERVAL_DAY_TIME:
                writer.setLong(pos, (long) value);
                break;
            case TIMESTAMP_LTZ:
            case TIMESTAMP_NTZ:
                // value is either a raw Long or a Timestamp
                if (value instanceof Long) {
                    writer.setLong(pos, (long)value);
                } else {
                    writer.setTimestamp(pos, (Timestamp)value);
                }
                break;
            case FLOAT32:
                writer.setFloat(pos, (float) value);
                break;
            case FLOAT64:
                writer.setDouble(pos, (double) value);
                break;
            case CHAR:
            case VARCHAR:
            case STRING:
            case JSON:
                // Pre-encoded string bytes are written as they are; any other value must be a
                // String or the cast throws.
                if (value instanceof byte[]) {
                    writer.setStringBytes(pos, (byte[]) value);
                } else {
                    writer.setString(pos, (String) value);
                }
                break;
            case VECTOR_TYPE:
            case BITMAP:
            case BINARY:
                // Vector, bitmap and binary columns all take a raw byte array.
                writer.setBinary(pos, (byte[]) value);
                break;
            case DECIMAL:
                writer.setDecimal(pos, (BigDecimal) value);
                break;
            case ARRAY:
                // Array and struct values arrive as Object arrays, and maps as a Map; each is
                // handed the column type along with the value.
                writer.setArray(pos, (Object[])value, type);
                break;
            case MAP:
                writer.setMap(pos, (Map<Object, Object>)value, type);
                break;
            case STRUCT:
                writer.setRow(pos, (Object[])value, type);
                break;
            default:
                // Any category without a branch throws instead of being silently skipped.
                throw new UnsupportedOperationException("not support type: " + type);
        }
    }
}
