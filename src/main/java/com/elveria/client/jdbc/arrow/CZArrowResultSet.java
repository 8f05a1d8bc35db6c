/*
 * Walks an Arrow result row by row for JDBC. next() pulls record batches from a CZArrowResult and
 * keeps a position inside the current batch, and each getter reads the current row through a
 * per-column accessor. Accessors are rebuilt for every batch. They read the row position from
 * batchRow and report nulls into the inherited wasNull through callbacks, so they follow the
 * cursor without being told. Closing releases the Arrow result and its allocator.
 */
package com.elveria.client.jdbc.arrow;

import com.elveria.client.jdbc.arrow.accessor.ArrowBitmapVectorAccessor;
import com.elveria.client.jdbc.arrow.accessor.ArrowTimeStampVectorAccessor;
import com.elveria.client.jdbc.arrow.util.CZTimestamp;
import com.elveria.client.jdbc.core.CZAbstractResultSet;
import com.elveria.client.jdbc.core.CZColumnMetaData;

import cz.calvadex.DataTypeCategory;
import cz.calvadex.coordinator.CoordinatorServiceOuterClass;
import org.apache.arrow.driver.jdbc.accessor.ArrowFlightJdbcAccessor;
import org.apache.arrow.driver.jdbc.accessor.ArrowFlightJdbcAccessorFactory;
import org.apache.arrow.vector.FieldVector;
import org.apache.arrow.vector.TimeStampVector;
import org.apache.arrow.vector.VarBinaryVector;
import org.apache.arrow.vector.VectorSchemaRoot;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.IntSupplier;

/**
 * Result set over Arrow record batches. Columns are read through the Arrow Flight JDBC accessors,
 * timestamps through ArrowTimeStampVectorAccessor and BITMAP columns through
 * ArrowBitmapVectorAccessor. TIMESTAMP_LTZ values print in the session time zone of the result.
 */
public class CZArrowResultSet extends CZAbstractResultSet {
  private final CZArrowResult result;
  /**
   * Row cap from the caller; next() only checks it when positive, so 0 or a negative value means
   * no cap.
   */
  private final int maxRowSize;
  /**
   * Null when no zone name was given; inSessionZone then leaves timestamps as read.
   */
  private final TimeZone timeZone;
  private CoordinatorServiceOuterClass.JobResultSet jobResultSet;
  /**
   * Root of the current batch, replaced on each load and owned by the result's reader, so it is
   * not closed here.
   */
  private VectorSchemaRoot root = null;
  private List<ArrowFlightJdbcAccessor> accessors = new ArrayList<>();
  /**
   * 0-based position inside root; -1 before the first row of a batch.
   */
  private int batchRow = -1;

  private CZArrowResultSet(List<CZColumnMetaData> columnMetaDatas, CZArrowResult result, int maxRowSize, String timezone) {
    super(columnMetaDatas);
    this.result = result;
    this.maxRowSize = maxRowSize;
    // A null or empty name leaves timeZone null; TimeZone.getTimeZone falls back to GMT for an id
    // it does not know.
    this.timeZone = timezone == null || timezone.isEmpty() ? null : TimeZone.getTimeZone(timezone);
  }

  /**
   * maxRowSize 0 reads every row.
   */
  public static CZArrowResultSet fromIterator(List<CZColumnMetaData> columnMetaDatas, CZArrowResult result,
                                              int maxRowSize, String timezone) {
    return new CZArrowResultSet(columnMetaDatas, result, maxRowSize, timezone);
  }

  public void setJobResultSet(CoordinatorServiceOuterClass.JobResultSet jobResultSet) {
    this.jobResultSet = jobResultSet;
  }

  @Override
  public boolean next() throws SQLException {
    if (isClosed) {
      throw new SQLException("ResultSet is closed");
    }
    // With maxRowSize 2, the third call finds row 2 >= 2 and returns false without loading another
    // batch.
    if (maxRowSize > 0 && row >= maxRowSize) {
      return false;
    }
    try {
      // Loads a batch when none is held or the current one is used up. With 3 rows and batchRow 2,
      // 3 >= 3 loads the next batch. A batch of 0 rows gives 0 >= 0, so it is skipped at once.
      while (root == null || batchRow + 1 >= root.getRowCount()) {
        // Null once every block is read; root then stays null, and each later call asks the result
        // again and gets null again.
        root = result.nextBatch();
        if (root == null) {
          return false;
        }
        batchRow = -1;
        // Accessors are bound to the vectors of one root, so they must be rebuilt whenever a new
        // batch is loaded.
        accessors = createAccessors(root);
      }
    } catch (SQLException e) {
      // An SQLException from createAccessors passes through unchanged; only other failures are
      // wrapped.
      throw e;
    } catch (Exception e) {
      throw new SQLException("Read arrow result failed: " + e.getMessage(), e);
    }
    // batchRow and row move together; row counts across batches and is what maxRowSize and getRow
    // see.
    batchRow++;
    row++;
    return true;
  }

  private List<ArrowFlightJdbcAccessor> createAccessors(VectorSchemaRoot root) throws SQLException {
    // Columns are matched by position, so a batch needs exactly one vector per column description.
    if (root.getFieldVectors().size() != columnMetaDatas.size()) {
      throw new SQLException("Arrow result has " + root.getFieldVectors().size() + " columns, expected "
          + columnMetaDatas.size());
    }
    List<ArrowFlightJdbcAccessor> created = new ArrayList<>();
    // Reads batchRow at each access, so one accessor serves every row of its batch.
    IntSupplier currentRow = () -> batchRow;
    // Each read reports null through this, which updates the inherited wasNull flag.
    ArrowFlightJdbcAccessorFactory.WasNullConsumer wasNullConsumer = isNull -> wasNull = isNull;
    for (int i = 0; i < columnMetaDatas.size(); i++) {
      FieldVector vector = root.getVector(i);
      CZColumnMetaData metaData = columnMetaDatas.get(i);
      // Timestamp vectors are tested first, before any metadata is looked at.
      if (vector instanceof TimeStampVector) {
        created.add(new ArrowTimeStampVectorAccessor((TimeStampVector) vector, currentRow, wasNullConsumer));
      } else if (vector instanceof VarBinaryVector && metaData.fieldSchema != null
          && metaData.fieldSchema.getType().getCategory() == DataTypeCategory.BITMAP) {
        // Only a binary vector whose column type is BITMAP gets this accessor; other binary
        // columns, and columns without a field schema, go to the library factory.
        created.add(new ArrowBitmapVectorAccessor((VarBinaryVector) vector, currentRow, wasNullConsumer));
      } else {
        created.add(ArrowFlightJdbcAccessorFactory.createAccessor(vector, currentRow, wasNullConsumer));
      }
    }
    return created;
  }

  private ArrowFlightJdbcAccessor accessor(int columnIndex) throws SQLException {
    // checkColumn validates the 1-based index and the cursor; the list is 0-based.
    checkColumn(columnIndex);
    return accessors.get(columnIndex - 1);
  }

  /**
   * A TIMESTAMP_LTZ value prints in the session time zone.
   */
  private <T> T inSessionZone(T value) {
    // Only CZTimestamp values are changed, in place. This happens only when a zone is known and
    // the value is not TIMESTAMP_NTZ; other values pass through.
    if (value instanceof CZTimestamp && !((CZTimestamp) value).isTimestampNTZ() && timeZone != null) {
      ((CZTimestamp) value).setTimeZone(timeZone);
    }
    return value;
  }

  @Override
  public Object getObject(int columnIndex) throws SQLException {
    return inSessionZone(accessor(columnIndex).getObject());
  }

  @Override
  public String getString(int columnIndex) throws SQLException {
    ArrowFlightJdbcAccessor accessor = accessor(columnIndex);
    if (accessor instanceof ArrowTimeStampVectorAccessor) {
      // Going through getObject applies the session zone, so the text matches
      // getObject(...).toString().
      Object value = getObject(columnIndex);
      return value == null ? null : value.toString();
    }
    return accessor.getString();
  }

  @Override
  public boolean getBoolean(int columnIndex) throws SQLException {
    return accessor(columnIndex).getBoolean();
  }

  @Override
  public byte getByte(int columnIndex) throws SQLException {
    return accessor(columnIndex).getByte();
  }

  @Override
  public short getShort(int columnIndex) throws SQLException {
    return accessor(columnIndex).getShort();
  }

  @Override
  public int getInt(int columnIndex) throws SQLException {
    return accessor(columnIndex).getInt();
  }

  @Override
  public long getLong(int columnIndex) throws SQLException {
    return accessor(columnIndex).getLong();
  }

  @Override
  public float getFloat(int columnIndex) throws SQLException {
    return accessor(columnIndex).getFloat();
  }

  @Override
  public double getDouble(int columnIndex) throws SQLException {
    return accessor(columnIndex).getDouble();
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    return accessor(columnIndex).getBigDecimal();
  }

  @Override
  public byte[] getBytes(int columnIndex) throws SQLException {
    return accessor(columnIndex).getBytes();
  }

  @Override
  public Array getArray(int columnIndex) throws SQLException {
    return accessor(columnIndex).getArray();
  }

  @Override
  public Date getDate(int columnIndex) throws SQLException {
    // The null Calendar is passed to the accessor unchanged; getTime and getTimestamp do the same.
    return getDate(columnIndex, null);
  }

  @Override
  public Time getTime(int columnIndex) throws SQLException {
    return getTime(columnIndex, null);
  }

  @Override
  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    return getTimestamp(columnIndex, null);
  }

  @Override
  public Date getDate(int columnIndex, Calendar cal) throws SQLException {
    return accessor(columnIndex).getDate(cal);
  }

  @Override
  public Time getTime(int columnIndex, Calendar cal) throws SQLException {
    return accessor(columnIndex).getTime(cal);
  }

  @Override
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    // Only timestamps get the session zone here; getDate and getTime return what the accessor
    // gives.
    return inSessionZone(accessor(columnIndex).getTimestamp(cal));
  }

  /**
   * Frees the Arrow memory of the result.
   */
  @Override
  public void close() throws SQLException {
    if (isClosed) {
      return;
    }
    // The flag is set before closing, so a second call returns early even if result.close throws.
    isClosed = true;
    try {
      result.close();
    } catch (Exception e) {
      throw new SQLException("Close arrow result failed: " + e.getMessage(), e);
    }
  }
}
