package com.elveria.platform.bulkload;

import com.elveria.platform.bulkload.adapt.parser.CZSQLParser;
import com.elveria.platform.bulkload.adapt.parser.NodeVisitor;
import com.elveria.platform.bulkload.adapt.parser.expression.ColumnExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.Expression;
import com.elveria.platform.bulkload.adapt.parser.expression.ListExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.LiteralExpression;
import com.elveria.platform.client.api.Row;

import cz.calvadex.ingestion.v2.IngestionV2;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Static partition values of bulk-load streams, from specs such as "pt='a',dt=1" or
 * "partition(pt='a',dt=1)", parsed as the V2 bulk load parses them.
 */
public final class PartitionSpecUtils {

    private PartitionSpecUtils() {
    }

    /**
     * No spec gives no values.
     */
    public static Map<String, Object> parsePartitionSpec(IngestionV2.StreamSchema streamSchema, Optional<String> partitionSpec) {
        return partitionSpec.isPresent() ? parsePartitionSpec(streamSchema, partitionSpec.get()) : new LinkedHashMap<>();
    }

    /**
     * Column name (as the schema spells it) to the value in the column's type, in spec order; quotes
     * around a value are dropped. A column the schema does not have, a column type a partition
     * value cannot take, or a value that does not parse is rejected.
     */
    public static Map<String, Object> parsePartitionSpec(IngestionV2.StreamSchema streamSchema, String partitionSpec) {
        Map<String, Object> values = new LinkedHashMap<>();
        NodeVisitor.visit(new CZSQLParser().parserPartitionSpecValuesSql(partitionSpec), expression -> {
            if (expression instanceof ListExpression && expression.children().size() == 2) {
                Expression key = (Expression) expression.children().get(0);
                Expression value = (Expression) expression.children().get(1);
                if (key instanceof ColumnExpression && value instanceof LiteralExpression) {
                    String name = ((ColumnExpression) key).columnName();
                    IngestionV2.DataField field = streamSchema.getDataFieldsList().stream()
                            .filter(dataField -> dataField.getName().equalsIgnoreCase(name))
                            .findFirst()
                            .orElseThrow(() -> new IllegalArgumentException(
                                    String.format("partition column %s not in table schema: %s", name, partitionSpec)));
                    String text = ((String) ((LiteralExpression) value).value()).replaceAll("'", "").replaceAll("\"", "");
                    values.put(field.getName(), toPartitionValue(field, text));
                }
            }
            return null;
        });
        return values;
    }

    /**
     * Sets the partition values on every row.
     */
    public static void fillPartitionValues(Map<String, Object> partitionValues, Row... rows) {
        for (Row row : rows) {
            partitionValues.forEach(row::setValue);
        }
    }

    private static Object toPartitionValue(IngestionV2.DataField field, String text) {
        switch (field.getType().getCategory()) {
            case BOOLEAN:
                return Boolean.valueOf(text);
            case INT8:
                return Byte.valueOf(text);
            case INT16:
                return Short.valueOf(text);
            case INT32:
                return Integer.valueOf(text);
            case INT64:
                return Long.valueOf(text);
            case FLOAT32:
                return Float.valueOf(text);
            case FLOAT64:
                return Double.valueOf(text);
            case DECIMAL:
                return new BigDecimal(text);
            case STRING:
            case VARCHAR:
            case CHAR:
                return text;
            case DATE:
                return Date.valueOf(text);
            case TIMESTAMP_LTZ:
            case TIMESTAMP_NTZ:
                return Timestamp.valueOf(text);
            default:
                throw new IllegalArgumentException("Unsupported partition column type: " + field.getType());
        }
    }
}
