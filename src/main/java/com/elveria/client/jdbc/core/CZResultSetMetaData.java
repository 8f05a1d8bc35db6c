/*
 * Answers JDBC column metadata from a list of CZColumnMetaData indexed by the 1-based JDBC column
 * number, so column n reads element n-1. Type, name, display size, precision, scale, nullability
 * and signedness come from that per-column data; the other properties are fixed answers for a
 * read-only result, and schema, table and catalog names raise SQLException.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.FieldSchema;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

public class CZResultSetMetaData implements ResultSetMetaData {

    private final List<CZColumnMetaData> columnMetaDatas;

    private final int columnCount;

    /**
     * The count is taken once here; the guarded getters compare against it.
     */
    CZResultSetMetaData(List<CZColumnMetaData> columnMetadatas) {
        this.columnCount = columnMetadatas.size();
        this.columnMetaDatas = columnMetadatas;
    }

    /**
     * Also 1-based, and unguarded against out-of-range columns.
     */
    FieldSchema getFieldSchema(int column) {
        return columnMetaDatas.get(column - 1).fieldSchema;
    }

    public CZColumnMetaData getColumnMetaData(int column){
        return columnMetaDatas.get(column - 1);
    }

    @Override
    public int getColumnCount() throws SQLException {
        return columnCount;
    }

    @Override
    public boolean isAutoIncrement(int column) throws SQLException {
        return false;
    }

    @Override
    public boolean isCaseSensitive(int column) throws SQLException {
        return false;
    }

    @Override
    public boolean isSearchable(int column) throws SQLException {
        return true;
    }

    @Override
    public boolean isCurrency(int column) throws SQLException {
        return false;
    }

    @Override
    public int isNullable(int column) throws SQLException {
        // A column outside 1..count throws IndexOutOfBoundsException from the list rather than
        // SQLException; isSigned, getPrecision and getScale behave the same.
        return columnMetaDatas.get(column-1).isNullable();
    }

    @Override
    public boolean isSigned(int column) throws SQLException {
        return columnMetaDatas.get(column-1).isSigned();
    }

    @Override
    public int getColumnDisplaySize(int column) throws SQLException {
        // Only the upper bound is checked: a column past the count returns 0, while column 0 or
        // below still reaches get with a negative index and throws.
        if (columnCount >= column && columnMetaDatas != null) {
            return columnMetaDatas.get(column - 1).getColumnDisplayLength();
        }

        return 0;
    }

    @Override
    public String getColumnLabel(int column) throws SQLException {
        if (columnCount >= column && columnMetaDatas != null) {
            return columnMetaDatas.get(column - 1).getColumnName();
        }
        // The fallback name is zero-based, e.g. column 5 of a 3-column result gives C4.
        return "C" + (column - 1);
    }

    @Override
    public String getColumnName(int column) throws SQLException {
        if (columnCount >= column && columnMetaDatas != null) {
            return columnMetaDatas.get(column - 1).getColumnName();
        }
        return "C" + (column - 1);
    }

    @Override
    public String getSchemaName(int column) throws SQLException {
        throw new SQLException("NotSupported");
    }

    @Override
    public int getPrecision(int column) throws SQLException {
        return columnMetaDatas.get(column-1).getPrecision();
    }

    @Override
    public int getScale(int column) throws SQLException {
        return columnMetaDatas.get(column-1).getScale();
    }

    @Override
    public String getTableName(int column) throws SQLException {
        throw new SQLException("NotSupported");
    }

    @Override
    public String getCatalogName(int column) throws SQLException {
        throw new SQLException("NotSupported");
    }

    @Override
    public int getColumnType(int column) throws SQLException {
        if (columnCount >= column && columnMetaDatas != null) {
            return columnMetaDatas.get(column - 1).getColumnType();
        }

        return 0;
    }

    @Override
    public String getColumnTypeName(int column) throws SQLException {
        if (columnCount >= column && columnMetaDatas != null) {
            return columnMetaDatas.get(column - 1).getColumnTypeName();
        }
        // An out-of-range column gets an empty type name rather than an error.
        return "";
    }

    @Override
    public boolean isReadOnly(int column) throws SQLException {
        return true;
    }

    @Override
    public boolean isWritable(int column) throws SQLException {
        return false;
    }

    @Override
    public boolean isDefinitelyWritable(int column) throws SQLException {
        return false;
    }

    @Override
    public String getColumnClassName(int column) throws SQLException {
        if (columnCount >= column && columnMetaDatas != null) {
            // The class name is derived from the JDBC type code alone.
            return CZColumnMetaData.getColumnClassName(columnMetaDatas.get(column - 1).getColumnType());
        }
        // Unlike the other guarded getters, an out-of-range column here raises SQLException.
        throw new SQLException("getColumnClassName " + column + " error");
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwrapping returns null instead of raising SQLException, and isWrapperFor reports false
        // for every interface.
        return null;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return false;
    }
}
