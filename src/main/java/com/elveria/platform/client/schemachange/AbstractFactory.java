/*
 * Turns a column data type into SQL type text that subclasses can place into statements.
 * buildColumnTypeCondition picks a type keyword from the type's category. Where the category has
 * them, it adds a length, a precision and scale, or interval bounds. It appends NOT NULL for types
 * that are not nullable.
 */
package com.elveria.platform.client.schemachange;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;

public abstract class AbstractFactory<T extends SchemaChange> implements Factory<T> {
    /**
     * Every fragment is padded with a space on each side, so callers can join it between a column
     * name and further clauses without adding separators.
     */
    protected String buildColumnTypeCondition(DataType dataType) {
        DataTypeCategory fieldType = dataType.getCategory();
        boolean nullable = dataType.getNullable();

        String condition = "";
        switch (fieldType) {
            case BOOLEAN: {
                condition = " BOOLEAN ";
                break;
            }
            case INT8: {
                condition = " TINYINT ";
                break;
            }
            case INT16: {
                condition = " SMALLINT ";
                break;
            }
            case INT32: {
                condition = " INT ";
                break;
            }
            case INT64: {
                condition = " BIGINT ";
                break;
            }
            case FLOAT32: {
                condition = " FLOAT ";
                break;
            }
            case FLOAT64: {
                condition = " DOUBLE ";
                break;
            }
            case DECIMAL: {
                // Precision and scale are narrowed from long to int before formatting; for
                // precision 10 and scale 2 the text is DECIMAL(10, 2).
                int precision = Long.valueOf(dataType.getDecimalTypeInfo().getPrecision()).intValue();
                int scale = Long.valueOf(dataType.getDecimalTypeInfo().getScale()).intValue();
                condition = String.format(" DECIMAL(%s, %s) ", precision, scale);
                break;
            }
            case VARCHAR: {
                int varCharLength = Long.valueOf(dataType.getVarCharTypeInfo().getLength()).intValue();
                condition = String.format(" VARCHAR(%s) ", varCharLength);
                break;
            }
            case CHAR: {
                // CHAR is rendered as VARCHAR with the same length, so a CHAR of length 8 yields
                // VARCHAR(8).
                int charLength = Long.valueOf(dataType.getCharTypeInfo().getLength()).intValue();
                condition = String.format(" VARCHAR(%s) ", charLength);
                break;
            }
            case JSON: {
                condition = " JSON ";
                break;
            }
            case STRING: {
                condition = " STRING ";
                break;
            }
            case BINARY: {
                condition = " BINARY ";
                break;
            }
            case DATE: {
                condition = " DATE ";
                break;
            }
            case TIMESTAMP_LTZ: {
                condition = " TIMESTAMP_LTZ ";
                break;
            }
            case TIMESTAMP_NTZ: {
                condition = " TIMESTAMP_NTZ ";
                break;
            }
            case INTERVAL_YEAR_MONTH: {
                // Each interval bound is written with its enum constant name, giving INTERVAL,
                // then the from name, TO, and the to name.
                String from = dataType.getIntervalYearMonthInfo().getFrom().name();
                String to = dataType.getIntervalYearMonthInfo().getTo().name();
                condition = String.format(" INTERVAL %s TO %s ", from, to);
                break;
            }
            case INTERVAL_DAY_TIME: {
                String from = dataType.getIntervalDayTimeInfo().getFrom().name();
                String to = dataType.getIntervalDayTimeInfo().getTo().name();
                condition = String.format(" INTERVAL %s TO %s ", from, to);
                break;
            }
            // Any category not listed above ends the call with UnsupportedOperationException
            // before nullability is checked.
            default:
                throw new UnsupportedOperationException("not support fieldType: " + fieldType);

        }
        // The nullable flag was read up front; a non-nullable INT64 comes out as BIGINT followed
        // by NOT NULL, with two spaces between them because of the padding.
        if (!nullable) {
            condition = condition + " NOT NULL ";
        }
        return condition;
    }
}
