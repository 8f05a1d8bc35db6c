/*
 * Implements the ResultSet contract that the concrete result sets share, leaving next, close and
 * the typed getters by index to subclasses. Each getter by label resolves the label with
 * findColumn and calls the index form, so a subclass only overrides the index forms. Subclasses
 * maintain the shared state: they advance row in next, set wasNull while reading and set isClosed
 * on close, and checkColumn reads isClosed and row before any value is read. Scrolling, updating,
 * stream and large-object methods throw CZExceptionNotSupported.
 */
package com.elveria.client.jdbc.core;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * What the text and Arrow result sets share: a forward-only, read-only cursor over columns
 * described by CZColumnMetaData. Column labels resolve to indexes, and every update and cursor
 * move other than next throws CZExceptionNotSupported. The subclasses read the values.
 */
public abstract class CZAbstractResultSet implements ResultSet {
  /**
   * Column descriptions in result order; entry i is JDBC column i + 1, and its size bounds every
   * column index.
   */
  protected final List<CZColumnMetaData> columnMetaDatas;
  /**
   * Set by subclasses on close, after which checkColumn refuses any read.
   */
  protected boolean isClosed = false;
  /**
   * Null flag of the last value read, reported by wasNull(); subclasses set it while reading, and
   * this class never clears it between columns or rows.
   */
  protected boolean wasNull = false;
  /**
   * 1-based number of the current row, 0 before the first.
   */
  protected int row = 0;
  /**
   * Kept as given and only reported back by getFetchSize; there is no range check, so a negative
   * value is stored too.
   */
  private int fetchSize = 0;

  /**
   * The list is held as passed and shared with every metadata object that getMetaData builds.
   */
  protected CZAbstractResultSet(List<CZColumnMetaData> columnMetaDatas) {
    this.columnMetaDatas = columnMetaDatas;
  }

  /**
   * Column indexes are 1-based; anything outside the columns throws.
   */
  protected void checkColumn(int columnIndex) throws SQLException {
    // Closed is checked first, so a closed result set reports that even for a bad index.
    if (isClosed) {
      throw new SQLException("ResultSet is closed");
    }
    // With 3 columns, indexes 0 and 4 throw, while 1 to 3 pass.
    if (columnIndex < 1 || columnIndex > columnMetaDatas.size()) {
      throw new SQLException("Column index out of range: " + columnIndex);
    }
    // Row 0 means no call to next() has yet moved onto a row, so there is no value to read.
    if (row == 0) {
      throw new SQLException("No current row, call next() first");
    }
  }

  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    // Builds a new metadata object on each call, over the same column list.
    return new CZResultSetMetaData(columnMetaDatas);
  }

  /**
   * Labels match column names without regard to case; the first match wins.
   */
  @Override
  public int findColumn(String columnLabel) throws SQLException {
    // Linear scan, case-insensitive. With columns "id" and "ID", the label "Id" returns 1, and
    // column 2 can only be reached by index.
    for (int i = 0; i < columnMetaDatas.size(); i++) {
      if (columnMetaDatas.get(i).getColumnName().equalsIgnoreCase(columnLabel)) {
        return i + 1;
      }
    }
    // A null label matches nothing, since equalsIgnoreCase(null) is false, and ends here too.
    throw new SQLException("Column not found: " + columnLabel);
  }

  @Override
  public boolean wasNull() throws SQLException {
    // Reports the flag from the most recent getter, whichever column it read.
    return wasNull;
  }

  @Override
  public boolean isClosed() throws SQLException {
    return isClosed;
  }

  @Override
  public int getRow() throws SQLException {
    // 0 before the first successful next(); subclasses count up from 1.
    return row;
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    // Rescales with HALF_UP: 2.345 at scale 2 gives 2.35, and 2.3 at scale 3 gives 2.300. A null
    // value stays null.
    BigDecimal value = getBigDecimal(columnIndex);
    return value == null ? null : value.setScale(scale, RoundingMode.HALF_UP);
  }

  @Override
  public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
    // The type map is ignored; the value comes back as getObject(int) gives it.
    return getObject(columnIndex);
  }

  @Override
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    // Class.cast converts nothing. Null passes through, and a value of another type, such as a
    // Long asked for as Integer.class, throws ClassCastException.
    return type.cast(getObject(columnIndex));
  }

  @Override
  public String getString(String columnLabel) throws SQLException {
    // From here on, each label form resolves through findColumn first, so an unknown label throws
    // "Column not found" before the subclass is reached.
    return getString(findColumn(columnLabel));
  }

  @Override
  public boolean getBoolean(String columnLabel) throws SQLException {
    return getBoolean(findColumn(columnLabel));
  }

  @Override
  public byte getByte(String columnLabel) throws SQLException {
    return getByte(findColumn(columnLabel));
  }

  @Override
  public short getShort(String columnLabel) throws SQLException {
    return getShort(findColumn(columnLabel));
  }

  @Override
  public int getInt(String columnLabel) throws SQLException {
    return getInt(findColumn(columnLabel));
  }

  @Override
  public long getLong(String columnLabel) throws SQLException {
    return getLong(findColumn(columnLabel));
  }

  @Override
  public float getFloat(String columnLabel) throws SQLException {
    return getFloat(findColumn(columnLabel));
  }

  @Override
  public double getDouble(String columnLabel) throws SQLException {
    return getDouble(findColumn(columnLabel));
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
    // The label is resolved, then the scale is applied by the index overload, with the same
    // HALF_UP rounding.
    return getBigDecimal(findColumn(columnLabel), scale);
  }

  @Override
  public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
    return getBigDecimal(findColumn(columnLabel));
  }

  @Override
  public byte[] getBytes(String columnLabel) throws SQLException {
    return getBytes(findColumn(columnLabel));
  }

  @Override
  public Date getDate(String columnLabel) throws SQLException {
    return getDate(findColumn(columnLabel));
  }

  @Override
  public Time getTime(String columnLabel) throws SQLException {
    return getTime(findColumn(columnLabel));
  }

  @Override
  public Timestamp getTimestamp(String columnLabel) throws SQLException {
    return getTimestamp(findColumn(columnLabel));
  }

  @Override
  public Date getDate(String columnLabel, Calendar cal) throws SQLException {
    return getDate(findColumn(columnLabel), cal);
  }

  @Override
  public Time getTime(String columnLabel, Calendar cal) throws SQLException {
    return getTime(findColumn(columnLabel), cal);
  }

  @Override
  public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
    return getTimestamp(findColumn(columnLabel), cal);
  }

  @Override
  public Object getObject(String columnLabel) throws SQLException {
    return getObject(findColumn(columnLabel));
  }

  @Override
  public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
    return getObject(findColumn(columnLabel), map);
  }

  @Override
  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    return getObject(findColumn(columnLabel), type);
  }

  @Override
  public Array getArray(String columnLabel) throws SQLException {
    // Resolves the label, then calls the index form, which throws here unless a subclass overrides
    // it, as CZArrowResultSet does.
    return getArray(findColumn(columnLabel));
  }

  @Override
  public Array getArray(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getArray");
  }

  @Override
  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    // No column can be read as a stream; all the stream getters by index throw.
    throw new CZExceptionNotSupported("ResultSet::getAsciiStream");
  }

  @Override
  public InputStream getUnicodeStream(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getUnicodeStream");
  }

  @Override
  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getBinaryStream");
  }

  @Override
  public InputStream getAsciiStream(String columnLabel) throws SQLException {
    // The label is resolved before the unsupported index form runs, so an unknown label reports
    // "Column not found" instead of the unsupported error.
    return getAsciiStream(findColumn(columnLabel));
  }

  @Override
  public InputStream getUnicodeStream(String columnLabel) throws SQLException {
    return getUnicodeStream(findColumn(columnLabel));
  }

  @Override
  public InputStream getBinaryStream(String columnLabel) throws SQLException {
    return getBinaryStream(findColumn(columnLabel));
  }

  @Override
  public Reader getCharacterStream(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getCharacterStream");
  }

  @Override
  public Reader getCharacterStream(String columnLabel) throws SQLException {
    return getCharacterStream(findColumn(columnLabel));
  }

  @Override
  public Reader getNCharacterStream(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getNCharacterStream");
  }

  @Override
  public Reader getNCharacterStream(String columnLabel) throws SQLException {
    return getNCharacterStream(findColumn(columnLabel));
  }

  @Override
  public String getNString(int columnIndex) throws SQLException {
    // National strings are read as plain strings through the subclass's getString, by index or by
    // label.
    return getString(columnIndex);
  }

  @Override
  public String getNString(String columnLabel) throws SQLException {
    return getString(findColumn(columnLabel));
  }

  @Override
  public Ref getRef(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getRef");
  }

  @Override
  public Ref getRef(String columnLabel) throws SQLException {
    // Unlike the stream getters, this label form throws without calling findColumn, so even an
    // unknown label gets the unsupported error; the Blob, Clob, NClob, SQLXML, URL and RowId label
    // forms below behave the same.
    throw new CZExceptionNotSupported("ResultSet::getRef");
  }

  @Override
  public Blob getBlob(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getBlob");
  }

  @Override
  public Blob getBlob(String columnLabel) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getBlob");
  }

  @Override
  public Clob getClob(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getClob");
  }

  @Override
  public Clob getClob(String columnLabel) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getClob");
  }

  @Override
  public NClob getNClob(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getNClob");
  }

  @Override
  public NClob getNClob(String columnLabel) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getNClob");
  }

  @Override
  public SQLXML getSQLXML(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getSQLXML");
  }

  @Override
  public SQLXML getSQLXML(String columnLabel) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getSQLXML");
  }

  @Override
  public URL getURL(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getURL");
  }

  @Override
  public URL getURL(String columnLabel) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getURL");
  }

  @Override
  public RowId getRowId(int columnIndex) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getRowId");
  }

  @Override
  public RowId getRowId(String columnLabel) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::getRowId");
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    // No warnings are ever collected, so this always returns null and clearWarnings has nothing to
    // clear.
    return null;
  }

  @Override
  public void clearWarnings() throws SQLException {
  }

  @Override
  public String getCursorName() throws SQLException {
    // Positioned updates through a named cursor are not offered.
    throw new CZExceptionNotSupported("ResultSet::getCursorName");
  }

  @Override
  public boolean isBeforeFirst() throws SQLException {
    // Of the position queries, only isFirst gives an answer; this and isAfterLast and isLast
    // throw.
    throw new CZExceptionNotSupported("ResultSet::isBeforeFirst");
  }

  @Override
  public boolean isAfterLast() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::isAfterLast");
  }

  @Override
  public boolean isFirst() throws SQLException {
    // True only while on row 1. Before next() row is 0, and any later row also gives false.
    return row == 1;
  }

  @Override
  public boolean isLast() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::isLast");
  }

  @Override
  public void beforeFirst() throws SQLException {
    // The cursor moves only forward, through next(); each of the positioning calls that follow
    // throws.
    throw new CZExceptionNotSupported("ResultSet::beforeFirst");
  }

  @Override
  public void afterLast() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::afterLast");
  }

  @Override
  public boolean first() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::first");
  }

  @Override
  public boolean last() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::last");
  }

  @Override
  public boolean absolute(int row) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::absolute");
  }

  @Override
  public boolean relative(int rows) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::relative");
  }

  @Override
  public boolean previous() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::previous");
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
    // FETCH_FORWARD is accepted and changes nothing; FETCH_REVERSE or FETCH_UNKNOWN throws.
    if (direction != FETCH_FORWARD) {
      throw new CZExceptionNotSupported("ResultSet::setFetchDirection");
    }
  }

  @Override
  public int getFetchDirection() throws SQLException {
    // Always forward, matching the only direction setFetchDirection accepts.
    return FETCH_FORWARD;
  }

  @Override
  public void setFetchSize(int rows) throws SQLException {
    this.fetchSize = rows;
  }

  @Override
  public int getFetchSize() throws SQLException {
    return fetchSize;
  }

  @Override
  public int getType() throws SQLException {
    // Matches the cursor rules above: only next() moves it.
    return TYPE_FORWARD_ONLY;
  }

  @Override
  public int getConcurrency() throws SQLException {
    // Matches the update methods, all of which throw.
    return CONCUR_READ_ONLY;
  }

  @Override
  public int getHoldability() throws SQLException {
    // Only a reported value; no code in this class acts on commits.
    return CLOSE_CURSORS_AT_COMMIT;
  }

  @Override
  public Statement getStatement() throws SQLException {
    // No owning Statement is held here, so this returns null.
    return null;
  }

  @Override
  public boolean rowUpdated() throws SQLException {
    // With updates unsupported, no row is ever updated, inserted or deleted, so all three report
    // false.
    return false;
  }

  @Override
  public boolean rowInserted() throws SQLException {
    return false;
  }

  @Override
  public boolean rowDeleted() throws SQLException {
    return false;
  }

  @Override
  public void insertRow() throws SQLException {
    // The row-level edit and insert-row operations that follow are refused, since the set is
    // read-only.
    throw new CZExceptionNotSupported("ResultSet::insertRow");
  }

  @Override
  public void updateRow() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateRow");
  }

  @Override
  public void deleteRow() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::deleteRow");
  }

  @Override
  public void refreshRow() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::refreshRow");
  }

  @Override
  public void cancelRowUpdates() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::cancelRowUpdates");
  }

  @Override
  public void moveToInsertRow() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::moveToInsertRow");
  }

  @Override
  public void moveToCurrentRow() throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::moveToCurrentRow");
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Only this object itself can be unwrapped, as any type it is an instance of, such as
    // ResultSet or CZAbstractResultSet; no delegate is looked up.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new SQLException(getClass().getName() + " not unwrappable from " + iface.getName());
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    // Agrees with unwrap: true exactly when unwrap would return this object.
    return iface.isInstance(this);
  }

  @Override
  public void updateNull(int columnIndex) throws SQLException {
    // Every update method, by index or by label, throws; the label forms do not resolve the label
    // first, so an unknown label is not reported as missing.
    throw new CZExceptionNotSupported("ResultSet::updateNull");
  }

  @Override
  public void updateNull(String columnLabel) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNull");
  }

  @Override
  public void updateBoolean(int columnIndex, boolean x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBoolean");
  }

  @Override
  public void updateBoolean(String columnLabel, boolean x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBoolean");
  }

  @Override
  public void updateByte(int columnIndex, byte x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateByte");
  }

  @Override
  public void updateByte(String columnLabel, byte x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateByte");
  }

  @Override
  public void updateShort(int columnIndex, short x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateShort");
  }

  @Override
  public void updateShort(String columnLabel, short x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateShort");
  }

  @Override
  public void updateInt(int columnIndex, int x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateInt");
  }

  @Override
  public void updateInt(String columnLabel, int x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateInt");
  }

  @Override
  public void updateLong(int columnIndex, long x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateLong");
  }

  @Override
  public void updateLong(String columnLabel, long x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateLong");
  }

  @Override
  public void updateFloat(int columnIndex, float x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateFloat");
  }

  @Override
  public void updateFloat(String columnLabel, float x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateFloat");
  }

  @Override
  public void updateDouble(int columnIndex, double x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateDouble");
  }

  @Override
  public void updateDouble(String columnLabel, double x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateDouble");
  }

  @Override
  public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBigDecimal");
  }

  @Override
  public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBigDecimal");
  }

  @Override
  public void updateString(int columnIndex, String x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateString");
  }

  @Override
  public void updateString(String columnLabel, String x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateString");
  }

  @Override
  public void updateBytes(int columnIndex, byte[] x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBytes");
  }

  @Override
  public void updateBytes(String columnLabel, byte[] x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBytes");
  }

  @Override
  public void updateDate(int columnIndex, Date x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateDate");
  }

  @Override
  public void updateDate(String columnLabel, Date x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateDate");
  }

  @Override
  public void updateTime(int columnIndex, Time x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateTime");
  }

  @Override
  public void updateTime(String columnLabel, Time x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateTime");
  }

  @Override
  public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateTimestamp");
  }

  @Override
  public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateTimestamp");
  }

  /**
   * The int-length stream updates are refused before the stream is touched, so it is neither read
   * nor closed here.
   */
  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateAsciiStream");
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateAsciiStream");
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBinaryStream");
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBinaryStream");
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateCharacterStream");
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateCharacterStream");
  }

  @Override
  public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateObject");
  }

  @Override
  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateObject");
  }

  @Override
  public void updateObject(int columnIndex, Object x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateObject");
  }

  @Override
  public void updateObject(String columnLabel, Object x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateObject");
  }

  @Override
  public void updateRef(int columnIndex, Ref x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateRef");
  }

  @Override
  public void updateRef(String columnLabel, Ref x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateRef");
  }

  @Override
  public void updateBlob(int columnIndex, Blob x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBlob");
  }

  @Override
  public void updateBlob(String columnLabel, Blob x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBlob");
  }

  @Override
  public void updateClob(int columnIndex, Clob x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateClob");
  }

  @Override
  public void updateClob(String columnLabel, Clob x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateClob");
  }

  @Override
  public void updateArray(int columnIndex, Array x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateArray");
  }

  @Override
  public void updateArray(String columnLabel, Array x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateArray");
  }

  @Override
  public void updateRowId(int columnIndex, RowId x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateRowId");
  }

  @Override
  public void updateRowId(String columnLabel, RowId x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateRowId");
  }

  @Override
  public void updateNString(int columnIndex, String x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNString");
  }

  @Override
  public void updateNString(String columnLabel, String x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNString");
  }

  @Override
  public void updateNClob(int columnIndex, NClob x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNClob");
  }

  @Override
  public void updateNClob(String columnLabel, NClob x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNClob");
  }

  @Override
  public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateSQLXML");
  }

  @Override
  public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateSQLXML");
  }

  @Override
  public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNCharacterStream");
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNCharacterStream");
  }

  /**
   * The long-length overloads are refused in the same way, whatever the length.
   */
  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateAsciiStream");
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateAsciiStream");
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBinaryStream");
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBinaryStream");
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateCharacterStream");
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateCharacterStream");
  }

  @Override
  public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBlob");
  }

  @Override
  public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBlob");
  }

  @Override
  public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateClob");
  }

  @Override
  public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateClob");
  }

  @Override
  public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNClob");
  }

  @Override
  public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNClob");
  }

  /**
   * The overloads without a length are refused too; the Reader or InputStream passed in is left as
   * it was.
   */
  @Override
  public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNCharacterStream");
  }

  @Override
  public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNCharacterStream");
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateAsciiStream");
  }

  @Override
  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateAsciiStream");
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBinaryStream");
  }

  @Override
  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBinaryStream");
  }

  @Override
  public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateCharacterStream");
  }

  @Override
  public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateCharacterStream");
  }

  @Override
  public void updateBlob(int columnIndex, InputStream x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBlob");
  }

  @Override
  public void updateBlob(String columnLabel, InputStream x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateBlob");
  }

  @Override
  public void updateClob(int columnIndex, Reader x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateClob");
  }

  @Override
  public void updateClob(String columnLabel, Reader x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateClob");
  }

  /**
   * The last update form throws like the rest, so no update reaches any subclass.
   */
  @Override
  public void updateNClob(int columnIndex, Reader x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNClob");
  }

  @Override
  public void updateNClob(String columnLabel, Reader x) throws SQLException {
    throw new CZExceptionNotSupported("ResultSet::updateNClob");
  }
}
