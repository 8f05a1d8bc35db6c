/*
 * Wraps an Iceberg GenericRecord as a client Row: values set by column name or index are converted
 * from client Java types into the types Iceberg's generic Parquet writer takes, then stored at the
 * column's position. IcebergSchema supplies the column position, the Iceberg field and the
 * original DataType; the DataType picks the conversion and the Iceberg type steers recursion into
 * list, map and struct children. The Record methods delegate straight to the inner record, so a
 * writer reads the converted values. complexTypePreCheck turns on recursive conversion of array
 * and map elements, and isCzBitmapType adds a leading marker byte to serialized bitmaps.
 */
package com.elveria.platform.storage.adapt.parquet;

import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.util.DateUtil;
import com.elveria.platform.util.TimestampUtil;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.StructTypeInfo;
import cz.calvadex.VectorTypeInfo;
import com.google.common.base.Preconditions;
import org.apache.iceberg.data.GenericRecord;
import org.apache.iceberg.data.Record;
import org.apache.iceberg.types.Type;
import org.apache.iceberg.types.Types;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.Period;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.roaringbitmap.longlong.Roaring64NavigableMap;

public class IcebergRow implements Row, Record {
    private final IcebergSchema icebergSchema;
    private final GenericRecord record;
    private final boolean complexTypePreCheck;
    private final boolean isCzBitmapType;

    /**
     * The schema is shared across rows, while each row gets its own empty GenericRecord built from
     * that schema.
     */
    public IcebergRow(final IcebergSchema icebergSchema, boolean complexTypePreCheck, boolean isCzBitmapType) {
        this.complexTypePreCheck = complexTypePreCheck;
        this.isCzBitmapType = isCzBitmapType;
        this.icebergSchema = icebergSchema;
        this.record = GenericRecord.create(icebergSchema.getSchema());
    }

    @Override
    public void setValue(final String columnName, final Object value) {
        // getColumnIndex tries an exact name, then a case-folded one, and throws
        // IllegalArgumentException for an unknown name.
        int columnIndex = this.icebergSchema.getColumnIndex(columnName);
        setValue(columnIndex, value);
    }

    @Override
    public void setValue(int columnIndex, Object value) {
        addObject(columnIndex, value);
    }


    private void checkColumnExists(final Types.NestedField column) {
        if (column == null) {
            throw new IllegalArgumentException("Column name isn't present in the table's schema");
        }
    }

    /**
     * Looks up the field and original DataType for the position, rejects null for non-nullable
     * columns, converts the value, then stores it at the same position in the record. An index
     * outside the column count throws from the schema's list lookup before any check here.
     */
    private void addObject(final int columnIndex, Object value) {
        Types.NestedField field = icebergSchema.getColumnByIndex(columnIndex);
        DataType dataType = icebergSchema.getColumnOriginalTypeByIndex(columnIndex);
        checkColumnExists(field);
        if(value == null && !dataType.getNullable()) {
            throw new UnsupportedOperationException(String.format("not nullable field [%s] set with null value.", field.name()));
        }
        value = castRowValueToInput(field.name(), dataType, value, field.type());
        this.record.set(columnIndex, value);
    }


    /**
     * Converts one value by the category of its DataType, recursing with the child DataType and
     * matching Iceberg child type for arrays, maps and structs. Null passes through as null only
     * for nullable types. A ClassCastException from an input of the wrong Java type becomes
     * IllegalArgumentException naming the column; every other failure, including the exceptions
     * thrown inside this method and those from nested calls, is wrapped in RuntimeException.
     */
    private Object castRowValueToInput(String columnName, DataType dataType, Object value, Type outputType) {
        if(value == null && !dataType.getNullable()) {
            throw new UnsupportedOperationException(String.format("not nullable field [%s] set with null value.", columnName));
        }
        if(value == null) return null;
        try {
            switch (dataType.getCategory()) {
                case BOOLEAN:
                    return (Boolean) value;
                case INT8:
                    // Byte and Short are widened to int; any other boxed type fails the cast and
                    // is reported as a type mismatch.
                    return ((Byte) value).intValue();
                case INT16:
                    return ((Short) value).intValue();
                case INT32:
                    return (Integer) value;
                case INT64:
                    return (Long) value;
                case FLOAT32:
                    return (Float) value;
                case FLOAT64:
                    return (Double) value;
                case DECIMAL: {
                    if (dataType.hasDecimalTypeInfo()) {
                        // Precision and scale are read through String.valueOf and parsed, giving
                        // plain ints whatever type the type info returns.
                        int precision = Integer.parseInt(String.valueOf(dataType.getDecimalTypeInfo().getPrecision()));
                        int scale = Integer.parseInt(String.valueOf(dataType.getDecimalTypeInfo().getScale()));
                        BigDecimal newValue = (BigDecimal) value;
                        // An exact precision and scale match passes through; otherwise the scale
                        // is forced with HALF_UP and the result rejected if it has more digits
                        // than the precision. Example with precision 5, scale 2: 123.456 becomes
                        // 123.46 (5 digits) and is kept, while 1234.5 becomes 1234.50 (6 digits)
                        // and overflows.
                        if (newValue.precision() == precision && newValue.scale() == scale) {
                            return newValue;
                        } else {
                            newValue = newValue.setScale(scale, RoundingMode.HALF_UP);
                            if (newValue.precision() > precision) {
                                throw new RuntimeException("decimal value overflow");
                            }
                            return newValue;
                        }
                    } else {
                        throw new UnsupportedOperationException("Decimal dataType not has decimalTypeInfo." + dataType);
                    }
                }
                case VARCHAR:
                case CHAR: {
                    //set value 时需要调整 varchar char value 长度, char 大于部分直接截断
                    int length = dataType.getCategory() == DataTypeCategory.CHAR
                            ? Integer.parseInt(String.valueOf(dataType.getCharTypeInfo().getLength()))
                            : Integer.parseInt(String.valueOf(dataType.getVarCharTypeInfo().getLength()));
                    // Example with length 3: "abcdef" is stored as "abc" for both CHAR and
                    // VARCHAR; shorter strings are kept as given, not padded.
                    String valueString = (String) value;
                    if (length < valueString.length()) {
                        value = valueString.substring(0, length);
                    }
                    return (String) value;
                }
                case STRING:
                case JSON:
                    if (value instanceof String) {
                        return (String) value;
                    } else if (value instanceof byte[]) {
                        // Byte arrays are decoded with the JVM default charset.
                        return new String((byte[]) value);
                    } else {
                        throw new UnsupportedOperationException("String dataType only support java.String or java.byte[]. value class type: " + value.getClass());
                    }
                case BINARY:
                    // ByteBuffer.wrap does not copy, so later changes to the caller's array show
                    // in the stored value.
                    return ByteBuffer.wrap((byte[]) value);
                case VECTOR_TYPE:
                    // Returns the packed byte array built by VectorTypeUtil, which also checks the
                    // vector's length against its dimension.
                    return VectorTypeUtil.convertVector(dataType, value);
                case BITMAP: {
                    // byte input is handled as its string form
                    if (value instanceof byte[]) {
                        value = new String((byte[]) value);
                    }

                    Roaring64NavigableMap roaring64Bitmap;
                    if (value instanceof String) {
                        String bitmapString = (String) value;
                        // Braces are optional: "{1,2,3}" and "1,2,3" give the same bitmap, "{}"
                        // gives an empty one, and "{null}" counts as null.
                        if (bitmapString.startsWith("{") && bitmapString.endsWith("}")) {
                            bitmapString = bitmapString.substring(1, bitmapString.length() - 1);
                        }
                        if (bitmapString.isEmpty()) {
                            //Empty Bitmap
                            roaring64Bitmap = new Roaring64NavigableMap();
                        } else if (bitmapString.equalsIgnoreCase("null")) {
                            //the text 'null' means a null value
                            return castRowValueToInput(columnName, dataType, null, outputType);
                        } else {
                            //not null bitmap
                            String[] strs = bitmapString.split(",");
                            // Each comma-separated part must parse as a long; a space around a
                            // number makes parseLong throw, and that error is wrapped in
                            // RuntimeException.
                            long[] bitmaps = Arrays.stream(strs).mapToLong(Long::parseLong).toArray();
                            roaring64Bitmap = Roaring64NavigableMap.bitmapOf(bitmaps);
                        }
                    } else {
                        roaring64Bitmap = (Roaring64NavigableMap) value;
                    }

                    // The serialized size only presizes the stream; with the marker byte added the
                    // stream grows past it.
                    int size = (int) roaring64Bitmap.serializedSizeInBytes();
                    byte[] bytes;
                    try (ByteArrayOutputStream bas = new ByteArrayOutputStream(size)) {
                        DataOutput out = new DataOutputStream(bas);
                        // With this flag one extra byte precedes the portable serialization, so a
                        // reader must skip it before deserializing the bitmap.
                        if (isCzBitmapType) out.writeByte(0xff); //ff: bitmap magic
                        roaring64Bitmap.serializePortable(out);
                        bytes = bas.toByteArray();
                    } catch (Throwable t) {
                        throw new IllegalStateException("Failed to serialize given bitmap", t);
                    }

                    ByteBuffer buffer = ByteBuffer.wrap(bytes);
                    return buffer;
                }
                case DATE:
                    if (value instanceof Integer) {
                        // value is days since epoch; reject days outside the supported range
                        DateUtil.checkDateWithinRange((Integer)value);
                        return LocalDate.ofEpochDay((Integer) value);
                    } else if (value instanceof Long) {
                        // A Long day count is narrowed to int with intValue before the same range
                        // check as the Integer case.
                        Integer finalValue = Long.valueOf((Long) value).intValue();
                        DateUtil.checkDateWithinRange(finalValue);
                        return LocalDate.ofEpochDay(finalValue);
                    } else {
                        // Any other input must be java.sql.Date; toLocalDate takes its date fields
                        // as seen in the JVM default time zone.
                        return ((Date) value).toLocalDate();
                    }
                case TIMESTAMP_LTZ: {
                    Timestamp timestamp = null;
                    if (value instanceof Long) {
                        // Long input goes through TimestampUtil.microsToTimestamp; any other input
                        // must be a java.sql.Timestamp.
                        timestamp = TimestampUtil.microsToTimestamp((Long) value);
                    } else {
                        timestamp = (Timestamp) value;
                    }
                    // The instant is kept and only the offset comes from the JVM default time
                    // zone, so the stored offset depends on where the writer runs.
                    return OffsetDateTime.ofInstant(timestamp.toInstant(), TimeZone.getDefault().toZoneId());
                }
                case TIMESTAMP_NTZ: {
                    Timestamp timestamp = null;
                    if (value instanceof Long) {
                        timestamp = TimestampUtil.microsToTimestamp((Long) value);
                    } else {
                        timestamp = (Timestamp) value;
                    }
                    // toLocalDateTime reads the wall-clock time in the JVM default zone, and no
                    // zone is stored with it.
                    return timestamp.toLocalDateTime();
                }
                case INTERVAL_DAY_TIME:
                    if (value instanceof Duration) {
                        // Duration is stored as whole milliseconds and toMillis drops finer parts,
                        // e.g. 1.5 ms becomes 1; a Long is taken as already in the stored unit.
                        return ((Duration) value).toMillis();
                    }
                    return (Long) value;
                case INTERVAL_YEAR_MONTH:
                    if (value instanceof Period) {
                        // A Period becomes total months as an int, e.g. 1 year 2 months gives 14;
                        // any days in the Period are ignored.
                        return Long.valueOf(((Period) value).toTotalMonths()).intValue();
                    }
                    return (Integer) value;
                case ARRAY: {
                    List<Object> list;
                    if (value instanceof List) {
                        list = (List<Object>) value;
                    } else {
                        Preconditions.checkArgument(value.getClass().isArray());
                        list = Arrays.asList((Object[]) value); // primitive arrays are not supported
                    }
                    if(complexTypePreCheck) {
                        DataType childDataType = dataType.getArrayTypeInfo().getElementType();
                        // Elements are converted in place with list.set, so a List input is
                        // changed and must support set; for an object array, Arrays.asList writes
                        // the results back into the caller's array.
                        for (int i = 0; i < list.size(); i++) {
                            list.set(i, castRowValueToInput(columnName, childDataType, list.get(i), outputType.asListType().elementType()));
                        }
                    }
                    return list;
                }
                case MAP: {
                    // Without the precheck the map is stored as given, with no key or value
                    // conversion.
                    Map<Object, Object> map = (Map<Object, Object>) value;
                    if(complexTypePreCheck) {
                        //only check if key changed
                        DataType keyType = dataType.getMapTypeInfo().getKeyType();
                        DataType valueType = dataType.getMapTypeInfo().getValueType();

                        boolean rebuildMap = false;
                        // The first pass only looks for a key that conversion would change, since
                        // keys cannot be replaced in place; e.g. a CHAR(2) key "abc" becomes "ab"
                        // and forces a rebuild.
                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            Object newKey = castRowValueToInput(columnName, keyType, entry.getKey(), outputType.asMapType().keyType());
                            if(!Objects.equals(newKey, entry.getKey())) {
                                rebuildMap = true;
                                break;
                            }
                        }
                        if(rebuildMap) {
                            // Keys that convert to equal values collapse into one entry, the later
                            // one in iteration order winning.
                            Map<Object, Object> newMap = new HashMap<>();
                            for (Map.Entry<?, ?> entry : map.entrySet()) {
                                newMap.put(
                                        castRowValueToInput(columnName, keyType, entry.getKey(), outputType.asMapType().keyType()),
                                        castRowValueToInput(columnName, valueType, entry.getValue(), outputType.asMapType().valueType()));
                            }
                            return newMap;
                        }
                        // When no key changes, values are replaced through Map.Entry.setValue,
                        // which mutates the caller's map and needs a map that supports it.
                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            ((Map.Entry) entry).setValue(castRowValueToInput(columnName, valueType, entry.getValue(), outputType.asMapType().valueType()));
                        }
                        return map;
                    }
                    return map;
                }
                case STRUCT: {
                    List<StructTypeInfo.Field> structFields = dataType.getStructTypeInfo().getFieldsList();
                    Object[] array = null;
                    // Map input is matched by field name: a missing name gives null, which then
                    // fails for a non-nullable field, and extra keys are ignored.
                    if (value instanceof Map) {
                        array = new Object[structFields.size()];
                        Map<?, ?> structMap = (Map<?, ?>) value;

                        GenericRecord recordNew = GenericRecord.create(outputType.asStructType());
                        for (int i = 0; i < array.length; i++) {
                            String name = structFields.get(i).getName();
                            DataType structChildDataType = structFields.get(i).getType();
                            recordNew.set(i, castRowValueToInput(name, structChildDataType, structMap.get(name), outputType.asStructType().fields().get(i).type()));
                        }
                        return recordNew;
                    } else if (value.getClass().isArray()) {
                        array = (Object[]) value;
                    } else  {
                        array = ((List)value).toArray(new Object[]{});
                    }
                    // Array or list input is positional and must hold exactly one value per struct
                    // field.
                    Preconditions.checkArgument(array.length == structFields.size(), "Input array/list size does not equal struct field count");
                    GenericRecord recordNew = GenericRecord.create(outputType.asStructType());
                    // Field i of the DataType is paired with field i of the Iceberg struct, so
                    // both must list their fields in the same order.
                    for (int i = 0; i < array.length; i++) {
                        String name = structFields.get(i).getName();
                        DataType structChildDataType = structFields.get(i).getType();
                        recordNew.set(i, castRowValueToInput(name, structChildDataType, array[i], outputType.asStructType().fields().get(i).type()));
                    }
                    return recordNew;
                }
                default:
                    throw new UnsupportedOperationException("not support dataType: " + dataType);
            }
        } catch (ClassCastException e) {
            // The message embeds the value's toString and the full DataType.
            throw new IllegalArgumentException(String.format("Value type does not match column type %s for column %s with target value %s",
                    dataType, columnName, value));
        } catch (Throwable t){
            throw new RuntimeException(t);
        }
    }

    /**
     * Packs vector input into bytes: one byte per element for I8 and four little-endian bytes per
     * element for I32 and F32.
     */
    static class VectorTypeUtil {
        static void checkDimension(int arrayLength, int dimension) {
            Preconditions.checkArgument(arrayLength == dimension, "Vector lengths do not match, input:%d, dimension:%d", arrayLength, dimension);
        }

        static byte[] convertVector(DataType vectorType, Object value) {
            VectorTypeInfo vectorTypeInfo = vectorType.getVectorInfo();
            int dim = (int)vectorTypeInfo.getDimension();
            byte[] vector = null;
            // Only the primitive or boxed array matching the number type is accepted; any other
            // input or number type leaves vector null and is rejected below.
            switch (vectorTypeInfo.getNumberType()) {
                case I8:
                    if (value instanceof byte[]) {
                        // A byte[] for I8 is returned as is, without copying.
                        vector = (byte[]) value;
                        checkDimension(vector.length, dim);
                    } else if (value instanceof Byte[]) {
                        Byte[] tmp = (Byte[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim];
                        for (int i = 0; i < dim; i++) {
                            writeInt8BitsToArray(vector, i, tmp[i]);
                        }
                    }
                    break;
                case I32:
                    if (value instanceof int[]) {
                        int[] tmp = (int[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim * 4];
                        for (int i = 0; i < dim; i++) {
                            writeInt32BitsToArray(vector, i * 4, tmp[i]);
                        }
                    } else if (value instanceof Integer[]) {
                        Integer[] tmp = (Integer[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim * 4];
                        for (int i = 0; i < dim; i++) {
                            writeInt32BitsToArray(vector, i * 4, tmp[i]);
                        }
                    }
                    break;
                case F32:
                    if (value instanceof float[]) {
                        float[] tmp = (float[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim * 4];
                        for (int i = 0; i < dim; i++) {
                            // Floats are stored by their IEEE 754 bit pattern, e.g. 1.0f has bits
                            // 0x3F800000 and is written as 00 00 80 3F.
                            writeInt32BitsToArray(vector, i * 4, Float.floatToIntBits(tmp[i]));
                        }
                    } else if (value instanceof Float[]) {
                        Float[] tmp = (Float[]) value;
                        checkDimension(tmp.length, dim);
                        vector = new byte[dim * 4];
                        for (int i = 0; i < dim; i++) {
                            writeInt32BitsToArray(vector, i * 4, Float.floatToIntBits(tmp[i]));
                        }
                    }
                    break;
            }
            if(vector == null) {
                throw new IllegalArgumentException("Invalid vector input: " + value);
            }
            return vector;
        }

        static void writeInt8BitsToArray(byte[] array, int offset, byte bits) {
            array[offset] = (byte)bits;
        }

        /**
         * Writes the low byte first: 0x01020304 becomes 04 03 02 01 in positions offset to offset
         * + 3.
         */
        static void writeInt32BitsToArray(byte[] array, int offset, int bits) {
            array[offset] = (byte) (bits & 0xFF);
            array[offset + 1] = (byte) (bits >> 8 & 0xFF);
            array[offset + 2] = (byte) (bits >> 16 & 0xFF);
            array[offset + 3] = (byte) (bits >> 24 & 0xFF);
        }
    }

    @Override
    public Types.StructType struct() {
        return this.record.struct();
    }

    @Override
    public Object getField(String name) {
        return this.record.getField(name);
    }

    @Override
    public void setField(String name, Object value) {
        // Unlike setValue, setField and set store the value as given, with no conversion or null
        // check.
        this.record.setField(name, value);
    }

    @Override
    public Object get(int pos) {
        return record.get(pos);
    }

    @Override
    public Record copy() {
        // Both copy methods return a copy of the inner GenericRecord, not an IcebergRow.
        return this.record.copy();
    }

    @Override
    public Record copy(Map<String, Object> overwriteValues) {
        return this.record.copy(overwriteValues);
    }

    @Override
    public int size() {
        return this.record.size();
    }

    @Override
    public <T> T get(int pos, Class<T> javaClass) {
        return record.get(pos, javaClass);
    }

    @Override
    public <T> void set(int pos, T value) {
        record.set(pos, value);
    }

    @Override
    public <T extends WriteOperation> T getWriteOperation() {
        return null;
    }
}
