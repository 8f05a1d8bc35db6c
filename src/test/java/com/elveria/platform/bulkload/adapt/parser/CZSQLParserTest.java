/*
 * Checks that CZSQLParser turns three kinds of input into parse nodes, and that NodeVisitor.visit
 * turns those nodes into results. Full CREATE TABLE text becomes a NodeTable holding fields,
 * primary keys, generated columns and partition columns. Lists of column definitions become field
 * types. Partition specs become column-to-literal pairs passed to a callback. Each test builds a
 * fresh parser, parses, then visits the returned node list, so parser and visitor are only ever
 * checked together. Syntax and lexical errors are expected as ParserException, with a 1-based line
 * and a 0-based position inside the message.
 */
package com.elveria.platform.bulkload.adapt.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elveria.platform.bulkload.adapt.parser.expression.ColumnExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.Expression;
import com.elveria.platform.bulkload.adapt.parser.expression.ListExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.LiteralExpression;
import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.FieldSchema;
import cz.calvadex.IntervalUnit;
import cz.calvadex.VectorNumberType;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/**
 * Drives the parser the way JdbcBulkLoadHandler does: SHOW CREATE TABLE text, DESCRIBE EXTENDED
 * column types, and partition specs, each turned into a table or values by NodeVisitor.
 */
class CZSQLParserTest {

    /**
     * Projects fields to their names so that whole lists can be compared in order with one
     * assertEquals.
     */
    private static List<String> names(List<FieldSchema> fields) {
        return fields.stream().map(FieldSchema::getName).collect(Collectors.toList());
    }

    @Test
    void showCreateTableGivesFieldsKeysAndPartitionColumns() {
        // The DDL mixes a backquoted mixed-case name, an inline and a table-level primary key, NOT
        // NULL, DEFAULT, an explicit NULL, a generated column and function-style partition
        // entries, so one parse covers most column clauses.
        String ddl = "CREATE TABLE IF NOT EXISTS `ws`.`orders` (\n"
                + "  `Id` bigint NOT NULL PRIMARY KEY COMMENT 'order id',\n"
                + "  `region` string NOT NULL,\n"
                + "  `amount` decimal(12,2) DEFAULT 0,\n"
                + "  `dt` date,\n"
                + "  `ts` timestamp_ntz NULL,\n"
                + "  `day_id` int GENERATED ALWAYS AS (year(dt) * 10000 + 1),\n"
                + "  PRIMARY KEY (`region`)\n"
                + ") PARTITIONED BY (days(`dt`), bucket(16, id))\n"
                + "COMMENT 'orders'\n"
                + "PROPERTIES ('format' = 'parquet');";
        List<InternalNode> nodes = new CZSQLParser().parserCreateSql(ddl);
        // visit returns a general result; for CREATE TABLE input it is cast to NodeTable, which
        // holds the final lists read below.
        NodeVisitor.NodeTable table = (NodeVisitor.NodeTable) NodeVisitor.visit(nodes);

        List<FieldSchema> fields = table.getFinalFields();
        // `Id` is expected back as id, so names come back lowercased; this is also why the key and
        // partition lists below say id.
        assertEquals(Arrays.asList("id", "region", "amount", "dt", "ts", "day_id"), names(fields));
        assertEquals(Arrays.asList(DataTypeCategory.INT64, DataTypeCategory.STRING, DataTypeCategory.DECIMAL,
                        DataTypeCategory.DATE, DataTypeCategory.TIMESTAMP_NTZ, DataTypeCategory.INT32),
                fields.stream().map(field -> field.getType().getCategory()).collect(Collectors.toList()));
        // Only id and region are expected not nullable, both through NOT NULL; DEFAULT 0, no
        // clause and an explicit NULL all leave the column nullable.
        assertEquals(Arrays.asList(false, false, true, true, true, true),
                fields.stream().map(field -> field.getType().getNullable()).collect(Collectors.toList()));
        assertEquals(12, fields.get(2).getType().getDecimalTypeInfo().getPrecision());
        assertEquals(2, fields.get(2).getType().getDecimalTypeInfo().getScale());
        // The inline key on id and the table-level PRIMARY KEY (`region`) are expected merged, in
        // that order.
        assertEquals(Arrays.asList("id", "region"), names(table.getFinalPrimaryKeys()));
        assertEquals(Arrays.asList("day_id"), names(table.getFinalGeneratedColumns()));
        // PARTITIONED BY names dt inside days() first and id inside bucket(16, id) second, yet the
        // expected list is id then dt, which matches column order rather than clause order.
        assertEquals(Arrays.asList("id", "dt"), names(table.getFinalPartitionColumns()));
    }

    @Test
    void partitionedByColumnsAreAppendedAfterTheColumns() {
        // Here PARTITIONED BY declares new columns with their types instead of naming existing
        // ones.
        List<InternalNode> nodes = new CZSQLParser().parserCreateSql(
                "create table t (a int) partitioned by (p string not null, q int) comment 't'");
        NodeVisitor.NodeTable table = (NodeVisitor.NodeTable) NodeVisitor.visit(nodes);

        // p and q are not in the column list, so they are expected after a, in their own order.
        assertEquals(Arrays.asList("a", "p", "q"), names(table.getFinalFields()));
        // p keeps its NOT NULL, while q, with no clause, is nullable.
        assertEquals(false, table.getFinalFields().get(1).getType().getNullable());
        assertEquals(true, table.getFinalFields().get(2).getType().getNullable());
    }

    @Test
    void partitionSpecGivesColumnValuePairs() {
        // The same three pairs appear in two forms: inside a full INSERT ... PARTITION(...)
        // statement with quoted and unquoted values, and as a bare comma list with no quotes at
        // all.
        for (String spec : Arrays.asList(
                "insert into t partition(PT=20240101, dt='2024-01-01', s=\"a b\") select 1",
                "pt=20240101,dt=2024-01-01,s=a b")) {
            List<InternalNode> nodes = new CZSQLParser().parserPartitionSpecValuesSql(spec);
            Map<String, Object> values = new HashMap<>();
            // The callback sees each visited expression. A pair arrives as a two-child
            // ListExpression whose first child is the column and whose second is the literal;
            // anything else is ignored.
            NodeVisitor.visit(nodes, expression -> {
                if (expression instanceof ListExpression && expression.children().size() == 2) {
                    Expression key = (Expression) expression.children().get(0);
                    Expression value = (Expression) expression.children().get(1);
                    if (key instanceof ColumnExpression && value instanceof LiteralExpression) {
                        values.put(((ColumnExpression) key).columnName(), ((LiteralExpression) value).value());
                    }
                }
                return null;
            });
            Map<String, Object> expected = new HashMap<>();
            // PT becomes pt, and the unquoted number 20240101 is expected as the text '20240101',
            // so literal values come back as SQL text with quotes.
            expected.put("pt", "'20240101'");
            expected.put("dt", "'2024-01-01'");
            // A value written in double quotes keeps them; the bare form a b gets single quotes,
            // like the other bare values.
            expected.put("s", spec.contains("\"") ? "\"a b\"" : "'a b'");
            assertEquals(expected, values, spec);
        }
    }

    @Test
    void describeColumnTypesParseToDataTypes() {
        // There is one column per type spelling, 24 in all, so each list index below is a column:
        // 0 is a, 13 is n, 23 is `x y`.
        List<String> columns = Arrays.asList(
                "`a` array<map<string,int>>", "`b` TINYINT", "`c` smallint", "`d` int", "`e` bigint",
                "`f` float", "`g` double", "`h` boolean", "`i` binary", "`j` json", "`k` bitmap",
                "`l` timestamp", "`m` timestamp_ltz", "`n` char(3)", "`o` char", "`p` varchar(10)", "`q` varchar",
                "`r` decimal", "`s` struct<x:int,`Y`:decimal(10,2)>", "`t` interval year to month",
                "`u` interval hour to second", "`v` vector(float,128)", "`w` vector<int, 4>", "`x y` string");
        // The entries are shaped as name plus type, one per string, and the visitor again yields a
        // NodeTable.
        List<FieldSchema> fields = ((NodeVisitor.NodeTable) NodeVisitor.visit(
                new CZSQLParser().parserColumnNameTypeConstraintList(columns))).getFinalFields();
        List<DataType> types = fields.stream().map(FieldSchema::getType).collect(Collectors.toList());

        // Both timestamp and timestamp_ltz are expected as TIMESTAMP_LTZ; char, varchar and
        // decimal without arguments still map to their own categories.
        assertEquals(Arrays.asList(DataTypeCategory.ARRAY, DataTypeCategory.INT8, DataTypeCategory.INT16,
                        DataTypeCategory.INT32, DataTypeCategory.INT64, DataTypeCategory.FLOAT32,
                        DataTypeCategory.FLOAT64, DataTypeCategory.BOOLEAN, DataTypeCategory.BINARY,
                        DataTypeCategory.JSON, DataTypeCategory.BITMAP, DataTypeCategory.TIMESTAMP_LTZ,
                        DataTypeCategory.TIMESTAMP_LTZ, DataTypeCategory.CHAR, DataTypeCategory.CHAR,
                        DataTypeCategory.VARCHAR, DataTypeCategory.VARCHAR, DataTypeCategory.DECIMAL,
                        DataTypeCategory.STRUCT, DataTypeCategory.INTERVAL_YEAR_MONTH,
                        DataTypeCategory.INTERVAL_DAY_TIME, DataTypeCategory.VECTOR_TYPE,
                        DataTypeCategory.VECTOR_TYPE, DataTypeCategory.STRING),
                types.stream().map(DataType::getCategory).collect(Collectors.toList()));
        // The backquoted name keeps its inner space.
        assertEquals("x y", fields.get(23).getName());

        // children take their ids before their parent
        DataType map = types.get(0).getArrayTypeInfo().getElementType();
        // In array<map<string,int>> the string key gets id 1, the int value 2, the map 3 and the
        // array 4.
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(map.getMapTypeInfo().getKeyType().getFieldId(),
                map.getMapTypeInfo().getValueType().getFieldId(), map.getFieldId(), types.get(0).getFieldId()));
        assertEquals(DataTypeCategory.STRING, map.getMapTypeInfo().getKeyType().getCategory());
        assertEquals(DataTypeCategory.INT32, map.getMapTypeInfo().getValueType().getCategory());

        assertEquals(3, types.get(13).getCharTypeInfo().getLength());
        // A bare char is expected with length 1.
        assertEquals(1, types.get(14).getCharTypeInfo().getLength());
        assertEquals(10, types.get(15).getVarCharTypeInfo().getLength());
        // A bare varchar is expected with length 1024 * 1024, that is 1048576.
        assertEquals(1024 * 1024, types.get(16).getVarCharTypeInfo().getLength());
        // A bare decimal is expected as precision 10, scale 0.
        assertEquals(10, types.get(17).getDecimalTypeInfo().getPrecision());
        assertEquals(0, types.get(17).getDecimalTypeInfo().getScale());
        // Struct field names are lowercased like column names, so the backquoted `Y` comes back as
        // y.
        assertEquals(Arrays.asList("x", "y"), types.get(18).getStructTypeInfo().getFieldsList().stream()
                .map(field -> field.getName()).collect(Collectors.toList()));
        assertEquals(2, types.get(18).getStructTypeInfo().getFields(1).getType().getDecimalTypeInfo().getScale());
        assertEquals(IntervalUnit.YEAR, types.get(19).getIntervalYearMonthInfo().getFrom());
        assertEquals(IntervalUnit.HOUR, types.get(20).getIntervalDayTimeInfo().getFrom());
        assertEquals(IntervalUnit.SECOND, types.get(20).getIntervalDayTimeInfo().getTo());
        // Both vector spellings parse: float maps to F32 and int to I32, and the dimension comes
        // from the second argument.
        assertEquals(VectorNumberType.F32, types.get(21).getVectorInfo().getNumberType());
        assertEquals(128, types.get(21).getVectorInfo().getDimension());
        assertEquals(VectorNumberType.I32, types.get(22).getVectorInfo().getNumberType());
        assertEquals(4, types.get(22).getVectorInfo().getDimension());
    }

    @Test
    void badInputThrowsParserExceptionAtItsPosition() {
        CZSQLParser parser = new CZSQLParser();
        ParserException syntax = assertThrows(ParserException.class,
                () -> parser.parserCreateSql("create table t (\n  a int,\n  b unknown_type)"));
        assertTrue(syntax.getMessage().contains("(line 3, pos 4)"), syntax.getMessage());

        ParserException lexical = assertThrows(ParserException.class,
                () -> parser.parserCreateSql("create table t (a int) # x"));
        assertTrue(lexical.getMessage().contains("(line 1, pos 23)"), lexical.getMessage());

        // string is not one of the vector element types accepted above, and the expected message
        // starts with Unsupported vector type.
        ParserException unsupported = assertThrows(ParserException.class,
                () -> parser.parserColumnNameTypeConstraintList(Arrays.asList("`v` vector(string, 4)")));
        assertTrue(unsupported.getMessage().startsWith("Unsupported vector type"), unsupported.getMessage());
    }
}
