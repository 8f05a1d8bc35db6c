/*
 * Supplies fixed table metadata for tests that use nested column types. Three table names in the
 * "mock-db-struct" database each map to one IGSTableType, and each type maps to a StreamSchema.
 * Both maps are filled once in the static initializer, and the public static methods only read
 * them after that. A caller usually resolves a (database, table) pair with getTableType and then
 * passes the result to getTableMeta to get the schema; getTableNameByType does the first step in
 * reverse. All three schemas share the same eight data fields and differ only in their
 * distribution and primary key specs.
 */
package com.elveria.platform.test;

import cz.calvadex.ArrayTypeInfo;
import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.MapTypeInfo;
import cz.calvadex.StructTypeInfo;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import scala.Tuple2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state; every method is static and reads the two maps built in the static block.
 */
public class MockStructStreamMeta {

    /**
     * Keyed by (database, table) pairs. Tuple2 compares by its elements, so a newly built pair
     * with equal strings finds the entry. There is one entry per table type.
     */
    private static final Map<Tuple2<String, String>, Ingestion.IGSTableType> tableNameMaps = new HashMap<>();
    /**
     * Holds one schema per IGSTableType; for a type with no entry, getTableMeta returns null.
     */
    private static final Map<Ingestion.IGSTableType, IngestionV2.StreamSchema> structStreamSchemaMaps = new HashMap<>();

    static {

        // All three tables use the database name "mock-db-struct", which contains "struct".
        // HttpRequestHandler checks for that substring to send schema lookups here instead of to
        // MockStreamMeta.
        tableNameMaps.put(new Tuple2<>("mock-db-struct", "mock-tbl-common-struct"), Ingestion.IGSTableType.NORMAL);
        tableNameMaps.put(new Tuple2<>("mock-db-struct", "mock-tbl-cluster-struct"), Ingestion.IGSTableType.CLUSTER);
        tableNameMaps.put(new Tuple2<>("mock-db-struct", "mock-tbl-pk-struct"), Ingestion.IGSTableType.ACID);

        // Field ids are numbered depth-first across the whole schema, and each nested element,
        // key, value or struct member takes the next id after its parent. For example, col3 is 4,
        // its key is 5 and its value is 6; col6 is 14, with members 15, 16 (array element 17) and
        // 18 (inner member 19); col8's element ends the numbering at 23. Some nested types, such
        // as ids 8, 9, 12 and 17, never call setNullable.
        IngestionV2.StreamSchema streamSchema = IngestionV2.StreamSchema.newBuilder().addDataFields(
                        IngestionV2.DataField.newBuilder().setName("col1")
                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.INT32).setNullable(false).setFieldId(1).build()))
                .addDataFields(
                        IngestionV2.DataField.newBuilder().setName("col2")
                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.ARRAY).setNullable(false).setFieldId(2)
                                        .setArrayTypeInfo(ArrayTypeInfo.newBuilder().setElementType(
                                                DataType.newBuilder().setCategory(DataTypeCategory.INT64).setNullable(false).setFieldId(3).build()
                                        ).build()).build()
                        )
                )
                .addDataFields(
                        IngestionV2.DataField.newBuilder().setName("col3")
                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.MAP).setNullable(false).setFieldId(4)
                                        .setMapTypeInfo(MapTypeInfo.newBuilder()
                                                .setKeyType(DataType.newBuilder().setCategory(DataTypeCategory.STRING).setNullable(false).setFieldId(5).build())
                                                .setValueType(DataType.newBuilder().setCategory(DataTypeCategory.STRING).setNullable(true).setFieldId(6).build()).build()).build()))
                .addDataFields(
                        IngestionV2.DataField.newBuilder().setName("col4")
                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.ARRAY).setNullable(true).setFieldId(7)
                                        .setArrayTypeInfo(ArrayTypeInfo.newBuilder().setElementType(
                                                DataType.newBuilder().setCategory(DataTypeCategory.ARRAY).setFieldId(8)
                                                        .setArrayTypeInfo(
                                                                ArrayTypeInfo.newBuilder().setElementType(
                                                                                DataType.newBuilder().setCategory(DataTypeCategory.STRING).setFieldId(9))
                                                                        .build()).build()).build())

                        ))
                .addDataFields(
                        IngestionV2.DataField.newBuilder().setName("col5")
                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.MAP).setNullable(true).setFieldId(10)
                                        .setMapTypeInfo(MapTypeInfo.newBuilder()
                                                .setKeyType(DataType.newBuilder().setCategory(DataTypeCategory.ARRAY).setFieldId(11).setArrayTypeInfo(
                                                        ArrayTypeInfo.newBuilder().setElementType(
                                                                        DataType.newBuilder().setCategory(DataTypeCategory.STRING).setFieldId(12))

                                                                .build()).setNullable(false).build())
                                                .setValueType(DataType.newBuilder().setCategory(DataTypeCategory.STRING).setFieldId(13).setNullable(true)
                                                        .build()).build())))
                .addDataFields(
                        IngestionV2.DataField.newBuilder().setName("col6")
                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.STRUCT).setNullable(true).setFieldId(14).setStructTypeInfo(
                                                StructTypeInfo.newBuilder().addFields(
                                                                StructTypeInfo.Field.newBuilder().setName("col6StructInternal1")
                                                                        .setType(DataType.newBuilder().setCategory(DataTypeCategory.STRING).setNullable(true).setFieldId(15)
                                                                                .build())

                                                        ).addFields(
                                                                StructTypeInfo.Field.newBuilder().setName("col6StructInternal2")
                                                                        .setType(DataType.newBuilder().setCategory(DataTypeCategory.ARRAY).setFieldId(16).setArrayTypeInfo(
                                                                                ArrayTypeInfo.newBuilder()
                                                                                        .setElementType(DataType.newBuilder().setCategory(DataTypeCategory.INT64).setFieldId(17)).build()

                                                                        ).setNullable(true).build())
                                                        ).addFields(
                                                                StructTypeInfo.Field.newBuilder().setName("col6StructInternal3")
                                                                        .setType(DataType.newBuilder().setCategory(DataTypeCategory.STRUCT).setNullable(false).setFieldId(18).setStructTypeInfo(
                                                                                StructTypeInfo.newBuilder().addFields(
                                                                                        StructTypeInfo.Field.newBuilder().setName("col6StructInternal3inInternal1")
                                                                                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.STRING).setFieldId(19).setNullable(true).build())
                                                                                )
                                                                        ).build())
                                                        ))))
                .addDataFields(
                        IngestionV2.DataField.newBuilder().setName("col7")
                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.STRUCT).setNullable(false).setFieldId(20).setStructTypeInfo(
                                                StructTypeInfo.newBuilder().addFields(
                                                        StructTypeInfo.Field.newBuilder().setName("col7StructInternal1")
                                                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.STRING).setFieldId(21).setNullable(false).build())
                                                )
                                        )
                                )).addDataFields(
                        IngestionV2.DataField.newBuilder().setName("col8")
                                .setType(DataType.newBuilder().setCategory(DataTypeCategory.ARRAY).setNullable(false).setFieldId(22)
                                        .setArrayTypeInfo(ArrayTypeInfo.newBuilder().setElementType(
                                                DataType.newBuilder().setCategory(DataTypeCategory.DATE).setNullable(false).setFieldId(23).build()
                                        ).build()).build()
                        )
                ).build();

        // Both specs refer to field id 1, which is col1, the non-nullable INT32 column. The
        // distribution spec declares a single bucket.
        IngestionV2.DistributionSpec distributionSpec = IngestionV2.DistributionSpec.newBuilder().addFieldIds(1).setNumBuckets(1).build();
        IngestionV2.PrimaryKeySpec primaryKeySpec = IngestionV2.PrimaryKeySpec.newBuilder().addFieldIds(1).build();

        // The NORMAL schema is stored before the derived copies are built, and it carries neither
        // spec.
        structStreamSchemaMaps.put(Ingestion.IGSTableType.NORMAL, streamSchema);

        // toBuilder starts from the shared data fields, so CLUSTER differs from NORMAL only by the
        // distribution spec. The NORMAL message already stored is not changed.
        IngestionV2.StreamSchema clusterStreamSchema = streamSchema.toBuilder().setDistSpec(distributionSpec).build();
        structStreamSchemaMaps.put(Ingestion.IGSTableType.CLUSTER, clusterStreamSchema);

        // ACID gets both the distribution spec and the primary key spec on col1.
        IngestionV2.StreamSchema pkStreamSchema = streamSchema.toBuilder().setDistSpec(distributionSpec).setPrimaryKeySpec(primaryKeySpec).build();
        structStreamSchemaMaps.put(Ingestion.IGSTableType.ACID, pkStreamSchema);
    }

    /**
     * Returns null for a null type or for any type without an entry.
     */
    public static IngestionV2.StreamSchema getTableMeta(Ingestion.IGSTableType tableType) {
        return structStreamSchemaMaps.get(tableType);
    }

    /**
     * Both strings must match exactly. For example, ("mock-db-struct", "mock-tbl-pk-struct") gives
     * ACID, and any pair not put in the static block gives null.
     */
    public static Ingestion.IGSTableType getTableType(String dbName, String tblName) {
        return tableNameMaps.get(new Tuple2<>(dbName, tblName));
    }

    /**
     * Does a linear reverse lookup over the name map. It returns the first pair whose type matches
     * by identity, or null if none matches. Each type appears on exactly one table here, so
     * HashMap iteration order does not change the answer.
     */
    public static Tuple2<String, String> getTableNameByType(Ingestion.IGSTableType tableType) {
        Tuple2<String, String> tuple2 = null;
        for (Map.Entry<Tuple2<String, String>, Ingestion.IGSTableType> entry : tableNameMaps.entrySet()) {
            if (entry.getValue() == tableType) {
                tuple2 = entry.getKey();
                break;
            }
        }
        return tuple2;
    }

    /**
     * Builds a new list on each call, in the fixed order NORMAL, CLUSTER, ACID, using an anonymous
     * ArrayList subclass whose instance initializer adds the three values.
     */
    public static List<Ingestion.IGSTableType> getAllIGSTableTypes() {
        return new ArrayList<Ingestion.IGSTableType>() {
            {
                add(Ingestion.IGSTableType.NORMAL);
                add(Ingestion.IGSTableType.CLUSTER);
                add(Ingestion.IGSTableType.ACID);
            }
        };
    }

    /**
     * Returns a new list holding the keys, so callers can modify it without touching the map. Its
     * order follows HashMap iteration and is not fixed.
     */
    public static List<Tuple2<String, String>> getAllTables() {
        return new ArrayList<>(tableNameMaps.keySet());
    }
}
