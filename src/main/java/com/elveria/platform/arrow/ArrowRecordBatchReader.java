/*
 * Wraps an Arrow VectorSchemaRoot and exposes its rows as InternalRow views over the column
 * vectors. The constructor builds one ArrowFieldReader per top-level vector with the recursive
 * createFieldReader. Each ArrowStruct row reads through those shared readers at a row index. read
 * returns a single shared row by default and re-points it on every call, while iterator and read
 * with reuse false create separate row objects. close closes the root, which owns the vectors
 * every reader points into.
 */
package com.elveria.platform.arrow;

import com.elveria.platform.arrow.reader.ArrayReader;
import com.elveria.platform.arrow.reader.ArrowFieldReader;
import com.elveria.platform.arrow.reader.ArrowStruct;
import com.elveria.platform.arrow.reader.BinaryReader;
import com.elveria.platform.arrow.reader.BooleanReader;
import com.elveria.platform.arrow.reader.ByteReader;
import com.elveria.platform.arrow.reader.DateReader;
import com.elveria.platform.arrow.reader.DecimalReader;
import com.elveria.platform.arrow.reader.DoubleReader;
import com.elveria.platform.arrow.reader.FixedSizeBinaryReader;
import com.elveria.platform.arrow.reader.FloatReader;
import com.elveria.platform.arrow.reader.IntegerReader;
import com.elveria.platform.arrow.reader.IntervalDayReader;
import com.elveria.platform.arrow.reader.IntervalYearReader;
import com.elveria.platform.arrow.reader.LongReader;
import com.elveria.platform.arrow.reader.MapReader;
import com.elveria.platform.arrow.reader.ShortReader;
import com.elveria.platform.arrow.reader.StringReader;
import com.elveria.platform.arrow.reader.StructReader;
import com.elveria.platform.arrow.reader.TimestampReader;
import com.elveria.platform.catalyst.data.InternalRow;
import com.elveria.platform.client.CloseableInternal;

import org.apache.arrow.vector.BigIntVector;
import org.apache.arrow.vector.BitVector;
import org.apache.arrow.vector.DateDayVector;
import org.apache.arrow.vector.DecimalVector;
import org.apache.arrow.vector.DurationVector;
import org.apache.arrow.vector.FixedSizeBinaryVector;
import org.apache.arrow.vector.Float4Vector;
import org.apache.arrow.vector.Float8Vector;
import org.apache.arrow.vector.IntVector;
import org.apache.arrow.vector.IntervalYearVector;
import org.apache.arrow.vector.SmallIntVector;
import org.apache.arrow.vector.TimeStampMicroTZVector;
import org.apache.arrow.vector.TimeStampMilliTZVector;
import org.apache.arrow.vector.TimeStampNanoTZVector;
import org.apache.arrow.vector.TimeStampSecTZVector;
import org.apache.arrow.vector.TimeStampVector;
import org.apache.arrow.vector.TinyIntVector;
import org.apache.arrow.vector.ValueVector;
import org.apache.arrow.vector.VarBinaryVector;
import org.apache.arrow.vector.VarCharVector;
import org.apache.arrow.vector.VectorSchemaRoot;
import org.apache.arrow.vector.complex.ListVector;
import org.apache.arrow.vector.complex.MapVector;
import org.apache.arrow.vector.complex.StructVector;
import org.apache.arrow.vector.types.pojo.Schema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

// 传入VectorSchemaRoot，返回Java原生格式 RecordBatch
public class ArrowRecordBatchReader implements CloseableInternal {
    /**
     * Root holding the Arrow vectors
     */
    private final VectorSchemaRoot root;

    private final Schema schema;
    /**
     * Readers for the vectors to read data from
     */
    private final List<ArrowFieldReader> fieldReaderVectors;
    /**
     * Count rows in record batch
     */
    private final int rowCount;

    /**
     * A single row object shared by read calls. It starts at row 0 and is moved by setRowId, so a
     * row returned by an earlier read is changed by the next one.
     */
    private final ArrowStruct reuseRow;

    /**
     * The reader list has to exist before reuseRow is built, because ArrowStruct receives it. The
     * row count is a snapshot and does not follow later changes to the root.
     */
    public ArrowRecordBatchReader(VectorSchemaRoot root) {
        this.root = root;
        this.schema = root.getSchema();
        // The readers follow the order of root.getFieldVectors(), so index i of a row maps to the
        // i-th field vector. An unmapped vector type throws from createFieldReader and aborts
        // construction.
        this.fieldReaderVectors = root.getFieldVectors().stream().map(this::createFieldReader).collect(Collectors.toList());
        this.rowCount = root.getRowCount();
        this.reuseRow = new ArrowStruct(this.fieldReaderVectors, 0);
    }

    public InternalRow read(int rowId) {
        // Defaults to reuse, so a caller that keeps the result across calls sees it change.
        return read(rowId, true);
    }

    public InternalRow read(int rowId, boolean reuse) {
        // Only the upper bound is checked, and only when JVM assertions are enabled.
        assert rowId < rowCount;
        if (reuse) {
            // After read(3) and then read(5), both returned references are the same object, now
            // positioned at row 5.
            reuseRow.setRowId(rowId);
            return reuseRow;
        } else {
            // A separate view over the same readers, so it stays at rowId no matter what later
            // read calls do.
            return new ArrowStruct(this.fieldReaderVectors, rowId);
        }
    }

    public int getRowCount() {
        return rowCount;
    }

    public Iterator<InternalRow> iterator() {
        return new Iterator<InternalRow>() {
            // The cursor belongs to this iterator, so separate iterator() calls traverse
            // independently.
            int currentRowIndex = 0;
            @Override
            public boolean hasNext() {
                return currentRowIndex < rowCount;
            }

            @Override
            public InternalRow next() {
                // A new ArrowStruct is made for each row, so rows from the iterator can be kept.
                // The iterator also leaves reuseRow untouched.
                InternalRow row = new ArrowStruct(fieldReaderVectors, currentRowIndex);
                currentRowIndex++;
                return row;
            }
        };
    }
    @Override
    public void close(long wait_time_ms) throws IOException {
        this.root.close();
    }

    /**
     * Picks a reader by vector class, and the first matching instanceof wins. All timestamp
     * variants go to one reader. Map, list and struct vectors recurse to build readers for their
     * children.
     */
    private ArrowFieldReader createFieldReader(final ValueVector vector) {
        ArrowFieldReader fieldReader = null;
        if (vector instanceof BitVector) {
            fieldReader = new BooleanReader((BitVector) vector);
        } else if (vector instanceof TinyIntVector) {
            fieldReader = new ByteReader((TinyIntVector) vector);
        } else if (vector instanceof SmallIntVector) {
            fieldReader = new ShortReader((SmallIntVector) vector);
        } else if (vector instanceof IntVector) {
            fieldReader = new IntegerReader((IntVector) vector);
        } else if (vector instanceof BigIntVector) {
            fieldReader = new LongReader((BigIntVector) vector);
        } else if (vector instanceof Float4Vector) {
            fieldReader = new FloatReader((Float4Vector) vector);
        } else if (vector instanceof Float8Vector) {
            fieldReader = new DoubleReader((Float8Vector) vector);
        } else if (vector instanceof DecimalVector) {
            fieldReader = new DecimalReader((DecimalVector) vector);
        } else if (vector instanceof VarCharVector) {
            fieldReader = new StringReader((VarCharVector) vector);
        } else if (vector instanceof VarBinaryVector) {
            fieldReader = new BinaryReader((VarBinaryVector) vector);
        } else if (vector instanceof DateDayVector) {
            fieldReader = new DateReader((DateDayVector) vector);
        } else if (vector instanceof TimeStampVector) {
            // Stays null for timestamp vectors that carry no time zone, since none of the TZ
            // subclasses matches.
            String timeZoneId = null;
            if (vector instanceof TimeStampMicroTZVector) {
                timeZoneId = ((TimeStampMicroTZVector) vector).getTimeZone();
            } else if (vector instanceof TimeStampMilliTZVector) {
                timeZoneId = ((TimeStampMilliTZVector) vector).getTimeZone();
            } else if (vector instanceof TimeStampNanoTZVector) {
                timeZoneId = ((TimeStampNanoTZVector) vector).getTimeZone();
            } else if (vector instanceof TimeStampSecTZVector) {
                timeZoneId = ((TimeStampSecTZVector) vector).getTimeZone();
            }

            fieldReader = new TimestampReader((TimeStampVector) vector, timeZoneId);
        } else if (vector instanceof IntervalYearVector) {
            fieldReader = new IntervalYearReader((IntervalYearVector) vector);
        } else if (vector instanceof DurationVector) {
            // Duration vectors are read with IntervalDayReader.
            fieldReader = new IntervalDayReader((DurationVector) vector);
        } else if (vector instanceof FixedSizeBinaryVector) {
            fieldReader = new FixedSizeBinaryReader((FixedSizeBinaryVector) vector);
        } else if (vector instanceof MapVector) {
            MapVector mapVector = (MapVector) vector;
            // A map's data vector is a struct whose key and value children are looked up by
            // Arrow's reserved MapVector names.
            StructVector structVector = (StructVector) mapVector.getDataVector();
            ArrowFieldReader keyReader = createFieldReader(structVector.getChild(MapVector.KEY_NAME));
            ArrowFieldReader valueReader = createFieldReader(structVector.getChild(MapVector.VALUE_NAME));
            fieldReader = new MapReader(mapVector, keyReader, valueReader);
        } else if (vector instanceof ListVector) {
            ListVector listVector = (ListVector) vector;
            // Nested lists recurse. For example, list<list<int>> produces an ArrayReader wrapping
            // an ArrayReader wrapping an IntegerReader.
            ArrowFieldReader elementReader = createFieldReader(listVector.getDataVector());
            fieldReader = new ArrayReader(listVector, elementReader);
        } else if (vector instanceof StructVector) {
            StructVector structVector = (StructVector) vector;
            List<ArrowFieldReader> childFieldReaders = new ArrayList<>();
            // For a struct vector, size() counts child vectors, so children are read by ordinal in
            // declared order.
            for (int i = 0; i < structVector.size(); i++) {
                childFieldReaders.add(createFieldReader(structVector.getChildByOrdinal(i)));
            }
            fieldReader = new StructReader(structVector, childFieldReaders);
        } else {
            // Any vector class not listed above, such as a union, throws with no message.
            throw new UnsupportedOperationException();
        }
        return fieldReader;
    }
}
