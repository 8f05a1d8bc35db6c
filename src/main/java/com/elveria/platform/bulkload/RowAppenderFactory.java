/*
 * Turns the rows of a bulk-load stream into one staged data file. create picks an appender by file
 * format; only Parquet is handled, and any other format throws. The Parquet appender converts each
 * ArrowRow, column by column and recursing into arrays, maps and structs, into an Iceberg
 * GenericRecord that matches the schema derived from the stream schema. It then hands the record
 * to an Iceberg Parquet FileAppender. String, json and binary values are checked against the byte
 * limits in the options as they are converted.
 */
package com.elveria.platform.bulkload;

import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.catalyst.data.DataGetters;
import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;
import com.elveria.platform.catalyst.data.InternalRow;
import com.elveria.platform.client.api.ArrowRow;
import com.elveria.platform.client.api.Row;

import cz.calvadex.DataType;
import cz.calvadex.FileFormatTypeOuterClass.FileFormatType;
import cz.calvadex.ingestion.v2.IngestionV2;
import org.apache.iceberg.Schema;
import org.apache.iceberg.data.GenericRecord;
import org.apache.iceberg.data.Record;
import org.apache.iceberg.data.parquet.GenericParquetWriter;
import org.apache.iceberg.io.FileAppender;
import org.apache.iceberg.io.OutputFile;
import org.apache.iceberg.parquet.Parquet;
import org.apache.iceberg.types.Type;
import org.apache.iceberg.types.Types;
import org.apache.iceberg.util.DateTimeUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the RowAppender of a staged file in the file format the server asked for.
 */
public final class RowAppenderFactory {

    private RowAppenderFactory() {
    }

    public static RowAppender create(OutputFile outputFile, ArrowTable table, FileFormatType fileFormat,
                                     RowAppender.Options options) throws IOException {
        switch (fileFormat) {
            case PARQUET:
                // Only the stream schema is taken from the table; the appender derives its Iceberg
                // schema from it.
                return new ParquetRowAppender(outputFile, table.getStreamSchema(), options);
            default:
                throw new UnsupportedOperationException("not support bulk load file format " + fileFormat);
        }
    }

    /**
     * Writes the ArrowRows of the stream's table as Iceberg records into a Parquet file whose schema
     * SchemaConverter builds from the stream schema.
     */
    private static class ParquetRowAppender implements RowAppender {
        private final IngestionV2.StreamSchema streamSchema;
        /**
         * Column i of this schema matches stream-schema field i, and append and toIcebergValue
         * index both by the same position.
         */
        private final Schema schema;
        private final RowAppender.Options options;
        private final FileAppender<Record> appender;
        /**
         * Counts the rows added through append; it is not read back from the Parquet writer.
         */
        private long recordCount = 0L;

        ParquetRowAppender(OutputFile outputFile, IngestionV2.StreamSchema streamSchema, RowAppender.Options options)
                throws IOException {
            this.streamSchema = streamSchema;
            this.schema = SchemaConverter.convertToIcebergSchema(streamSchema);
            this.options = options;
            // GenericParquetWriter::buildWriter makes the appender take Iceberg generic Records,
            // so each value must already be in the in-memory form that toIcebergValue produces.
            this.appender = Parquet.write(outputFile)
                    .schema(schema)
                    .createWriterFunc(GenericParquetWriter::buildWriter)
                    .build();
        }

        @Override
        public void append(Row... rows) throws IOException {
            for (Row row : rows) {
                // Because of this cast, only ArrowRow instances can be appended; any other Row
                // type fails with ClassCastException.
                ArrowRow arrowRow = (ArrowRow) row;
                GenericRecord record = GenericRecord.create(schema);
                for (int i = 0; i < streamSchema.getDataFieldsCount(); i++) {
                    IngestionV2.DataField field = streamSchema.getDataFields(i);
                    // Null is checked before conversion, so toIcebergValue never sees a null
                    // value. List elements and struct fields repeat the same check.
                    record.set(i, arrowRow.isNullAt(i) ? null
                            : toIcebergValue(field.getName(), arrowRow, i, field.getType(), schema.columns().get(i).type()));
                }
                appender.add(record);
                // The count goes up only after add returns, so a row whose conversion throws is
                // not counted, while rows before it in the same call are.
                recordCount++;
            }
        }

        /**
         * The value at pos, not null, in the in-memory form of the Iceberg generic Parquet writer.
         * Strings, json and binary values longer than the server's limits are refused.
         */
        private Object toIcebergValue(String columnName, DataGetters getters, int pos, DataType dataType, Type type) {
            switch (dataType.getCategory()) {
                case BOOLEAN:
                    return getters.getBoolean(pos);
                case INT8:
                    // Iceberg has no 8-bit or 16-bit integer type, so bytes and shorts are widened
                    // to int.
                    return (int) getters.getByte(pos);
                case INT16:
                    return (int) getters.getShort(pos);
                case INT32:
                    return getters.getInt(pos);
                case INT64:
                    return getters.getLong(pos);
                case FLOAT32:
                    return getters.getFloat(pos);
                case FLOAT64:
                    return getters.getDouble(pos);
                case DECIMAL:
                    // Precision and scale come from the stream type and are narrowed from long to
                    // int for getDecimal.
                    return getters.getDecimal(pos, (int) dataType.getDecimalTypeInfo().getPrecision(),
                            (int) dataType.getDecimalTypeInfo().getScale());
                case CHAR:
                case VARCHAR:
                case STRING: {
                    String value = getters.getString(pos);
                    // The limit counts UTF-8 bytes, not characters. For example, "é" counts as 2
                    // bytes, so a 10-byte limit allows five of them.
                    checkSize(columnName, "string", value.getBytes(StandardCharsets.UTF_8).length, options.getMaxStringBytes());
                    return value;
                }
                case JSON: {
                    String value = getters.getString(pos);
                    // Json has its own limit, separate from the string limit.
                    checkSize(columnName, "json", value.getBytes(StandardCharsets.UTF_8).length, options.getMaxJsonBytes());
                    return value;
                }
                case BINARY: {
                    byte[] value = getters.getBinary(pos);
                    checkSize(columnName, "binary", value.length, options.getMaxBinaryBytes());
                    // The generic writer takes binary as a ByteBuffer; wrap shares the array
                    // instead of copying it.
                    return ByteBuffer.wrap(value);
                }
                case VECTOR_TYPE:
                    // Returned as the raw byte array, with no size check, unlike BINARY.
                    return getters.getBinary(pos);
                case DATE:
                    // Turns the day count into a LocalDate using Iceberg's DateTimeUtil.
                    return DateTimeUtil.dateFromDays(getters.getDate(pos));
                case TIMESTAMP_NTZ:
                    // NTZ values become LocalDateTime and LTZ values become OffsetDateTime in UTC,
                    // both from the same microsecond count.
                    return DateTimeUtil.timestampFromMicros(getters.getTimestamp(pos).toMicros());
                case TIMESTAMP_LTZ:
                    return DateTimeUtil.timestamptzFromMicros(getters.getTimestamp(pos).toMicros());
                case ARRAY: {
                    DataType elementType = dataType.getArrayTypeInfo().getElementType();
                    // Recurses with the element types of both type systems, so nested values
                    // convert the same way as top-level ones.
                    return toIcebergList(columnName, getters.getArray(pos), elementType, type.asListType().elementType());
                }
                case MAP: {
                    InternalMap map = getters.getMap(pos);
                    // Keys and values are converted into two parallel lists and paired by index.
                    // With a duplicate key, the later value replaces the earlier one, and the
                    // LinkedHashMap keeps first-insertion order.
                    List<Object> keys = toIcebergList(columnName, map.keyArray(),
                            dataType.getMapTypeInfo().getKeyType(), type.asMapType().keyType());
                    List<Object> values = toIcebergList(columnName, map.valueArray(),
                            dataType.getMapTypeInfo().getValueType(), type.asMapType().valueType());
                    Map<Object, Object> result = new LinkedHashMap<>();
                    for (int i = 0; i < keys.size(); i++) {
                        result.put(keys.get(i), values.get(i));
                    }
                    return result;
                }
                case STRUCT: {
                    Types.StructType structType = type.asStructType();
                    // The field count comes from the Iceberg struct type, so both types must list
                    // the same fields in the same order.
                    InternalRow row = getters.getRow(pos, structType.fields().size());
                    GenericRecord record = GenericRecord.create(structType);
                    for (int i = 0; i < structType.fields().size(); i++) {
                        // The top-level column name is passed down, so a size error inside a
                        // nested value still names the column.
                        record.set(i, row.isNullAt(i) ? null : toIcebergValue(columnName, row,
                                i, dataType.getStructTypeInfo().getFields(i).getType(), structType.fields().get(i).type()));
                    }
                    return record;
                }
                default:
                    throw new UnsupportedOperationException("not support dataType: " + dataType);
            }
        }

        private List<Object> toIcebergList(String columnName, InternalArray array, DataType elementType, Type type) {
            List<Object> list = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                // Null elements stay null. Other elements go through toIcebergValue, which
                // recurses back here for nested arrays.
                list.add(array.isNullAt(i) ? null : toIcebergValue(columnName, array, i, elementType, type));
            }
            return list;
        }

        private static void checkSize(String columnName, String kind, long bytes, long maxBytes) {
            // The check is strictly greater, so a value exactly at the limit passes: with a limit
            // of 10, 10 bytes is accepted and 11 throws, which ends the whole append call.
            if (bytes > maxBytes) {
                throw new IllegalArgumentException(String.format("%s value of column %s has %d bytes, more than the limit %d",
                        kind, columnName, bytes, maxBytes));
            }
        }

        @Override
        public long length() {
            // Returns the length the Iceberg appender reports for the data it has taken so far.
            return appender.length();
        }

        @Override
        public long recordCount() {
            // This is the number of rows added through this appender, kept separately from the
            // file writer.
            return recordCount;
        }

        @Override
        public void close() throws IOException {
            // Closes the Iceberg appender, which writes out the Parquet file.
            appender.close();
        }
    }
}
