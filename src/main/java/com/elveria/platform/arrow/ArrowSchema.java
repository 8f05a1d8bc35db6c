package com.elveria.platform.arrow;

import com.elveria.platform.client.api.ArrowRow;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.ingestion.v2.IngestionV2;
import org.apache.arrow.vector.complex.ListVector;
import org.apache.arrow.vector.complex.MapVector;
import org.apache.arrow.vector.types.DateUnit;
import org.apache.arrow.vector.types.FloatingPointPrecision;
import org.apache.arrow.vector.types.IntervalUnit;
import org.apache.arrow.vector.types.TimeUnit;
import org.apache.arrow.vector.types.pojo.ArrowType;
import org.apache.arrow.vector.types.pojo.Field;
import org.apache.arrow.vector.types.pojo.FieldType;
import org.apache.arrow.vector.types.pojo.Schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Index-based Arrow view of a stream schema. Position i in the data fields, in the Arrow fields and
 * in the original types all describe the same column.
 */
public class ArrowSchema {
    private final List<Field> columnsByIndex;
    private final List<DataType> columnOriginalDataTypesByIndex;
    private final Map<String, Integer> columnsByName;
    private final Map<String, Integer> columnsByNameWithCase;
    private final Schema schema;
    private final int rowSize;

    public ArrowSchema(IngestionV2.StreamSchema streamSchema) {
        this.columnsByIndex = new ArrayList<>();
        this.columnOriginalDataTypesByIndex = new ArrayList<>();
        this.columnsByName = new HashMap<>();
        this.columnsByNameWithCase = new HashMap<>();
        int rowSize = 0;
        for (int index = 0; index < streamSchema.getDataFieldsCount(); ++index) {
            IngestionV2.DataField dataField = streamSchema.getDataFields(index);
            Field field = convertToArrowField(dataField.getName(), dataField.getType());
            this.columnsByIndex.add(field);
            this.columnOriginalDataTypesByIndex.add(dataField.getType());
            if (this.columnsByName.put(field.getName(), index) != null) {
                throw new IllegalArgumentException(String.format("Column names must be unique: %s", field));
            }
            // As in IcebergSchema, both folded forms are registered so a column resolves under any
            // casing; the exact name is tried first.
            columnsByNameWithCase.put(field.getName().toLowerCase(), index);
            columnsByNameWithCase.put(field.getName().toUpperCase(), index);
            rowSize += fixedSize(dataField.getType());
        }
        this.schema = new Schema(columnsByIndex);
        this.rowSize = rowSize;
    }

    /**
     * Called recursively for array elements, map keys and values, and struct members, so every
     * nested type gets the Arrow vector that ArrowRecordBatchReader reads it from.
     */
    private static Field convertToArrowField(String name, DataType dataType) {
        ArrowType arrowType;
        Map<String, String> metadata = null;
        List<Field> children = Collections.emptyList();
        switch (dataType.getCategory()) {
            case BOOLEAN:
                arrowType = ArrowType.Bool.INSTANCE;
                break;
            case INT8:
                arrowType = new ArrowType.Int(8, true);
                break;
            case INT16:
                arrowType = new ArrowType.Int(16, true);
                break;
            case INT32:
                arrowType = new ArrowType.Int(32, true);
                break;
            case INT64:
                arrowType = new ArrowType.Int(64, true);
                break;
            case FLOAT32:
                arrowType = new ArrowType.FloatingPoint(FloatingPointPrecision.SINGLE);
                break;
            case FLOAT64:
                arrowType = new ArrowType.FloatingPoint(FloatingPointPrecision.DOUBLE);
                break;
            case DECIMAL:
                arrowType = new ArrowType.Decimal((int) dataType.getDecimalTypeInfo().getPrecision(),
                        (int) dataType.getDecimalTypeInfo().getScale(), 128);
                break;
            // StringReader truncates char/varchar to the length it finds under "CzType".
            case CHAR:
                arrowType = ArrowType.Utf8.INSTANCE;
                metadata = Collections.singletonMap("CzType", "char(" + dataType.getCharTypeInfo().getLength() + ")");
                break;
            case VARCHAR:
                arrowType = ArrowType.Utf8.INSTANCE;
                metadata = Collections.singletonMap("CzType", "varchar(" + dataType.getVarCharTypeInfo().getLength() + ")");
                break;
            case STRING:
            case JSON:
                arrowType = ArrowType.Utf8.INSTANCE;
                break;
            case BINARY:
            case BITMAP:
                arrowType = ArrowType.Binary.INSTANCE;
                break;
            case VECTOR_TYPE:
                arrowType = new ArrowType.FixedSizeBinary(fixedSize(dataType));
                break;
            case DATE:
                arrowType = new ArrowType.Date(DateUnit.DAY);
                break;
            // LTZ values are instants and carry a zone; NTZ values are wall-clock times without
            // one. A type without timestamp info is taken as microseconds, the unit ArrowRow reads
            // a Long in.
            case TIMESTAMP_LTZ:
            case TIMESTAMP_NTZ: {
                TimeUnit timeUnit = TimeUnit.MICROSECOND;
                if (dataType.hasTimestampInfo()) {
                    switch (dataType.getTimestampInfo().getTsUnit()) {
                        case SECONDS:
                            timeUnit = TimeUnit.SECOND;
                            break;
                        case MILLISECONDS:
                            timeUnit = TimeUnit.MILLISECOND;
                            break;
                        case NANOSECONDS:
                            timeUnit = TimeUnit.NANOSECOND;
                            break;
                        default:
                            break;
                    }
                }
                arrowType = new ArrowType.Timestamp(timeUnit,
                        dataType.getCategory() == DataTypeCategory.TIMESTAMP_LTZ ? "UTC" : null);
                break;
            }
            case INTERVAL_YEAR_MONTH:
                arrowType = new ArrowType.Interval(IntervalUnit.YEAR_MONTH);
                break;
            // ArrowRow keeps day-time intervals as milliseconds.
            case INTERVAL_DAY_TIME:
                arrowType = new ArrowType.Duration(TimeUnit.MILLISECOND);
                break;
            case ARRAY:
                arrowType = ArrowType.List.INSTANCE;
                children = Collections.singletonList(
                        convertToArrowField(ListVector.DATA_VECTOR_NAME, dataType.getArrayTypeInfo().getElementType()));
                break;
            // A map is a list of non-null key/value structs under the standard Arrow names, which
            // MapReader looks its children up by.
            case MAP: {
                List<Field> entryFields = new ArrayList<>();
                entryFields.add(convertToArrowField(MapVector.KEY_NAME, dataType.getMapTypeInfo().getKeyType()));
                entryFields.add(convertToArrowField(MapVector.VALUE_NAME, dataType.getMapTypeInfo().getValueType()));
                arrowType = new ArrowType.Map(false);
                children = Collections.singletonList(new Field(MapVector.DATA_VECTOR_NAME,
                        FieldType.notNullable(ArrowType.Struct.INSTANCE), entryFields));
                break;
            }
            case STRUCT:
                arrowType = ArrowType.Struct.INSTANCE;
                children = new ArrayList<>();
                for (cz.calvadex.StructTypeInfo.Field structField : dataType.getStructTypeInfo().getFieldsList()) {
                    children.add(convertToArrowField(structField.getName(), structField.getType()));
                }
                break;
            default:
                throw new UnsupportedOperationException("not support dataType: " + dataType);
        }
        return new Field(name, new FieldType(dataType.getNullable(), arrowType, null, metadata), children);
    }

    /**
     * Fixed bytes one row takes for the column; a variable-length or nested value counts its 8-byte
     * offset, its data being counted per row by ArrowRow.
     */
    private static int fixedSize(DataType dataType) {
        switch (dataType.getCategory()) {
            case BOOLEAN:
            case INT8:
                return 1;
            case INT16:
                return 2;
            case INT32:
            case FLOAT32:
            case DATE:
            case INTERVAL_YEAR_MONTH:
                return 4;
            case DECIMAL:
                return 16;
            // The byte length ArrowRow converts a vector to.
            case VECTOR_TYPE:
                return ArrowRow.VectorTypeUtil.computeVectorSize(dataType);
            default:
                return 8;
        }
    }

    public Schema getSchema() {
        return schema;
    }

    public int getColumnIndex(final String columnName) {
        Integer index = this.columnsByName.get(columnName);
        if (index == null) {
            index = columnsByNameWithCase.get(columnName.toLowerCase()) != null ?
                    columnsByNameWithCase.get(columnName.toLowerCase()) : columnsByNameWithCase.get(columnName.toUpperCase());
        }
        if (index == null) {
            throw new IllegalArgumentException(String.format("Unknown column: %s", columnName));
        }
        return index;
    }

    public Field getColumnByIndex(int idx) {
        return this.columnsByIndex.get(idx);
    }

    public DataType getColumnOriginalTypeByIndex(int idx) {
        return this.columnOriginalDataTypesByIndex.get(idx);
    }

    public int getColumnCount() {
        return this.columnsByIndex.size();
    }

    /**
     * Fixed bytes of one row over all columns, e.g. an INT32 and a STRING column give 4 + 8 = 12.
     */
    public int getRowSize() {
        return rowSize;
    }
}
