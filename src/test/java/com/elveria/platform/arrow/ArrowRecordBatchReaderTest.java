/*
 * Writes one Arrow record batch of 18 column types into an in-memory IPC stream, loads it back
 * with ArrowStreamReader, and checks that ArrowRecordBatchReader turns each row into an
 * InternalRow with the expected values. SCHEMA and TYPES describe the same 18 columns in the same
 * order. SCHEMA gives the Arrow type used to write the vectors, and TYPES gives the platform
 * DataType that the shared read helper uses to pull each value back out. Row 0 holds a value in
 * every column and row 1 none, so both decoding and null detection are checked, through indexed
 * reads and through the iterator.
 */
package com.elveria.platform.arrow;

import static com.elveria.platform.catalyst.RowRoundTripTest.arrayOf;
import static com.elveria.platform.catalyst.RowRoundTripTest.mapOf;
import static com.elveria.platform.catalyst.RowRoundTripTest.read;
import static com.elveria.platform.catalyst.RowRoundTripTest.structOf;
import static com.elveria.platform.catalyst.RowRoundTripTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elveria.platform.catalyst.data.InternalRow;
import com.elveria.platform.catalyst.data.Timestamp;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import org.apache.arrow.memory.BufferAllocator;
import org.apache.arrow.memory.RootAllocator;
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
import org.apache.arrow.vector.TinyIntVector;
import org.apache.arrow.vector.VarBinaryVector;
import org.apache.arrow.vector.VarCharVector;
import org.apache.arrow.vector.VectorSchemaRoot;
import org.apache.arrow.vector.complex.ListVector;
import org.apache.arrow.vector.complex.MapVector;
import org.apache.arrow.vector.complex.StructVector;
import org.apache.arrow.vector.complex.impl.UnionListWriter;
import org.apache.arrow.vector.ipc.ArrowStreamReader;
import org.apache.arrow.vector.ipc.ArrowStreamWriter;
import org.apache.arrow.vector.types.DateUnit;
import org.apache.arrow.vector.types.FloatingPointPrecision;
import org.apache.arrow.vector.types.IntervalUnit;
import org.apache.arrow.vector.types.TimeUnit;
import org.apache.arrow.vector.types.pojo.ArrowType;
import org.apache.arrow.vector.types.pojo.Field;
import org.apache.arrow.vector.types.pojo.FieldType;
import org.apache.arrow.vector.types.pojo.Schema;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ArrowRecordBatchReaderTest {

    /**
     * Every field made here is nullable. Children are given only for list and struct fields.
     */
    static Field field(String name, ArrowType type, Field... children) {
        return new Field(name, FieldType.nullable(type), Arrays.asList(children));
    }

    /**
     * Field order fixes the vector indexes used in writeBatch and must match TYPES entry by entry.
     * The list's element child is named $data$. The map needs a non-nullable entries struct with a
     * non-nullable key, while its value stays nullable, and Map(false) marks the keys as unsorted.
     */
    static final Schema SCHEMA = new Schema(Arrays.asList(
            field("c_bool", ArrowType.Bool.INSTANCE),
            field("c_int8", new ArrowType.Int(8, true)),
            field("c_int16", new ArrowType.Int(16, true)),
            field("c_int32", new ArrowType.Int(32, true)),
            field("c_int64", new ArrowType.Int(64, true)),
            field("c_float", new ArrowType.FloatingPoint(FloatingPointPrecision.SINGLE)),
            field("c_double", new ArrowType.FloatingPoint(FloatingPointPrecision.DOUBLE)),
            field("c_decimal", new ArrowType.Decimal(10, 3, 128)),
            field("c_string", ArrowType.Utf8.INSTANCE),
            field("c_binary", ArrowType.Binary.INSTANCE),
            field("c_date", new ArrowType.Date(DateUnit.DAY)),
            field("c_timestamp", new ArrowType.Timestamp(TimeUnit.MICROSECOND, "UTC")),
            field("c_interval_year", new ArrowType.Interval(IntervalUnit.YEAR_MONTH)),
            field("c_interval_day", new ArrowType.Duration(TimeUnit.MILLISECOND)),
            field("c_vector", new ArrowType.FixedSizeBinary(4)),
            field("c_array", ArrowType.List.INSTANCE, field("$data$", new ArrowType.Int(32, true))),
            new Field("c_map", FieldType.nullable(new ArrowType.Map(false)), Collections.singletonList(
                    new Field("entries", FieldType.notNullable(ArrowType.Struct.INSTANCE), Arrays.asList(
                            new Field("key", FieldType.notNullable(ArrowType.Utf8.INSTANCE), null),
                            field("value", new ArrowType.Int(64, true)))))),
            field("c_struct", ArrowType.Struct.INSTANCE,
                    field("a", new ArrowType.Int(32, true)), field("b", ArrowType.Utf8.INSTANCE))));

    static final DataType STRING = type(DataTypeCategory.STRING);
    static final DataType INT32 = type(DataTypeCategory.INT32);

    /**
     * Platform types for the columns of SCHEMA, index by index. The decimal carries precision 10
     * and scale 3 to match Decimal(10, 3, 128), and the UTC microsecond timestamp is paired with
     * TIMESTAMP_LTZ.
     */
    static final List<DataType> TYPES = Arrays.asList(
            type(DataTypeCategory.BOOLEAN), type(DataTypeCategory.INT8), type(DataTypeCategory.INT16), INT32,
            type(DataTypeCategory.INT64), type(DataTypeCategory.FLOAT32), type(DataTypeCategory.FLOAT64),
            type(DataTypeCategory.DECIMAL).toBuilder().setDecimalTypeInfo(
                    cz.calvadex.DecimalTypeInfo.newBuilder().setPrecision(10).setScale(3)).build(),
            STRING, type(DataTypeCategory.BINARY), type(DataTypeCategory.DATE),
            type(DataTypeCategory.TIMESTAMP_LTZ), type(DataTypeCategory.INTERVAL_YEAR_MONTH),
            type(DataTypeCategory.INTERVAL_DAY_TIME), type(DataTypeCategory.VECTOR_TYPE), arrayOf(INT32),
            mapOf(STRING, type(DataTypeCategory.INT64)), structOf(INT32, STRING));

    /** Row 0 holds a value in every column, row 1 is null in every column. */
    static byte[] writeBatch(BufferAllocator allocator) throws Exception {
        // The root owns the vectors and is closed on return, after the batch has been copied into
        // the byte stream.
        try (VectorSchemaRoot root = VectorSchemaRoot.create(SCHEMA, allocator)) {
            // Allocates buffers for every vector with cleared validity bits, so any slot that is
            // never written, here all of row 1, reads as null.
            root.allocateNew();
            ((BitVector) root.getVector(0)).setSafe(0, 1);
            ((TinyIntVector) root.getVector(1)).setSafe(0, -3);
            ((SmallIntVector) root.getVector(2)).setSafe(0, 300);
            ((IntVector) root.getVector(3)).setSafe(0, -70000);
            ((BigIntVector) root.getVector(4)).setSafe(0, 1L << 40);
            ((Float4Vector) root.getVector(5)).setSafe(0, 1.5f);
            ((Float8Vector) root.getVector(6)).setSafe(0, -2.25);
            ((DecimalVector) root.getVector(7)).setSafe(0, new BigDecimal("-12345.678"));
            ((VarCharVector) root.getVector(8)).setSafe(0, "h\u00e9llo".getBytes("UTF-8"));
            ((VarBinaryVector) root.getVector(9)).setSafe(0, new byte[]{1, 2, 3});
            ((DateDayVector) root.getVector(10)).setSafe(0, 19782);
            ((TimeStampMicroTZVector) root.getVector(11)).setSafe(0, 1_700_000_000_123_456L);
            ((IntervalYearVector) root.getVector(12)).setSafe(0, 14);
            ((DurationVector) root.getVector(13)).setSafe(0, 90_000L);
            ((FixedSizeBinaryVector) root.getVector(14)).setSafe(0, new byte[]{0, 0, -128, 63});

            // The writer is positioned at row 0 before the list opens. The two ints go into the
            // child vector, and endList records a length of 2 for that row.
            UnionListWriter listWriter = ((ListVector) root.getVector(15)).getWriter();
            listWriter.setPosition(0);
            listWriter.startList();
            listWriter.writeInt(1);
            listWriter.writeInt(3);
            listWriter.endList();

            MapVector mapVector = (MapVector) root.getVector(16);
            StructVector entries = (StructVector) mapVector.getDataVector();
            // Row 0's map entries go into the shared entries struct at child indexes 0 and 1. Each
            // entry must be marked defined, and endValue(0, 2) assigns both entries to row 0,
            // giving k1 → 1 and k2 → 2.
            mapVector.startNewValue(0);
            for (int i = 0; i < 2; i++) {
                entries.setIndexDefined(i);
                ((VarCharVector) entries.getChild(MapVector.KEY_NAME)).setSafe(i, ("k" + (i + 1)).getBytes("UTF-8"));
                ((BigIntVector) entries.getChild(MapVector.VALUE_NAME)).setSafe(i, i + 1);
            }
            mapVector.endValue(0, 2);

            StructVector struct = (StructVector) root.getVector(17);
            // Marking index 0 defined makes the struct itself non-null at row 0; its children a =
            // 7 and b = "x" are set one by one.
            struct.setIndexDefined(0);
            ((IntVector) struct.getChild("a")).setSafe(0, 7);
            ((VarCharVector) struct.getChild("b")).setSafe(0, "x".getBytes("UTF-8"));

            // The row count is set after all values, so both rows, including the untouched row 1,
            // go into the batch.
            root.setRowCount(2);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing the writer ends the stream, so out holds a complete stream once this block
            // exits; null means no dictionaries.
            try (ArrowStreamWriter writer = new ArrowStreamWriter(root, null, out)) {
                writer.writeBatch();
            }
            return out.toByteArray();
        }
    }

    @Test
    void readsEveryColumnTypeOfAStreamedBatch() throws Exception {
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("k1", 1L);
        map.put("k2", 2L);
        // Values follow TYPES order. The binary and fixed-size binary columns appear as the text
        // form the read helper gives their bytes, "[1, 2, 3]" and "[0, 0, -128, 63]". The struct
        // is the list of its two fields.
        List<Object> expected = Arrays.asList(true, (byte) -3, (short) 300, -70000, 1L << 40, 1.5f, -2.25,
                new BigDecimal("-12345.678"), "h\u00e9llo", "[1, 2, 3]", 19782,
                Timestamp.fromMicros(1_700_000_000_123_456L), 14, 90_000L, "[0, 0, -128, 63]", Arrays.asList(1, 3),
                map, Arrays.asList(7, "x"));

        try (BufferAllocator allocator = new RootAllocator();
             ArrowStreamReader streamReader = new ArrowStreamReader(new ByteArrayInputStream(writeBatch(allocator)), allocator)) {
            // The stream holds one batch, and loadNextBatch fills the stream reader's root with
            // it.
            assertEquals(true, streamReader.loadNextBatch());
            // Built over the root the stream reader has just filled.
            ArrowRecordBatchReader reader = new ArrowRecordBatchReader(streamReader.getVectorSchemaRoot());
            assertEquals(2, reader.getRowCount());
            assertEquals(expected, read(reader.read(0), TYPES));
            // Row 1 decodes to null in all 18 columns.
            assertEquals(Collections.nCopies(TYPES.size(), null), read(reader.read(1, false), TYPES));

            List<List<Object>> iterated = new java.util.ArrayList<>();
            // The iterator visits rows 0 and 1 in order and yields the same values as the indexed
            // reads.
            reader.iterator().forEachRemaining(row -> iterated.add(read(row, TYPES)));
            assertEquals(Arrays.asList(expected, Collections.nCopies(TYPES.size(), null)), iterated);
            InternalRow first = reader.read(0, false);
            // Row 0's struct column, index 17, is also non-null when read through read(0, false).
            assertFalse(first.isNullAt(17));
        }
    }
}
