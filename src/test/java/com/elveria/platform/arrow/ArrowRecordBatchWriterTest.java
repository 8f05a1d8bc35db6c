/*
 * Round-trips rows through ArrowRecordBatchWriter and back through ArrowRecordBatchReader for
 * three layouts: the flat ACID table with many scalar types, a struct table with nested arrays,
 * maps and structs, and a table of timestamp columns in three units. Rows are filled through
 * ArrowRow by column name or index. roundTrip then encodes them, decodes the payload, checks the
 * per-column is-set bitmaps against each row's own bitset, and compares each set value after value
 * turns both sides into plain Java data. The parameterized test repeats all of this with no
 * compression, lz4 and ZSTD, and it ends by encoding an empty batch, which must decode to no rows
 * and no operation types.
 */
package com.elveria.platform.arrow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elveria.platform.catalyst.data.DataGetters;
import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;
import com.elveria.platform.catalyst.data.InternalRow;
import com.elveria.platform.catalyst.memory.MemoryHolder;
import com.elveria.platform.client.api.ArrowRow;
import com.elveria.platform.test.MockStreamMeta;
import com.elveria.platform.test.MockStructStreamMeta;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.TimestampInfo;
import cz.calvadex.TimestampUnit;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import cz.calvadex.ingestion.v2.IngestionV2.OperationType;
import org.apache.arrow.compression.CommonsCompressionFactory;
import org.apache.arrow.memory.BufferAllocator;
import org.apache.arrow.memory.RootAllocator;
import org.apache.arrow.vector.ipc.ArrowStreamReader;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.roaringbitmap.longlong.Roaring64NavigableMap;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ArrowRecordBatchWriterTest {

    private static ArrowTable table(String schema, String table, IngestionV2.StreamSchema streamSchema) {
        // The table id is always 1; the schema and table names come from the caller.
        return new ArrowTable(new ArrowIGSTableMeta(1L, schema, table, streamSchema));
    }

    /**
     * values alternates column name and value, so it must have an even length; an odd count would
     * read past the end of the array.
     */
    private static ArrowRow row(ArrowTable table, OperationType operationType, Object... values) {
        ArrowRow row = new ArrowRow(table, operationType, true, MemoryHolder.NOOP_MEMORY_HOLDER);
        for (int i = 0; i < values.length; i += 2) {
            row.setValue((String) values[i], values[i + 1]);
        }
        return row;
    }

    /**
     * Rows of the flat ACID table: every type in each Java form ArrowRow accepts, nulls, and
     * UPDATE/DELETE rows that leave columns unset.
     */
    private static List<ArrowRow> flatRows(ArrowTable table) {
        // One bitmap value is above 32 bits.
        Roaring64NavigableMap bitmap = Roaring64NavigableMap.bitmapOf(3L, 1L << 40);
        List<ArrowRow> rows = new ArrayList<>();
        // The INSERT row sets col1 to col20 once each. Values are given in forms such as a SQL
        // Timestamp, Duration, Period, float[] and a bitmap object.
        rows.add(row(table, OperationType.INSERT, "col1", 1, "col2", true, "col3", (byte) -7, "col4", (short) 300,
                "col5", 1L << 40, "col6", 1.5f, "col7", -2.25d, "col8", new BigDecimal("12345678.91"),
                "col9", "abcdefg", "col10", "varchar", "col11", "string", "col12", new byte[] {0, 1, -1},
                "col13", 19000, "col14", 1700000000123456L, "col15", java.sql.Timestamp.valueOf("2024-02-29 12:34:56.789012"),
                "col16", "{\"a\":1}", "col17", Duration.ofMillis(90061001), "col18", Period.of(1, 2, 0),
                "col19", new float[] {1f, -2.5f, 3f}, "col20", bitmap));
        // The UPSERT row uses other forms for the same columns, such as byte[] where row 0 gave a
        // String, a java.sql.Date or Timestamp where row 0 gave a number, Float[] in place of
        // float[] and a bitmap as text, and it sets explicit nulls.
        rows.add(row(table, OperationType.UPSERT, "col1", 2, "col2", false, "col3", null, "col4", null, "col5", -1L,
                "col6", null, "col7", null, "col8", new BigDecimal("1.235"), "col9", null, "col10", "αβγ",
                "col11", "bytes".getBytes(), "col12", null, "col13", java.sql.Date.valueOf("1969-12-31"), "col14",
                java.sql.Timestamp.valueOf("1960-01-01 00:00:00.5"), "col15", -5L, "col16", "[1]".getBytes(),
                "col17", 7L, "col18", 14, "col19", new Float[] {0f, 0f, 1f}, "col20", "{1,5}"));
        // Column names resolve in any case.
        rows.add(row(table, OperationType.UPDATE, "col1", 3, "COL5", 5L, "Col11", null));
        // The DELETE row sets only col1.
        rows.add(row(table, OperationType.DELETE, "col1", 4));
        // A fifth row, again INSERT, so INSERT is expected at both ends of the operation list.
        rows.add(row(table, OperationType.INSERT, "col1", 5, "col20", "1,5".getBytes(), "col19",
                new float[] {0f, 0f, 0f}, "col13", 0L));
        return rows;
    }

    private static List<ArrowRow> structRows(ArrowTable table) {
        // The map for col3 holds a null value alongside a non-null one.
        Map<Object, Object> col3 = new LinkedHashMap<>();
        col3.put("k1", "v1");
        col3.put("k2", null);
        Map<Object, Object> col5 = new HashMap<>();
        // The map for col5 uses a list as its key.
        col5.put(Arrays.asList("a", "b"), "ab");
        // col6 is given as a map keyed by nested field name, whereas row 3 gives it as an Object
        // array in field order.
        Map<String, Object> col6 = new HashMap<>();
        col6.put("col6StructInternal1", "s");
        col6.put("col6StructInternal3", Arrays.asList("deep"));
        List<ArrowRow> rows = new ArrayList<>();
        rows.add(row(table, OperationType.INSERT, "col1", 1, "col2", Arrays.asList(1L, 2L, 3L), "col3", col3,
                "col4", new Object[] {Arrays.asList("x", "y"), new Object[0]}, "col5", col5, "col6", col6,
                "col7", new Object[] {"only"}, "col8", Arrays.asList(1, 2L)));
        // The second row gives empty arrays and maps, and null for col4, col5 and col6.
        rows.add(row(table, OperationType.INSERT, "col1", 2, "col2", new Object[0], "col3", new HashMap<>(),
                "col4", null, "col5", null, "col6", null, "col7", Arrays.asList("x"), "col8", new Object[0]));
        // Unset not-null columns (col2, col3, col7) are written as defaults, unset nullable ones as null.
        rows.add(row(table, OperationType.INSERT, "col1", 3, "col6", new Object[] {null, Arrays.asList(9L), new Object[] {null}},
                "col8", Arrays.asList(java.sql.Date.valueOf("2000-01-01"))));
        return rows;
    }

    /**
     * Timestamps in the other units, LTZ and NTZ for each.
     */
    private static ArrowTable timestampUnitsTable() {
        // Builds six columns with the unit in the outer loop and the category in the inner one.
        // The order is LTZ then NTZ for seconds, then for milliseconds, then for nanoseconds, and
        // each column is named category_unit.
        IngestionV2.StreamSchema.Builder schema = IngestionV2.StreamSchema.newBuilder();
        for (TimestampUnit unit : Arrays.asList(TimestampUnit.SECONDS, TimestampUnit.MILLISECONDS, TimestampUnit.NANOSECONDS)) {
            for (DataTypeCategory category : Arrays.asList(DataTypeCategory.TIMESTAMP_LTZ, DataTypeCategory.TIMESTAMP_NTZ)) {
                schema.addDataFields(IngestionV2.DataField.newBuilder().setName(category + "_" + unit)
                        .setType(DataType.newBuilder().setCategory(category).setNullable(true)
                                .setTimestampInfo(TimestampInfo.newBuilder().setTsUnit(unit))));
            }
        }
        return table("mock-db", "mock-tbl-timestamp", schema.build());
    }

    private static List<ArrowRow> timestampRows(ArrowTable table) {
        // Each value is whole in its column's unit: seconds, milliseconds, then the finest a Timestamp holds.
        List<String> times = Arrays.asList("2024-02-29 12:34:56", "1950-06-01 00:00:01.001", "1969-12-31 23:59:59.999999");
        List<ArrowRow> rows = new ArrayList<>();
        // Row 0 puts the whole-second time in every column. Row 1 puts times.get(i / 2) in column
        // i, so columns 0–1 get the seconds value, columns 2–3 the millisecond value and columns
        // 4–5 the microsecond value.
        for (int r = 0; r < 2; r++) {
            ArrowRow row = new ArrowRow(table, OperationType.INSERT, true, MemoryHolder.NOOP_MEMORY_HOLDER);
            for (int i = 0; i < 6; i++) {
                row.setValue(i, r == 0 ? java.sql.Timestamp.valueOf(times.get(0)) : java.sql.Timestamp.valueOf(times.get(i / 2)));
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * The value at pos as plain Java data, so rows, arrays and maps of either side compare.
     */
    private static Object value(DataGetters getters, int pos, DataType type) {
        // Converts the source ArrowRow and the decoded InternalRow in the same way, recursing into
        // arrays, maps and structs with the element, key, value or field type. This way
        // assertEquals compares content rather than implementation classes.
        if (getters.isNullAt(pos)) {
            return null;
        }
        switch (type.getCategory()) {
            case BOOLEAN:
                return getters.getBoolean(pos);
            case INT8:
                return getters.getByte(pos);
            case INT16:
                return getters.getShort(pos);
            case INT32:
                return getters.getInt(pos);
            case INT64:
                return getters.getLong(pos);
            case FLOAT32:
                return getters.getFloat(pos);
            case FLOAT64:
                return getters.getDouble(pos);
            case DECIMAL: {
                int precision = (int) type.getDecimalTypeInfo().getPrecision();
                int scale = (int) type.getDecimalTypeInfo().getScale();
                // setScale brings both sides to the column scale, because BigDecimal.equals also
                // compares scale: 1.5 and 1.50 differ until both are at scale 2.
                return getters.getDecimal(pos, precision, scale).setScale(scale, RoundingMode.HALF_UP);
            }
            case CHAR:
            case VARCHAR:
            case STRING:
            case JSON:
                return getters.getString(pos);
            case BINARY:
            case BITMAP:
            case VECTOR_TYPE:
                // Wrapped in a ByteBuffer because arrays compare by identity, while
                // ByteBuffer.equals compares the remaining bytes.
                return ByteBuffer.wrap(getters.getBinary(pos));
            case DATE:
                return getters.getDate(pos);
            case TIMESTAMP_LTZ:
            case TIMESTAMP_NTZ:
                // Compared as microseconds, so columns of every unit reduce to one long.
                return getters.getTimestamp(pos).toMicros();
            case INTERVAL_DAY_TIME:
                return getters.getIntervalDayTime(pos);
            case INTERVAL_YEAR_MONTH:
                return getters.getIntervalYearMonth(pos);
            case ARRAY: {
                InternalArray array = getters.getArray(pos);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    list.add(value(array, i, type.getArrayTypeInfo().getElementType()));
                }
                return list;
            }
            case MAP: {
                InternalMap map = getters.getMap(pos);
                // Map.equals ignores entry order, so the two sides need not list their keys alike.
                Map<Object, Object> result = new HashMap<>();
                for (int i = 0; i < map.size(); i++) {
                    result.put(value(map.keyArray(), i, type.getMapTypeInfo().getKeyType()),
                            value(map.valueArray(), i, type.getMapTypeInfo().getValueType()));
                }
                return result;
            }
            case STRUCT: {
                int fieldCount = type.getStructTypeInfo().getFieldsCount();
                // getRow needs the field count, which comes from the struct type.
                InternalRow row = getters.getRow(pos, fieldCount);
                List<Object> fields = new ArrayList<>();
                for (int i = 0; i < fieldCount; i++) {
                    fields.add(value(row, i, type.getStructTypeInfo().getFields(i).getType()));
                }
                return fields;
            }
            default:
                // Any category not handled above fails the comparison with the type in the
                // message.
                throw new UnsupportedOperationException(type.toString());
        }
    }

    /**
     * Encodes the rows, decodes the payload with ArrowRecordBatchReader and checks every set value
     * and every is-set bit; returns the writer's operation types.
     */
    private static List<OperationType> roundTrip(ArrowTable table, List<ArrowRow> rows, String compression) throws Exception {
        // The writer is sized to the row count. It is closed in finally, after the operation
        // types, bitmaps and payload have been taken, so it is released even when a write throws.
        ArrowRecordBatchWriter writer = new ArrowRecordBatchWriter(table, true, rows.size());
        writer.setCompression(compression, null);
        List<OperationType> operationTypes;
        byte[] isSetBitMaps;
        byte[] payload;
        try {
            for (ArrowRow row : rows) {
                writer.write(row);
            }
            // finish comes after the last write and before any of the encode calls.
            writer.finish();
            operationTypes = writer.getOperationTypes();
            isSetBitMaps = writer.encodeIsSetBitMaps();
            payload = writer.encodeArrowRow();
        } finally {
            writer.close();
        }

        ArrowSchema schema = table.getArrowSchema();
        // Each column's is-set bits take (rows + 7) / 8 bytes, stored column after column. With 5
        // rows that is 1 byte per column, so row 4 of column 2 is bit 4 of byte 2. An empty batch
        // gives 0 bytes.
        int bytesPerColumn = (rows.size() + 7) / 8;
        assertEquals(bytesPerColumn * schema.getColumnCount(), isSetBitMaps.length);
        try (BufferAllocator allocator = new RootAllocator();
             ArrowStreamReader streamReader = new ArrowStreamReader(new ByteArrayInputStream(payload), allocator,
                     CommonsCompressionFactory.INSTANCE)) {
            assertTrue(streamReader.loadNextBatch());
            ArrowRecordBatchReader reader = new ArrowRecordBatchReader(streamReader.getVectorSchemaRoot());
            assertEquals(rows.size(), reader.getRowCount());
            for (int r = 0; r < rows.size(); r++) {
                InternalRow decoded = reader.read(r);
                for (int c = 0; c < schema.getColumnCount(); c++) {
                    // The row's own bitset is the reference for each column's bit.
                    boolean isSet = rows.get(r).getColumnsBitSet().get(c);
                    assertEquals(isSet, (isSetBitMaps[c * bytesPerColumn + r / 8] >> (r % 8) & 1) == 1, "row " + r + " column " + c);
                    // Unset columns are checked only through their bit, not by value.
                    if (isSet) {
                        DataType type = schema.getColumnOriginalTypeByIndex(c);
                        assertEquals(value(rows.get(r), c, type), value(decoded, c, type), "row " + r + " column " + c);
                    }
                }
            }
        }
        // A compressed batch cannot be read without its codec.
        if (ArrowCompressionUtil.getCodecType(compression) != org.apache.arrow.vector.compression.CompressionUtil.CodecType.NO_COMPRESSION) {
            try (BufferAllocator allocator = new RootAllocator();
                 ArrowStreamReader streamReader = new ArrowStreamReader(new ByteArrayInputStream(payload), allocator)) {
                assertThrows(IllegalArgumentException.class, streamReader::loadNextBatch);
            }
        }
        return operationTypes;
    }

    @ParameterizedTest
    @ValueSource(strings = {"", "lz4", "ZSTD"})
    void rowsDecodeToTheValuesAndColumnsTheyWereSetWith(String compression) throws Exception {
        // The expected list follows each row's operation in flatRows, in order.
        ArrowTable flatAcid = table("mock-db", "mock-tbl-pk", MockStreamMeta.getTableMeta(Ingestion.IGSTableType.ACID));
        assertEquals(Arrays.asList(OperationType.INSERT, OperationType.UPSERT, OperationType.UPDATE, OperationType.DELETE,
                OperationType.INSERT), roundTrip(flatAcid, flatRows(flatAcid), compression));

        ArrowTable structNormal = table("mock-db-struct", "mock-tbl-common-struct",
                MockStructStreamMeta.getTableMeta(Ingestion.IGSTableType.NORMAL));
        // The three struct rows, all INSERT, yield a single INSERT.
        assertEquals(Arrays.asList(OperationType.INSERT), roundTrip(structNormal, structRows(structNormal), compression));

        ArrowTable timestamps = timestampUnitsTable();
        // The two timestamp rows, both INSERT, also yield a single INSERT.
        assertEquals(Arrays.asList(OperationType.INSERT), roundTrip(timestamps, timestampRows(timestamps), compression));

        // An empty batch, as the strict size managers measure it, still decodes.
        assertEquals(Arrays.asList(), roundTrip(structNormal, new ArrayList<>(), compression));
    }
}
