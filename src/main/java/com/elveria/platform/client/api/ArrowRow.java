/*
 * ArrowRow gathers the column values of one row for a write operation against an ArrowTable.
 * setValue resolves the column, checks nullability and converts the value through
 * castRowValueToInput, which also adds to the rowSize and offsetSize estimates. The value is then
 * stored either through a BinaryRowWriter into a BinaryRow backed by MemoryHolder segments or
 * straight into a GenericRow, depending on memorySupport(). columnsBitSet records which columns
 * were assigned, and isNullAt and validate rely on it. Pooled rows start empty from buildReuseRow,
 * get a table through resetRowMeta, and release their memory through clean.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.arrow.ArrowSchema;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.catalyst.data.BinaryRow;
import com.elveria.platform.catalyst.data.DataGetters;
import com.elveria.platform.catalyst.data.GenericRow;
import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;
import com.elveria.platform.catalyst.data.InternalRow;
import com.elveria.platform.catalyst.data.Timestamp;
import com.elveria.platform.catalyst.memory.MemoryHolder;
import com.elveria.platform.catalyst.memory.MemorySegment;
import com.elveria.platform.catalyst.writer.BinaryRowWriter;
import com.elveria.platform.catalyst.writer.BinaryWriter;
import com.elveria.platform.client.RowCreate;
import com.elveria.platform.util.DateUtil;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.StructTypeInfo;
import cz.calvadex.TimestampUnit;
import cz.calvadex.VectorTypeInfo;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.common.base.Preconditions;
import org.apache.arrow.vector.types.pojo.Field;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.time.Duration;
import java.time.Period;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.roaringbitmap.longlong.Roaring64NavigableMap;

/**
 * The typed getters delegate to the backing row without consulting columnsBitSet, so readers
 * should check isNullAt first; a column that was never set reports null there.
 */
public class ArrowRow implements WriteOperation, DataGetters, Row {

    private ArrowTable arrowTable;
    private ArrowSchema arrowSchema;

    private IngestionV2.OperationType operationType;
    /**
     * Bit i is set once column i has been assigned, even when the value was null; validate
     * compares its cardinality to the column count.
     */
    private BitSet columnsBitSet;
    // calculate rowSize to provide hit for the pooled memory management.
    private int rowSize;
    /**
     * Adds 8 for each variable-length value (VARCHAR, CHAR, STRING, JSON, BINARY) and is summed
     * with rowSize in getRowAllocSize.
     */
    private int offsetSize;
    private InternalRow internalRow;
    /**
     * When true, array elements and map keys and values are converted recursively; struct fields
     * are converted whether or not it is set.
     */
    private final boolean complexTypeRreCheck;
    /**
     * When true, serialized bitmaps get the extra tag byte 0xff written before the portable bitmap
     * bytes.
     */
    private final boolean isCzBitmapType;
    private final MemoryHolder memoryHolder;
    /**
     * Created only when the holder supports memory; it stays null for GenericRow-backed rows.
     */
    private BinaryRowWriter binaryRowWriter;

    public ArrowRow(ArrowTable arrowTable, IngestionV2.OperationType operationType, boolean complexTypeRreCheck,
        MemoryHolder memoryHolder) {
        // Bitmaps default to the Cz bitmap format.
        this(arrowTable, operationType, complexTypeRreCheck, true, memoryHolder);
    }

    public ArrowRow(ArrowTable arrowTable, IngestionV2.OperationType operationType, boolean complexTypeRreCheck,
        boolean isCzBitmapType, MemoryHolder memoryHolder) {
        // Only ACID tables accept UPDATE, UPSERT and similar operations; other table types allow
        // INSERT and INSERT_IGNORE alone, and anything else fails here with
        // IllegalArgumentException.
        Preconditions.checkArgument(arrowTable.getIgsTableType() == Ingestion.IGSTableType.ACID ||
                operationType == IngestionV2.OperationType.INSERT || operationType == IngestionV2.OperationType.INSERT_IGNORE,
            "Common or Cluster Table only support Insert Operation.");
        this.arrowTable = arrowTable;
        this.arrowSchema = arrowTable.getArrowSchema();
        this.operationType = operationType;
        this.columnsBitSet = new BitSet(arrowSchema.getColumnCount());
        this.complexTypeRreCheck = complexTypeRreCheck;
        this.isCzBitmapType = isCzBitmapType;
        this.memoryHolder = memoryHolder;
        // The storage choice made here must match the checks in addObject, getMemorySize and
        // clean, which branch on the same memorySupport() flag.
        if (memoryHolder.memorySupport()) {
            this.internalRow = new BinaryRow(arrowSchema.getColumnCount());
            this.binaryRowWriter = new BinaryRowWriter((BinaryRow) internalRow, arrowSchema.getColumnCount(),
                memoryHolder);
        } else {
            this.internalRow = new GenericRow(arrowSchema.getColumnCount());
        }
    }

    /**
     * Leaves table, schema, bit set and backing row null, so resetRowMeta has to run before any
     * setValue call or addObject fails on the null schema.
     */
    private ArrowRow(boolean complexTypeRreCheck, boolean isCzBitmapType, MemoryHolder memoryHolder) {
        this.complexTypeRreCheck = complexTypeRreCheck;
        this.isCzBitmapType = isCzBitmapType;
        this.memoryHolder = memoryHolder;
    }

    /**
     * Builds an empty pooled row whose table and operation are bound later by resetRowMeta.
     */
    public static ArrowRow buildReuseRow(boolean complexTypeRreCheck, boolean isCzBitmapType,
        MemoryHolder memoryHolder) {
        return new ArrowRow(complexTypeRreCheck, isCzBitmapType, memoryHolder);
    }

    private void checkColumnExists(Field field) {
        if (field == null) {
            throw new IllegalArgumentException("Column name isn't present in the table's schema");
        }
    }

    /**
     * Converts one value and stores it at columnIndex. The Arrow field drives the null check and
     * the original DataType drives the conversion and the binary encoding.
     */
    private void addObject(int columnIndex, Object value) {
        Field field = arrowSchema.getColumnByIndex(columnIndex);
        DataType dataType = arrowSchema.getColumnOriginalTypeByIndex(columnIndex);
        // A null field from the schema lookup becomes an IllegalArgumentException, so later steps
        // can rely on the field.
        checkColumnExists(field);
        // Rejects null on a non-nullable Arrow field. castRowValueToInput repeats the check
        // against the DataType, which also covers nested children.
        if (value == null && !field.isNullable()) {
            throw new UnsupportedOperationException(
                String.format("not nullable field [%s] set with null value.", field.getName()));
        }
        columnsBitSet.set(columnIndex);
        value = castRowValueToInput(field.getName(), dataType, value);
        if (memoryHolder.memorySupport()) {
            BinaryWriter.write(binaryRowWriter, columnIndex, value, dataType);
        } else {
            internalRow.setField(columnIndex, value);
        }

    }

    /**
     * Returns the value in the form the backing row expects and grows rowSize and offsetSize as a
     * side effect. It calls itself for array, map and struct children, so their sizes are counted
     * too. Any ClassCastException from a mismatched Java type becomes an IllegalArgumentException
     * naming the column.
     */
    private Object castRowValueToInput(String columnName, DataType dataType, Object value) {
        if (value == null && !dataType.getNullable()) {
            throw new UnsupportedOperationException(
                String.format("not nullable field [%s] set with null value.", columnName));
        }
        if (value == null) {
            return null;
        }
        try {
            switch (dataType.getCategory()) {
                case BOOLEAN:
                    // Fixed-width types add their byte width, for example INT16 adds 2 and INT64
                    // adds 8. The cast only checks the boxed type, so an Integer passed for an
                    // INT64 column fails rather than widening.
                    rowSize++;
                    return (Boolean) value;
                case INT8:
                    rowSize++;
                    return (Byte) value;
                case INT16:
                    rowSize += 2;
                    return (Short) value;
                case INT32:
                    rowSize += 4;
                    return (Integer) value;
                case INT64:
                    rowSize += 8;
                    return (Long) value;
                case FLOAT32:
                    rowSize += 4;
                    return (Float) value;
                case FLOAT64:
                    rowSize += 8;
                    return (Double) value;
                // DECIMAL always counts 16 bytes whatever its precision. A type without decimal
                // info is rejected after the count has already been added.
                case DECIMAL:
                    rowSize += 16;
                    if (dataType.hasDecimalTypeInfo()) {
                        return (BigDecimal) value;
                    } else {
                        throw new UnsupportedOperationException(
                            "Decimal dataType not has decimalTypeInfo." + dataType);
                    }
                case VARCHAR:
                case CHAR: {
                    // Strings longer than the declared length are cut to it. For VARCHAR(5) and
                    // "abcdefgh" the stored value is "abcde", rowSize grows by 5 and offsetSize by
                    // 8. Length counts UTF-16 chars, not encoded bytes.
                    int length = dataType.getCategory() == DataTypeCategory.CHAR ?
                        Integer.parseInt(String.valueOf(dataType.getCharTypeInfo().getLength())) :
                        Integer.parseInt(String.valueOf(dataType.getVarCharTypeInfo().getLength()));
                    String varcharString = (String) value;
                    if (length < varcharString.length()) {
                        value = varcharString.substring(0, length);
                    }
                    rowSize += ((String) value).length();
                    offsetSize += 8;
                    return (String) value;
                }
                // STRING and JSON accept either a String or raw bytes and pass both through
                // unchanged. Any other class is rejected with UnsupportedOperationException rather
                // than the cast-failure message.
                case STRING:
                case JSON:
                    if (value instanceof String) {
                        rowSize += ((String) value).length();
                        offsetSize += 8;
                        return (String) value;
                    }
                    if (value instanceof byte[]) {
                        rowSize += ((byte[]) value).length;
                        offsetSize += 8;
                        return (byte[]) value;
                    }
                    throw new UnsupportedOperationException(
                        "String dataType only support java.String or java.byte[]. value class type: "
                            + value.getClass());
                // Anything other than byte[] raises ClassCastException, which the catch below
                // reports as a type mismatch.
                case BINARY:
                    rowSize += ((byte[]) value).length;
                    offsetSize += 8;
                    return (byte[]) value;
                // Size comes from dimension times element width. convertVector enforces that the
                // input length equals the declared dimension.
                case VECTOR_TYPE: {
                    rowSize += VectorTypeUtil.computeVectorSize(dataType);
                    return VectorTypeUtil.convertVector(dataType, value);
                }
                // Accepts raw bytes, text such as "{1,2,3}" or "1,2,3", or a
                // Roaring64NavigableMap. Byte input is decoded with the platform default charset.
                // "{}" or "" gives an empty bitmap, and "null" in any case is handled as a Java
                // null. Bitmap values add nothing to rowSize or offsetSize.
                case BITMAP: {
                    if (value instanceof byte[]) {
                        value = new String((byte[]) value);
                    }

                    Roaring64NavigableMap roaring64Bitmap;
                    if (value instanceof String) {
                        String bitmapString = (String) value;
                        if (bitmapString.startsWith("{") && bitmapString.endsWith("}")) {
                            bitmapString = bitmapString.substring(1, bitmapString.length() - 1);
                        }
                        if (bitmapString.isEmpty()) {
                            roaring64Bitmap = new Roaring64NavigableMap();
                        } else {
                            if (bitmapString.equalsIgnoreCase("null")) {
                                // Re-entering with null returns null for a nullable type and
                                // throws for a non-nullable one.
                                return castRowValueToInput(columnName, dataType, null);
                            }
                            // Each element must parse with Long.parseLong, so "1, 2" with a space
                            // raises NumberFormatException. The catch below only handles
                            // ClassCastException, so that exception passes through unchanged.
                            String[] strs = bitmapString.split(",");
                            long[] bitmaps = Arrays.stream(strs).mapToLong(Long::parseLong).toArray();
                            roaring64Bitmap = Roaring64NavigableMap.bitmapOf(bitmaps);
                        }
                    } else {
                        roaring64Bitmap = (Roaring64NavigableMap) value;
                    }
                    // Only a capacity hint for the stream; the output is one byte longer when the
                    // tag byte is written.
                    final int size = (int) roaring64Bitmap.serializedSizeInBytes();
                    try (ByteArrayOutputStream bas = new ByteArrayOutputStream(size)) {
                        final DataOutput out = new DataOutputStream(bas);
                        // Prefix the bitmap bytes with a tag byte
                        if (isCzBitmapType) {
                            out.writeByte(0xff);
                        }
                        roaring64Bitmap.serializePortable(out);
                        return bas.toByteArray();
                    } catch (Throwable t) {
                        throw new IllegalStateException("Failed to serialize given bitmap", t);
                    }
                }
                // DATE values are epoch days. An Integer is range-checked as is. A Long is
                // narrowed with intValue before the check. Any other input must be java.sql.Date,
                // or the cast fails.
                case DATE: {
                    rowSize += 4;
                    if (value instanceof Integer) {
                        DateUtil.checkDateWithinRange((int) value);
                        return (int) value;
                    }
                    if (value instanceof Long) {
                        int finalValue = Long.valueOf((Long) value).intValue();
                        DateUtil.checkDateWithinRange(finalValue);
                        return finalValue;
                    }
                    return DateUtil.sqlDateToEpochDays((Date) value);
                }
                case TIMESTAMP_LTZ:
                case TIMESTAMP_NTZ: {
                    rowSize += 8;
                    // A Long is taken as microseconds only when the column unit is MICROSECONDS.
                    // Otherwise the value must be a java.sql.Timestamp, so a Long on any other
                    // unit ends in the type-mismatch error.
                    if ((value instanceof Long) && (dataType.getTimestampInfo().getTsUnit()
                        == TimestampUnit.MICROSECONDS)) {
                        return Timestamp.fromMicros((Long) value);
                    }
                    return Timestamp.fromSQLTimestamp((java.sql.Timestamp) value);
                }
                // A Duration becomes milliseconds, for example Duration.ofSeconds(90) gives 90000.
                // Any other value must already be a Long.
                case INTERVAL_DAY_TIME:
                    rowSize += 8;
                    if (value instanceof Duration) {
                        return ((Duration) value).toMillis();
                    } else {
                        return (Long) value;
                    }
                // A Period becomes total months, for example Period.of(1, 2, 10) gives 14, with
                // the days part dropped. Other values must be an Integer.
                case INTERVAL_YEAR_MONTH:
                    rowSize += 4;
                    if (value instanceof Period) {
                        return Long.valueOf(((Period) value).toTotalMonths()).intValue();
                    } else {
                        return (Integer) value;
                    }
                // Accepts an Object[] or a List. A primitive array such as int[] fails the cast.
                // With complexTypeRreCheck set, elements are converted in place, so an Object[]
                // passed in is modified. Without it, elements are stored unconverted and add
                // nothing to the size estimates.
                case ARRAY: {
                    Object[] data = null;
                    if (value.getClass().isArray()) {
                        data = (Object[]) value;
                    } else {
                        data = ((List<Object>) value).toArray(new Object[0]);
                    }
                    final DataType childDataType = dataType.getArrayTypeInfo().getElementType();
                    if (complexTypeRreCheck) {
                        for (int i = 0; i < data.length; ++i) {
                            data[i] = castRowValueToInput(columnName, childDataType, data[i]);
                        }
                    }
                    return data;
                }
                // With complexTypeRreCheck set, values are replaced in place on the caller's map
                // through entry.setValue. When the first key whose conversion changes it is found,
                // for example a VARCHAR(2) key "abc" that becomes "ab", the loop stops and a new
                // HashMap is built from every entry converted again.
                case MAP: {
                    final DataType keyType = dataType.getMapTypeInfo().getKeyType();
                    final DataType valueType = dataType.getMapTypeInfo().getValueType();
                    Map<?, ?> map = (Map<?, ?>) value;
                    if (complexTypeRreCheck) {
                        boolean rebuildMap = false;
                        for (Map.Entry entry : map.entrySet()) {
                            Object newKey = castRowValueToInput(columnName, keyType, entry.getKey());
                            if (!Objects.equals(newKey, entry.getKey())) {
                                rebuildMap = true;
                                break;
                            }
                            entry.setValue(castRowValueToInput(columnName, valueType, entry.getValue()));
                        }
                        if (rebuildMap) {
                            Map<Object, Object> newMap = new HashMap<>();
                            for (Map.Entry<?, ?> entry : map.entrySet()) {
                                newMap.put(castRowValueToInput(columnName, keyType, entry.getKey()),
                                    castRowValueToInput(columnName, valueType, entry.getValue()));
                            }
                            return newMap;
                        } else {
                            return map;
                        }
                    } else {
                        return map;
                    }
                }
                // Always converted. An array or list maps to fields by position and must match the
                // field count. A Map is read by field name, so a missing name yields null and
                // fails for a non-nullable field. Child errors report the struct field name, not
                // the column name.
                case STRUCT: {
                    List<StructTypeInfo.Field> structFields = dataType.getStructTypeInfo().getFieldsList();
                    Object[] rowData = null;
                    if (!(value instanceof Map)) {
                        if (value.getClass().isArray()) {
                            rowData = (Object[]) value;
                        } else {
                            rowData = ((List<Object>) value).toArray(new Object[0]);
                        }
                        Preconditions.checkArgument(rowData.length == structFields.size(),
                            "Input array/list size does not equal struct field count");
                        for (int i = 0; i < rowData.length; ++i) {
                            String name = structFields.get(i).getName();
                            DataType structChildDataType = structFields.get(i).getType();
                            rowData[i] = castRowValueToInput(name, structChildDataType, rowData[i]);
                        }
                        return rowData;
                    } else {
                        rowData = new Object[structFields.size()];
                        Map<?, ?> structMap = (Map<?, ?>) value;
                        for (int i = 0; i < rowData.length; ++i) {
                            String name = structFields.get(i).getName();
                            DataType structChildDataType = structFields.get(i).getType();
                            rowData[i] = castRowValueToInput(name, structChildDataType, structMap.get(name));
                        }
                        return rowData;
                    }
                }
                default:
                    throw new UnsupportedOperationException("not support dataType: " + dataType);
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(String
                .format("Value type does not match column type %s for column %s with target value %s", dataType,
                    columnName, value));
        }
    }

    @Override
    public boolean isNullAt(int columnIndex) {
        // True when the column was never set in this row or was set to null.
        return !columnsBitSet.get(columnIndex) || internalRow.isNullAt(columnIndex);
    }

    @Override
    public void setValue(String columnName, Object value) {
        int columnIndex = arrowSchema.getColumnIndex(columnName);
        setValue(columnIndex, value);
    }

    @Override
    public void setValue(int columnIndex, Object value) {
        addObject(columnIndex, value);
    }

    /**
     * INSERT, INSERT_IGNORE and UPSERT rows must assign every column; other operations may leave
     * columns unset. Setting one column twice still counts once.
     */
    public void validate() {
        switch (operationType) {
            case INSERT:
            case INSERT_IGNORE:
            case UPSERT:
                if (columnsBitSet.cardinality() != internalRow.getFieldCount()) {
                    throw new IllegalArgumentException("Insert/Upsert row must set all columns");
                }
                break;
            default:
                break;
        }
    }

    public IngestionV2.OperationType getOperationType() {
        return operationType;
    }

    public BitSet getColumnsBitSet() {
        return columnsBitSet;
    }

    @Override
    public boolean getBoolean(int pos) {
        return internalRow.getBoolean(pos);
    }

    @Override
    public byte getByte(int pos) {
        return internalRow.getByte(pos);
    }

    @Override
    public short getShort(int pos) {
        return internalRow.getShort(pos);
    }

    @Override
    public int getInt(int pos) {
        return internalRow.getInt(pos);
    }

    @Override
    public long getLong(int pos) {
        return internalRow.getLong(pos);
    }

    @Override
    public float getFloat(int pos) {
        return internalRow.getFloat(pos);
    }

    @Override
    public double getDouble(int pos) {
        return internalRow.getDouble(pos);
    }

    @Override
    public String getString(int pos) {
        return internalRow.getString(pos);
    }

    @Override
    public byte[] getStringBytes(int pos) {
        return internalRow.getStringBytes(pos);
    }

    @Override
    public int getDate(int pos) {
        return internalRow.getDate(pos);
    }

    @Override
    public BigDecimal getDecimal(int pos, int precision, int scale) {
        return internalRow.getDecimal(pos, precision, scale);
    }

    @Override
    public Timestamp getTimestamp(int pos) {
        return internalRow.getTimestamp(pos);
    }

    @Override
    public long getIntervalDayTime(int pos) {
        return internalRow.getIntervalDayTime(pos);
    }

    @Override
    public int getIntervalYearMonth(int pos) {
        return internalRow.getIntervalYearMonth(pos);
    }

    @Override
    public byte[] getBinary(int pos) {
        return internalRow.getBinary(pos);
    }

    @Override
    public InternalArray getArray(int pos) {
        return internalRow.getArray(pos);
    }

    @Override
    public InternalMap getMap(int pos) {
        return internalRow.getMap(pos);
    }

    @Override
    public InternalRow getRow(int pos, int numFields) {
        return internalRow.getRow(pos, numFields);
    }

    @Override
    public ArrowRow getWriteOperation() {
        return this;
    }

    /**
     * Reports the schema's row size, not anything measured from the values set on this row.
     */
    @Override
    public int getRemainedSize() {
        return arrowSchema.getRowSize();
    }

    /**
     * Estimate from the conversions: an INT64 plus the VARCHAR "abc" gives rowSize 8 + 3 = 11 and
     * offsetSize 8, so 19.
     */
    @Override
    public int getRowAllocSize() {
        return rowSize + offsetSize;
    }

    /**
     * With memory support this is the real size of the BinaryRow segments. It needs at least one
     * segment, because get() on the empty reduce result throws NoSuchElementException. Otherwise
     * it falls back to the estimate.
     */
    @Override
    public int getMemorySize() {
        if (memoryHolder.memorySupport()) {
            return Arrays.stream(((BinaryRow) internalRow).getSegments())
                    .map(MemorySegment::size)
                    .reduce(Integer::sum).get();
        }
        return getRowAllocSize();
    }

    @Override
    public ArrowTable getTable() {
        return arrowTable;
    }

    @Override
    public ArrowRow getRow() {
        return this;
    }

    /**
     * Volatile so a flag set by one thread is seen by others; nothing in this class clears it
     * again.
     */
    private volatile boolean poolStatus = false;

    @Override
    public void setPoolStatus() {
        poolStatus = true;
    }

    @Override
    public boolean getPoolStatus() {
        return poolStatus;
    }

    /**
     * Rebinds a pooled row to a table and operation. The operator name must match an OperationType
     * constant, or valueOf throws. The ACID rule of the constructor applies again. The same table
     * with the same schema keeps the existing buffers and only clears them, while a new table or
     * schema gets a fresh bit set and backing row.
     */
    @Override
    public Row resetRowMeta(TableApi table, RowCreate.Operator operator) {
        ArrowTable castTable = (ArrowTable) table;
        IngestionV2.OperationType operationType = IngestionV2.OperationType.valueOf(operator.name());
        Preconditions.checkArgument(castTable.getIgsTableType() == Ingestion.IGSTableType.ACID ||
                operationType == IngestionV2.OperationType.INSERT || operationType == IngestionV2.OperationType.INSERT_IGNORE,
            "Common or Cluster Table only support Insert Operation.");
        this.operationType = operationType;
        // Reference comparisons. The null test covers rows made by buildReuseRow, which have no
        // table yet.
        if (arrowTable == null || arrowTable != table || arrowSchema != ((ArrowTable) table).getArrowSchema()) {
            this.arrowTable = (ArrowTable) table;
            this.arrowSchema = arrowTable.getArrowSchema();
            this.columnsBitSet = new BitSet(arrowSchema.getColumnCount());
            if (memoryHolder.memorySupport()) {
                // An existing binaryRowWriter is kept; a new one is made only when none exists
                // yet.
                this.internalRow = new BinaryRow(arrowSchema.getColumnCount());
                if (binaryRowWriter == null) {
                    this.binaryRowWriter = new BinaryRowWriter((BinaryRow) internalRow, arrowSchema.getColumnCount(),
                            memoryHolder);
                }
            } else {
                this.internalRow = new GenericRow(arrowSchema.getColumnCount());
            }
        } else {
            // Reuse path: the bit set, row and writer are cleared so no value from the previous
            // use is reported as set.
            columnsBitSet.clear();
            internalRow.reset();
            if (binaryRowWriter != null) {
                binaryRowWriter.reset();
            }
        }
        // reset Basic data
        this.rowSize = 0;
        // Runs on both paths, so the size estimates start again from zero for each use.
        this.offsetSize = 0;
        return this;
    }

    /**
     * Acts only when memory support is on. It returns the row's segments to the holder and drops
     * all table state, so a cleaned row needs resetRowMeta before reuse. Rows without memory
     * support are left as they are.
     */
    @Override
    public void clean() {
        if (memoryHolder.memorySupport()) {
            if (internalRow != null) {
                internalRow.reset();
            }
            if (columnsBitSet != null) {
                columnsBitSet.clear();
            }
            // The segments are read here, before internalRow is set to null below.
            memoryHolder.free(((BinaryRow) internalRow).getSegments());
            this.arrowTable = null;
            this.arrowSchema = null;
            this.operationType = null;
            this.internalRow = null;
            this.binaryRowWriter = null;
            this.columnsBitSet = null;
            // reset Basic data
            this.rowSize = 0;
            this.offsetSize = 0;
        }
    }

    @Override
    public String toString() {
        return "ArrowRow{" +
            "arrowTable=" + arrowTable +
            ", arrowSchema=" + arrowSchema +
            ", operationType=" + operationType +
            ", columnsBitSet=" + columnsBitSet +
            ", rowSize=" + rowSize +
            ", offsetSize=" + offsetSize +
            ", internalRow=" + internalRow +
            ", complexTypeRreCheck=" + complexTypeRreCheck +
            ", poolStatus=" + poolStatus +
            '}';
    }

    /**
     * Sizes and encodes vector column values as flat byte arrays.
     */
    public static class VectorTypeUtil {

        /**
         * Bytes per vector are the dimension times the element width, for example F32 with
         * dimension 128 gives 512 and I8 with dimension 16 gives 16.
         */
        public static int computeVectorSize(DataType vectorType) {
            VectorTypeInfo vectorTypeInfo = vectorType.getVectorInfo();
            switch (vectorTypeInfo.getNumberType()) {
                case I8:
                    return vectorTypeInfo.getDimension();
                case I16:
                case F16:
                    return vectorTypeInfo.getDimension() * 2;
                case I32:
                case F32:
                    return vectorTypeInfo.getDimension() * 4;
                case I64:
                case F64:
                case BF64:
                    return vectorTypeInfo.getDimension() * 8;
                default:
                    throw new UnsupportedOperationException("Invalid vector type: " + vectorType);
            }
        }

        /**
         * Input length must equal the declared dimension exactly, or an IllegalArgumentException
         * reports both numbers.
         */
        static void checkDimension(int arrayLength, int dimension) {
            Preconditions.checkArgument(arrayLength == dimension,
                    "Vector lengths do not match, input:%d, dimension:%d", arrayLength, dimension);
        }

        /**
         * Only I8, I32 and F32 are encoded, from primitive or boxed arrays. Any other number type
         * or Java class leaves vector null and ends in IllegalArgumentException. A byte[] for I8
         * is returned as the same array, not copied.
         */
        static byte[] convertVector(DataType vectorType, Object value) {
            VectorTypeInfo vectorTypeInfo = vectorType.getVectorInfo();
            int dim = vectorTypeInfo.getDimension();
            byte[] vector = null;
            switch (vectorTypeInfo.getNumberType()) {
                case I8:
                    if (value instanceof byte[]) {
                        vector = (byte[]) value;
                        checkDimension(vector.length, dim);
                        break;
                    } else if (value instanceof Byte[]) {
                        Byte[] tmp = (Byte[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim];
                        for (int i = 0; i < dim; ++i) {
                            writeInt8BitsToArray(vector, i, tmp[i]);
                        }
                    }
                    break;
                case I32:
                    if (value instanceof int[]) {
                        int[] tmp = (int[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim * 4];
                        for (int i = 0; i < dim; ++i) {
                            writeInt32BitsToArray(vector, i * 4, tmp[i]);
                        }
                        break;
                    } else if (value instanceof Integer[]) {
                        Integer[] tmp = (Integer[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim * 4];
                        for (int i = 0; i < dim; ++i) {
                            writeInt32BitsToArray(vector, i * 4, tmp[i]);
                        }
                    }
                    break;
                case F32:
                    if (value instanceof float[]) {
                        float[] tmp = (float[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim * 4];
                        for (int i = 0; i < dim; ++i) {
                            // Floats are stored as their IEEE 754 bits from floatToIntBits, 4
                            // bytes each in little-endian order.
                            writeInt32BitsToArray(vector, i * 4, Float.floatToIntBits(tmp[i]));
                        }
                        break;
                    } else if (value instanceof Float[]) {
                        Float[] tmp = (Float[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim * 4];
                        for (int i = 0; i < dim; ++i) {
                            writeInt32BitsToArray(vector, i * 4, Float.floatToIntBits(tmp[i]));
                        }
                    }
                    break;
                default:
                    break;
            }
            if (vector == null) {
                throw new IllegalArgumentException("Invalid vector input: " + value);
            }
            return vector;
        }

        static void writeInt8BitsToArray(byte[] array, int offset, byte bits) {
            array[offset] = bits;
        }

        /**
         * Writes the int little-endian, lowest byte first: 0x01020304 becomes 04, 03, 02, 01 at
         * offset through offset + 3.
         */
        static void writeInt32BitsToArray(byte[] array, int offset, int bits) {
            array[offset] = (byte) (bits & 0xFF);
            array[offset + 1] = (byte) ((bits >> 8) & 0xFF);
            array[offset + 2] = (byte) ((bits >> 16) & 0xFF);
            array[offset + 3] = (byte) ((bits >> 24) & 0xFF);
        }
    }

}
