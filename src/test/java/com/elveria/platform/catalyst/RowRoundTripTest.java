/*
 * Checks that values written through different row implementations read back as the same plain
 * Java values. TYPES, values() and expected() are parallel lists: the value at index i is written
 * with the type at i. read turns what the row returns into lists, maps and strings that equals can
 * compare. One test fills a GenericRow. Another fills a BinaryRow through BinaryRowWriter and
 * follows the heap pool's byte count. A third sets values by column name on two ArrowRows of the
 * same ArrowTable, one per memory holder, and compares the two with each other.
 */
package com.elveria.platform.catalyst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elveria.platform.arrow.ArrowIGSTableMeta;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.catalyst.data.BinaryRow;
import com.elveria.platform.catalyst.data.GenericRow;
import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;
import com.elveria.platform.catalyst.data.InternalRow;
import com.elveria.platform.catalyst.data.Timestamp;
import com.elveria.platform.catalyst.memory.HeapMemorySegmentPool;
import com.elveria.platform.catalyst.memory.MemoryHolder;
import com.elveria.platform.catalyst.writer.BinaryRowWriter;
import com.elveria.platform.catalyst.writer.BinaryWriter;
import com.elveria.platform.client.api.ArrowRow;
import com.elveria.platform.test.MockStreamMeta;
import com.elveria.platform.test.MockStructStreamMeta;

import cz.calvadex.ArrayTypeInfo;
import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.DecimalTypeInfo;
import cz.calvadex.MapTypeInfo;
import cz.calvadex.StructTypeInfo;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import org.roaringbitmap.longlong.Roaring64NavigableMap;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.time.Duration;
import java.time.Period;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class RowRoundTripTest {

    /**
     * Every type built here is nullable; index 18 of values() is null and is expected back as
     * null.
     */
    public static DataType type(DataTypeCategory category) {
        return DataType.newBuilder().setCategory(category).setNullable(true).build();
    }

    public static DataType arrayOf(DataType element) {
        return type(DataTypeCategory.ARRAY).toBuilder()
                .setArrayTypeInfo(ArrayTypeInfo.newBuilder().setElementType(element)).build();
    }

    public static DataType mapOf(DataType key, DataType value) {
        return type(DataTypeCategory.MAP).toBuilder()
                .setMapTypeInfo(MapTypeInfo.newBuilder().setKeyType(key).setValueType(value)).build();
    }

    /**
     * Struct fields are named f0, f1 and so on by position; only their types matter to the reads
     * below.
     */
    public static DataType structOf(DataType... fields) {
        StructTypeInfo.Builder info = StructTypeInfo.newBuilder();
        for (int i = 0; i < fields.length; i++) {
            info.addFields(StructTypeInfo.Field.newBuilder().setName("f" + i).setType(fields[i]));
        }
        return type(DataTypeCategory.STRUCT).toBuilder().setStructTypeInfo(info).build();
    }

    static final DataType STRING = type(DataTypeCategory.STRING);
    static final DataType INT32 = type(DataTypeCategory.INT32);

    /**
     * There are twenty types, indexed like values() and expected(): 8 is the STRING for the
     * accented hello, 18 a STRING holding null and 19 a STRING holding LONG_TEXT.
     */
    static final List<DataType> TYPES = Arrays.asList(
            type(DataTypeCategory.BOOLEAN), type(DataTypeCategory.INT8), type(DataTypeCategory.INT16), INT32,
            type(DataTypeCategory.INT64), type(DataTypeCategory.FLOAT32), type(DataTypeCategory.FLOAT64),
            type(DataTypeCategory.DECIMAL).toBuilder()
                    .setDecimalTypeInfo(DecimalTypeInfo.newBuilder().setPrecision(10).setScale(3)).build(),
            STRING, type(DataTypeCategory.BINARY), type(DataTypeCategory.DATE), type(DataTypeCategory.TIMESTAMP_LTZ),
            type(DataTypeCategory.INTERVAL_DAY_TIME), type(DataTypeCategory.INTERVAL_YEAR_MONTH),
            arrayOf(INT32), arrayOf(arrayOf(STRING)), mapOf(STRING, type(DataTypeCategory.INT64)),
            structOf(INT32, STRING, arrayOf(INT32)), STRING, STRING);

    /**
     * This builds 300 copies of a three-character piece, 900 characters in all, each copy
     * containing one non-ASCII character.
     */
    static final String LONG_TEXT = String.join("", Collections.nCopies(300, "ab\u00e9"));

    static Object[] values() {
        Map<String, Long> map = new LinkedHashMap<>();
        map.put("k1", 1L);
        map.put("k2", null);
        // Index 9 is a byte[], and indexes 14 to 17 nest Object[] arrays and a map with a null
        // value, so nulls are covered inside containers as well as at field level.
        return new Object[]{true, (byte) -3, (short) 300, -70000, 1L << 40, 1.5f, -2.25,
                new BigDecimal("-12345.678"), "h\u00e9llo", new byte[]{1, 2, 3}, java.sql.Date.valueOf("2024-02-29"),
                Timestamp.fromMicros(1_700_000_000_123_456L), 90_000L, 14,
                new Object[]{1, null, 3}, new Object[]{new Object[]{"a", "b"}, new Object[]{}}, map,
                new Object[]{7, "x", new Object[]{5}}, null, LONG_TEXT};
    }

    static List<Object> expected() {
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("k1", 1L);
        map.put("k2", null);
        // This differs from values() in three ways: bytes come back as their Arrays.toString text,
        // the date as its epoch day (2024-02-29 is day 19782), and Object[] arrays as Lists.
        return Arrays.asList(true, (byte) -3, (short) 300, -70000, 1L << 40, 1.5f, -2.25,
                new BigDecimal("-12345.678"), "h\u00e9llo", "[1, 2, 3]", (int) LocalDate.of(2024, 2, 29).toEpochDay(),
                Timestamp.fromMicros(1_700_000_000_123_456L), 90_000L, 14,
                Arrays.asList(1, null, 3), Arrays.asList(Arrays.asList("a", "b"), Collections.emptyList()), map,
                Arrays.asList(7, "x", Collections.singletonList(5)), null, LONG_TEXT);
    }

    /** Reads each field through the getters the writers use, into plain java values. */
    public static List<Object> read(InternalRow row, List<DataType> types) {
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            // One getter is made per position, chosen by that position's type, and its value then
            // goes through toJava.
            result.add(toJava(InternalRow.createFieldGetter(types.get(i), i).getFieldOrNull(row), types.get(i)));
        }
        return result;
    }

    static Object toJava(Object value, DataType type) {
        // byte[] compares by identity, so it is turned into its Arrays.toString text.
        if (value instanceof byte[]) {
            return Arrays.toString((byte[]) value);
        } else if (value instanceof InternalMap) {
            InternalMap internalMap = (InternalMap) value;
            // Keys and values are read as two parallel arrays and zipped by index into a
            // LinkedHashMap, so entry order follows the map's arrays.
            List<Object> keys = readArray(internalMap.keyArray(), type.getMapTypeInfo().getKeyType());
            List<Object> mapValues = readArray(internalMap.valueArray(), type.getMapTypeInfo().getValueType());
            Map<Object, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < internalMap.size(); i++) {
                map.put(keys.get(i), mapValues.get(i));
            }
            return map;
        } else if (value instanceof InternalArray && type.getCategory() == DataTypeCategory.ARRAY) {
            return readArray((InternalArray) value, type.getArrayTypeInfo().getElementType());
        } else if (value instanceof InternalRow) {
            List<DataType> fieldTypes = new ArrayList<>();
            type.getStructTypeInfo().getFieldsList().forEach(field -> fieldTypes.add(field.getType()));
            return read((InternalRow) value, fieldTypes);
        }
        return value;
    }

    static List<Object> readArray(InternalArray array, DataType elementType) {
        // The getter depends only on the element type, so one is made for the whole array.
        InternalArray.ElementGetter getter = InternalArray.createElementGetter(elementType);
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            result.add(toJava(getter.getElementOrNull(array, i), elementType));
        }
        return result;
    }

    @Test
    void genericRowGivesBackWhatWasSet() {
        Object[] values = values();
        GenericRow row = new GenericRow(values.length);
        for (int i = 0; i < values.length; i++) {
            row.setField(i, values[i]);
        }
        // The same expected() list serves every row type in this class.
        assertEquals(expected(), read(row, TYPES));
    }

    @Test
    void binaryRowGivesBackWhatWasSetAndReturnsItsMemory() {
        // The pool is a shared static, so byte counts are measured relative to this starting
        // value.
        long usedBefore = HeapMemorySegmentPool.ON_HEAP.getUsedBytes();
        Object[] values = values();
        BinaryRow row = new BinaryRow(values.length);
        // With this TrackMemoryHolder, the writes are expected to raise ON_HEAP's used bytes,
        // which is checked after the first read.
        BinaryRowWriter writer = new BinaryRowWriter(row, values.length, new MemoryHolder.TrackMemoryHolder(null));
        // A field written twice keeps its last value.
        BinaryWriter.write(writer, 8, "first", STRING);
        for (int i = 0; i < values.length; i++) {
            // Index 8 is written again here with the accented hello, so the read must show the
            // second value, not "first".
            BinaryWriter.write(writer, i, values[i], TYPES.get(i));
        }
        assertEquals(expected(), read(row, TYPES));
        assertTrue(HeapMemorySegmentPool.ON_HEAP.getUsedBytes() > usedBefore);

        // reset is expected to mark every field null again while the row stays writable, as the
        // write to index 3 shows.
        writer.reset();
        for (int i = 0; i < values.length; i++) {
            assertTrue(row.isNullAt(i));
        }
        BinaryWriter.write(writer, 3, 42, INT32);
        assertEquals(42, row.getInt(3));

        // The row's segments are freed through a fresh holder, after which the pool count must be
        // exactly back at usedBefore.
        new MemoryHolder.TrackMemoryHolder(null).free(row.getSegments());
        assertEquals(usedBefore, HeapMemorySegmentPool.ON_HEAP.getUsedBytes());
    }

    /** Sets the values on a row of the table that keeps them in a GenericRow and on one that keeps them in a BinaryRow. */
    static void assertSameInBinaryRow(ArrowTable table, Supplier<Object[]> namesAndValues) {
        // Both rows use the same table, operation INSERT and flag true; only the memory holder
        // differs.
        ArrowRow generic = new ArrowRow(table, IngestionV2.OperationType.INSERT, true, MemoryHolder.NOOP_MEMORY_HOLDER);
        ArrowRow binary = new ArrowRow(table, IngestionV2.OperationType.INSERT, true, new MemoryHolder.TrackMemoryHolder(null));
        for (ArrowRow row : Arrays.asList(generic, binary)) {
            // The supplier is called once per row, so the two rows never share a mutable value
            // such as a map.
            Object[] values = namesAndValues.get();
            for (int i = 0; i < values.length; i += 2) {
                row.setValue((String) values[i], values[i + 1]);
            }
        }
        List<DataType> types = new ArrayList<>();
        // Types come from the table's stream schema, copied with nullable set to true, so both
        // rows are read with the same getters, including columns a call leaves unset.
        table.getStreamSchema().getDataFieldsList().forEach(field -> types.add(field.getType().toBuilder().setNullable(true).build()));
        List<Object> fromGeneric = read(asInternalRow(generic), types);
        List<Object> fromBinary = read(asInternalRow(binary), types);
        // The two rows are compared with each other rather than with fixed values.
        assertEquals(fromGeneric, fromBinary);
        // The binary row must report a positive memory size after the writes.
        assertTrue(binary.getMemorySize() > 0);
    }

    @Test
    void arrowRowWithMemorySupportReadsTheValuesItWasSet() {
        ArrowTable flat = new ArrowTable(new ArrowIGSTableMeta(1L, "mock-db", "mock-tbl-pk",
                MockStreamMeta.getTableMeta(Ingestion.IGSTableType.ACID)));
        // Covers col1 to col20 of the ACID mock table, with Java forms such as java.sql.Date, a
        // long, java.sql.Timestamp, Duration, Period, float[] and a Roaring64NavigableMap.
        assertSameInBinaryRow(flat, () -> new Object[]{"col1", 1, "col2", true, "col3", (byte) -7, "col4", (short) 300,
                "col5", 1L << 40, "col6", 1.5f, "col7", -2.25d, "col8", new BigDecimal("12345678.91"),
                "col9", "abcdefg", "col10", "varchar", "col11", "string".getBytes(), "col12", new byte[]{0, 1, -1},
                "col13", java.sql.Date.valueOf("1969-12-31"), "col14", 1700000000123456L,
                "col15", java.sql.Timestamp.valueOf("2024-02-29 12:34:56.789012"), "col16", "{\"a\":1}",
                "col17", Duration.ofMillis(90061001), "col18", Period.of(1, 2, 0), "col19", new float[]{1f, -2.5f, 3f},
                "col20", Roaring64NavigableMap.bitmapOf(3L, 1L << 40)});
        // A second pass sets only three columns: col11 to null, and col20 as the text {1,5}
        // instead of a bitmap object.
        assertSameInBinaryRow(flat, () -> new Object[]{"col1", 2, "col11", null, "col20", "{1,5}"});

        ArrowTable nested = new ArrowTable(new ArrowIGSTableMeta(1L, "mock-db-struct", "mock-tbl-common-struct",
                MockStructStreamMeta.getTableMeta(Ingestion.IGSTableType.NORMAL)));
        // Nested columns get a list, a map with a null value, a map with list keys, nested
        // Object[] arrays, col6 as a map keyed by its inner names, and a list of dates.
        assertSameInBinaryRow(nested, () -> {
            Map<Object, Object> col3 = new LinkedHashMap<>();
            col3.put("k1", "v1");
            col3.put("k2", null);
            Map<Object, Object> col5 = new LinkedHashMap<>();
            col5.put(Arrays.asList("a", "b"), "ab");
            Map<String, Object> col6 = new LinkedHashMap<>();
            col6.put("col6StructInternal1", "s");
            col6.put("col6StructInternal3", Arrays.asList("deep"));
            return new Object[]{"col1", 1, "col2", Arrays.asList(1L, 2L, 3L), "col3", col3,
                    "col4", new Object[]{Arrays.asList("x", "y"), new Object[0]}, "col5", col5, "col6", col6,
                    "col7", new Object[]{"only"}, "col8", Arrays.asList(java.sql.Date.valueOf("2000-01-01"))};
        });
    }

    /** ArrowRow reads like a row but is not one; its getters are all the field getters call. */
    static InternalRow asInternalRow(ArrowRow row) {
        // Every method called on the proxy is invoked on the ArrowRow with the same arguments, so
        // read can use the InternalRow field getters on it.
        return (InternalRow) Proxy.newProxyInstance(InternalRow.class.getClassLoader(), new Class<?>[]{InternalRow.class},
                (proxy, method, args) -> method.invoke(row, args));
    }
}
