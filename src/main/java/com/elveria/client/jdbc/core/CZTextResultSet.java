/*
 * Wraps a CZResult row source as a JDBC result set. next pulls one row of raw values at a time
 * into currentRow. getObject converts a single cell using the column's field schema first and its
 * JDBC type second. Every typed getter starts from getObject's result and then widens, narrows or
 * reparses it. Conversion happens on each read, so reading the same cell twice parses it twice,
 * and each read resets wasNull.
 */
package com.elveria.client.jdbc.core;

import com.elveria.client.jdbc.arrow.util.CZTimestamp;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Result set over TEXT and CSV results. Each value arrives as escaped text and is turned into the
 * Java value of its column type when read: strings are unescaped, nested columns come back as the
 * JSON-like text of CZResultParser, TIMESTAMP_NTZ keeps its wall-clock time, and TIMESTAMP_LTZ is
 * read in the JVM time zone.
 */
public class CZTextResultSet extends CZAbstractResultSet {
  private final CZResult result;
  private final List<String> locations = new ArrayList<>();
  /**
   * Null until next() first returns true, so the getters must not be called before that.
   */
  private List<Object> currentRow;

  public CZTextResultSet(List<CZColumnMetaData> columnMetaDatas, CZResult result) {
    super(columnMetaDatas);
    this.result = result;
  }

  void addLocation(String presignedUrl) {
    locations.add(presignedUrl);
  }

  @Override
  public boolean next() throws SQLException {
    if (isClosed) {
      throw new SQLException("ResultSet is closed");
    }
    try {
      // Any error from the row source, checked or not, surfaces as SQLException. The row counter
      // counts only rows actually read.
      if (!result.hasNext()) {
        return false;
      }
      currentRow = result.getNext();
    } catch (Exception e) {
      throw new SQLException("Read result failed: " + e.getMessage(), e);
    }
    row++;
    return true;
  }

  @Override
  public void close() throws SQLException {
    isClosed = true;
  }

  @Override
  public Object getObject(int columnIndex) throws SQLException {
    checkColumn(columnIndex);
    Object raw = currentRow.get(columnIndex - 1);
    wasNull = raw == null;
    if (raw == null) {
      return null;
    }
    // Only the text form of a non-null raw value is used, whatever object the row source produced.
    String value = raw.toString();
    CZColumnMetaData metaData = columnMetaDatas.get(columnIndex - 1);
    try {
      DataType type = metaData.fieldSchema == null ? null : metaData.fieldSchema.getType();
      // Nested types go to the parser before cleanString, so they are parsed from the escaped text
      // as it was received.
      if (type != null && type.getCategory() == DataTypeCategory.ARRAY) {
        return CZResultParser.parseArray(value, type);
      } else if (type != null && type.getCategory() == DataTypeCategory.MAP) {
        return CZResultParser.parseMap(value, type);
      } else if (type != null && type.getCategory() == DataTypeCategory.STRUCT) {
        return CZResultParser.parseStruct(value, type);
      }
      value = CZResultParser.cleanString(value);
      if (type != null && type.getCategory() == DataTypeCategory.TIMESTAMP_NTZ) {
        // The text must be in Timestamp.valueOf form, and its fields are read as UTC. So "…
        // 12:30:00.123456789" yields epoch millis at 12:30:00.123 UTC in any JVM zone, and
        // setNanos puts back the digits past the millisecond.
        LocalDateTime wallClock = Timestamp.valueOf(value).toLocalDateTime();
        CZTimestamp timestamp = new CZTimestamp(wallClock.toInstant(ZoneOffset.UTC).toEpochMilli(), true);
        timestamp.setNanos(wallClock.getNano());
        return timestamp;
      } else if (type != null && type.getCategory() == DataTypeCategory.TIMESTAMP_LTZ) {
        return CZTimestamp.valueOf(Timestamp.valueOf(value).toLocalDateTime(), false);
      } else if (type != null && (type.getCategory() == DataTypeCategory.BITMAP
          || type.getCategory() == DataTypeCategory.INTERVAL_YEAR_MONTH
          || type.getCategory() == DataTypeCategory.INTERVAL_DAY_TIME)) {
        // These types stay as unescaped text and skip the JDBC type switch.
        return value;
      }
      // Each parse throws on bad text, such as "300" for TINYINT, and the catch below reports the
      // column name and the text.
      switch (metaData.getColumnType()) {
        case Types.BOOLEAN:
          // Boolean.valueOf gives false for anything other than "true" in any case, so this branch
          // never throws.
          return Boolean.valueOf(value);
        case Types.TINYINT:
          return Byte.valueOf(value);
        case Types.SMALLINT:
          return Short.valueOf(value);
        case Types.INTEGER:
          return Integer.valueOf(value);
        case Types.BIGINT:
          return Long.valueOf(value);
        case Types.FLOAT:
          return Float.valueOf(value);
        case Types.DOUBLE:
          return Double.valueOf(value);
        case Types.DECIMAL:
          return new BigDecimal(value);
        case Types.DATE:
          return Date.valueOf(value);
        case Types.VARBINARY:
          // ISO-8859-1 maps each char from 0 to 255 to one byte of the same value, so the text is
          // taken as one char per byte.
          return value.getBytes(StandardCharsets.ISO_8859_1);
        case Types.NULL:
          // A NULL-typed column reads as SQL NULL even when text arrived for it.
          wasNull = true;
          return null;
        default:
          return value;
      }
    } catch (Exception e) {
      throw new SQLException("Cannot read column " + metaData.getColumnName() + " from: " + value, e);
    }
  }

  @Override
  public String getString(int columnIndex) throws SQLException {
    Object value = getObject(columnIndex);
    // Bytes are decoded as UTF-8, not with the ISO-8859-1 used to make them, so text beyond ASCII
    // can come out different from how it arrived.
    if (value instanceof byte[]) {
      return new String((byte[]) value, StandardCharsets.UTF_8);
    }
    return value == null ? null : value.toString();
  }

  /**
   * Numbers convert to the asked width; text is parsed as a decimal number.
   */
  private Number getNumber(int columnIndex) throws SQLException {
    Object value = getObject(columnIndex);
    if (value == null || value instanceof Number) {
      // Typed numbers pass through unchanged, and the caller's xxxValue() narrows them: a BIGINT
      // 300 read by getByte gives 44, which is 300 mod 256.
      return (Number) value;
    }
    if (value instanceof Boolean) {
      return (Boolean) value ? 1 : 0;
    }
    try {
      // Text such as a VARCHAR "  42 " is trimmed and parsed, so it reads as 42.
      return new BigDecimal(value.toString().trim());
    } catch (NumberFormatException e) {
      throw new SQLException("Not a number: " + value);
    }
  }

  @Override
  public boolean getBoolean(int columnIndex) throws SQLException {
    Object value = getObject(columnIndex);
    if (value == null || value instanceof Boolean) {
      return value != null && (Boolean) value;
    }
    if (value instanceof Number) {
      return ((Number) value).doubleValue() != 0;
    }
    // Text counts as true only for "true" in any case or for "1", so "yes" is false.
    return value.toString().trim().equalsIgnoreCase("true") || value.toString().trim().equals("1");
  }

  @Override
  public byte getByte(int columnIndex) throws SQLException {
    Number value = getNumber(columnIndex);
    return value == null ? 0 : value.byteValue();
  }

  @Override
  public short getShort(int columnIndex) throws SQLException {
    Number value = getNumber(columnIndex);
    return value == null ? 0 : value.shortValue();
  }

  @Override
  public int getInt(int columnIndex) throws SQLException {
    Number value = getNumber(columnIndex);
    return value == null ? 0 : value.intValue();
  }

  @Override
  public long getLong(int columnIndex) throws SQLException {
    Number value = getNumber(columnIndex);
    return value == null ? 0 : value.longValue();
  }

  @Override
  public float getFloat(int columnIndex) throws SQLException {
    Number value = getNumber(columnIndex);
    return value == null ? 0 : value.floatValue();
  }

  @Override
  public double getDouble(int columnIndex) throws SQLException {
    Number value = getNumber(columnIndex);
    return value == null ? 0 : value.doubleValue();
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    Number value = getNumber(columnIndex);
    if (value == null || value instanceof BigDecimal) {
      return (BigDecimal) value;
    }
    // Going through toString keeps the shortest decimal form: a DOUBLE 0.1 gives 0.1 rather than
    // its binary expansion.
    return new BigDecimal(value.toString());
  }

  @Override
  public byte[] getBytes(int columnIndex) throws SQLException {
    Object value = getObject(columnIndex);
    if (value == null || value instanceof byte[]) {
      return (byte[]) value;
    }
    // Values that are not binary give the UTF-8 bytes of their text form.
    return value.toString().getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    Object value = getObject(columnIndex);
    if (value == null || value instanceof Timestamp) {
      return (Timestamp) value;
    }
    // Covers java.sql.Date values from DATE columns, whose millis become the timestamp.
    if (value instanceof java.util.Date) {
      return new Timestamp(((java.util.Date) value).getTime());
    }
    try {
      // Any other text must be in Timestamp.valueOf form, yyyy-[m]m-[d]d hh:mm:ss[.f...].
      return Timestamp.valueOf(value.toString().trim());
    } catch (IllegalArgumentException e) {
      throw new SQLException("Not a timestamp: " + value);
    }
  }

  @Override
  public Date getDate(int columnIndex) throws SQLException {
    Object value = getObject(columnIndex);
    if (value == null || value instanceof Date) {
      return (Date) value;
    }
    // A value that is not a DATE is read again through getTimestamp and keeps its millis, time of
    // day included.
    Timestamp timestamp = getTimestamp(columnIndex);
    return new Date(timestamp.getTime());
  }

  @Override
  public Time getTime(int columnIndex) throws SQLException {
    Timestamp timestamp = getTimestamp(columnIndex);
    // The Time is built from the full millis, so it still carries the date part inside it.
    return timestamp == null ? null : new Time(timestamp.getTime());
  }

  /**
   * Text values carry no zone of their own, so the calendar is not applied.
   */
  @Override
  public Date getDate(int columnIndex, Calendar cal) throws SQLException {
    return getDate(columnIndex);
  }

  @Override
  public Time getTime(int columnIndex, Calendar cal) throws SQLException {
    return getTime(columnIndex);
  }

  @Override
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    return getTimestamp(columnIndex);
  }
}
