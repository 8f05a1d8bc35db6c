package com.elveria.platform.bulkload;

import cz.calvadex.ingestion.v2.IngestionV2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Partition specs of bulk-load streams, written "col1=value1,col2=value2".
 */
public final class PartitionSpecUtils {

    private PartitionSpecUtils() {
    }

    /**
     * Column name (as the schema spells it) to value text, in spec order. A column the schema does
     * not have, or a part without "=", is rejected.
     */
    public static Map<String, String> parsePartitionSpec(IngestionV2.StreamSchema streamSchema, String partitionSpec) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String part : partitionSpec.split(",")) {
            int idx = part.indexOf("=");
            if (idx <= 0) {
                throw new IllegalArgumentException("invalid partition spec: " + partitionSpec);
            }
            String name = part.substring(0, idx).trim();
            String columnName = streamSchema.getDataFieldsList().stream()
                    .map(IngestionV2.DataField::getName)
                    .filter(field -> field.equalsIgnoreCase(name))
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException(
                            String.format("partition column %s not in table schema: %s", name, partitionSpec)));
            values.put(columnName, part.substring(idx + 1).trim());
        }
        return values;
    }
}
