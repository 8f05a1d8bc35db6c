/*
 * Builds two lookup maps once, at class load: a (database, table) pair to its table type, and a
 * table type to its stream schema. Callers resolve a table in two steps, getTableType and then
 * getTableMeta, as MockBulkLoadStream does. Both maps are plain HashMaps filled only in the static
 * block and only read afterwards, and class initialization makes those writes visible to every
 * thread that uses the class.
 */
package com.elveria.platform.test;

import cz.calvadex.CharTypeInfo;
import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.DecimalTypeInfo;
import cz.calvadex.IntervalDayTimeInfo;
import cz.calvadex.IntervalUnit;
import cz.calvadex.IntervalYearMonthInfo;
import cz.calvadex.TimestampInfo;
import cz.calvadex.TimestampUnit;
import cz.calvadex.VarCharTypeInfo;
import cz.calvadex.VectorNumberType;
import cz.calvadex.VectorTypeInfo;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import scala.Tuple2;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed mock metadata for the flat test tables, the counterpart of MockStructStreamMeta for
 * primitive columns. Three tables in schema "mock-db" map to one table type each; every type has
 * the same columns, one per primitive type, CLUSTER adds a distribution spec and ACID a primary
 * key, both on col1.
 */
public class MockStreamMeta {

    /**
     * Tuple2 compares by value, so the new pair built in getTableType finds a stored entry; names
     * match case-sensitively.
     */
    private static final Map<Tuple2<String, String>, Ingestion.IGSTableType> tableNameMaps = new HashMap<>();
    /**
     * The three schemas share one list of data fields and differ only in their distribution and
     * primary-key specs.
     */
    private static final Map<Ingestion.IGSTableType, IngestionV2.StreamSchema> streamSchemaMaps = new HashMap<>();

    static {
        tableNameMaps.put(new Tuple2<>("mock-db", "mock-tbl-common"), Ingestion.IGSTableType.NORMAL);
        tableNameMaps.put(new Tuple2<>("mock-db", "mock-tbl-cluster"), Ingestion.IGSTableType.CLUSTER);
        tableNameMaps.put(new Tuple2<>("mock-db", "mock-tbl-pk"), Ingestion.IGSTableType.ACID);

        // Field ids run 1 to 20 in column order; only col1 is not nullable.
        IngestionV2.StreamSchema streamSchema = IngestionV2.StreamSchema.newBuilder()
                .addDataFields(field("col1", type(DataTypeCategory.INT32, 1).setNullable(false)))
                .addDataFields(field("col2", type(DataTypeCategory.BOOLEAN, 2)))
                .addDataFields(field("col3", type(DataTypeCategory.INT8, 3)))
                .addDataFields(field("col4", type(DataTypeCategory.INT16, 4)))
                .addDataFields(field("col5", type(DataTypeCategory.INT64, 5)))
                .addDataFields(field("col6", type(DataTypeCategory.FLOAT32, 6)))
                .addDataFields(field("col7", type(DataTypeCategory.FLOAT64, 7)))
                .addDataFields(field("col8", type(DataTypeCategory.DECIMAL, 8)
                        .setDecimalTypeInfo(DecimalTypeInfo.newBuilder().setPrecision(10).setScale(2))))
                .addDataFields(field("col9", type(DataTypeCategory.CHAR, 9)
                        .setCharTypeInfo(CharTypeInfo.newBuilder().setLength(5))))
                .addDataFields(field("col10", type(DataTypeCategory.VARCHAR, 10)
                        .setVarCharTypeInfo(VarCharTypeInfo.newBuilder().setLength(10))))
                .addDataFields(field("col11", type(DataTypeCategory.STRING, 11)))
                .addDataFields(field("col12", type(DataTypeCategory.BINARY, 12)))
                .addDataFields(field("col13", type(DataTypeCategory.DATE, 13)))
                .addDataFields(field("col14", type(DataTypeCategory.TIMESTAMP_LTZ, 14)
                        .setTimestampInfo(TimestampInfo.newBuilder().setTsUnit(TimestampUnit.MICROSECONDS))))
                .addDataFields(field("col15", type(DataTypeCategory.TIMESTAMP_NTZ, 15)
                        .setTimestampInfo(TimestampInfo.newBuilder().setTsUnit(TimestampUnit.MICROSECONDS))))
                .addDataFields(field("col16", type(DataTypeCategory.JSON, 16)))
                .addDataFields(field("col17", type(DataTypeCategory.INTERVAL_DAY_TIME, 17)
                        .setIntervalDayTimeInfo(IntervalDayTimeInfo.newBuilder().setFrom(IntervalUnit.DAY)
                                .setTo(IntervalUnit.SECOND).setPrecision(TimestampUnit.MILLISECONDS))))
                .addDataFields(field("col18", type(DataTypeCategory.INTERVAL_YEAR_MONTH, 18)
                        .setIntervalYearMonthInfo(IntervalYearMonthInfo.newBuilder().setFrom(IntervalUnit.YEAR)
                                .setTo(IntervalUnit.MONTH))))
                .addDataFields(field("col19", type(DataTypeCategory.VECTOR_TYPE, 19)
                        .setVectorInfo(VectorTypeInfo.newBuilder().setNumberType(VectorNumberType.F32).setDimension(3))))
                .addDataFields(field("col20", type(DataTypeCategory.BITMAP, 20)))
                .build();

        // Field id 1 is col1; with one bucket, every row falls into the same bucket.
        IngestionV2.DistributionSpec distributionSpec = IngestionV2.DistributionSpec.newBuilder().addFieldIds(1).setNumBuckets(1).build();
        // Field id 1 again, so the primary key is col1 alone.
        IngestionV2.PrimaryKeySpec primaryKeySpec = IngestionV2.PrimaryKeySpec.newBuilder().addFieldIds(1).build();

        // NORMAL keeps the base schema, with no distribution or primary-key spec.
        streamSchemaMaps.put(Ingestion.IGSTableType.NORMAL, streamSchema);
        // toBuilder makes a new message, so the base schema stored for NORMAL stays without a
        // spec.
        streamSchemaMaps.put(Ingestion.IGSTableType.CLUSTER, streamSchema.toBuilder().setDistSpec(distributionSpec).build());
        // ACID carries both specs, the distribution spec as well as the key.
        streamSchemaMaps.put(Ingestion.IGSTableType.ACID,
                streamSchema.toBuilder().setDistSpec(distributionSpec).setPrimaryKeySpec(primaryKeySpec).build());
    }

    /**
     * Every column starts nullable; col1 becomes not nullable only because setNullable(false) is
     * called on this builder afterwards.
     */
    private static DataType.Builder type(DataTypeCategory category, int fieldId) {
        return DataType.newBuilder().setCategory(category).setNullable(true).setFieldId(fieldId);
    }

    /**
     * The type builder is built at this point, so later changes to it are not seen in the field.
     */
    private static IngestionV2.DataField field(String name, DataType.Builder type) {
        return IngestionV2.DataField.newBuilder().setName(name).setType(type).build();
    }

    /**
     * Returns null for a type with no registered schema, including null.
     */
    public static IngestionV2.StreamSchema getTableMeta(Ingestion.IGSTableType tableType) {
        // Every caller gets the same schema instance; protobuf messages are immutable, so a caller
        // changes a copy made with toBuilder.
        return streamSchemaMaps.get(tableType);
    }

    /**
     * Returns null for any pair not registered above.
     */
    public static Ingestion.IGSTableType getTableType(String dbName, String tblName) {
        // A pair whose parts differ only in case is not found, and the result is null.
        return tableNameMaps.get(new Tuple2<>(dbName, tblName));
    }
}
