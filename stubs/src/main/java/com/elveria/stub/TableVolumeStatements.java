package com.elveria.stub;

import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvParser;
import cz.calvadex.DataType;
import cz.calvadex.StructTypeInfo;

import org.apache.iceberg.Files;
import org.apache.iceberg.Schema;
import org.apache.iceberg.data.Record;
import org.apache.iceberg.data.parquet.GenericParquetReaders;
import org.apache.iceberg.io.CloseableIterable;
import org.apache.iceberg.parquet.Parquet;
import org.apache.iceberg.parquet.ParquetSchemaUtil;
import org.apache.iceberg.types.Types;
import org.apache.parquet.schema.MessageType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Part of the lakehouse stand-in (not the real service): the table statements H2 lacks, done in
 * the plainest way. SHOW CREATE TABLE and DESCRIBE EXTENDED are built from the table's H2
 * metadata (the partition columns of a CREATE TABLE ... PARTITIONED BY are kept as the H2 table's
 * comment); COPY INTO|OVERWRITE and MERGE INTO read the named files of the table's volume folder
 * (parquet, text, json, csv) into the table, in one transaction; REMOVE TABLE VOLUME deletes
 * volume files.
 */
final class TableVolumeStatements {

    private static final Pattern TABLE = Pattern.compile("(?is)^\\s*(show\\s+create\\s+table|describe\\s+extended)\\s+([`\\w.]+)\\s*;?\\s*$");
    private static final Pattern COPY = Pattern.compile("(?is)^\\s*copy\\s+(into|overwrite)\\s+([`\\w.]+)\\s+from\\s*"
            + "\\(\\s*select\\s+(.+?)\\s+from\\s+table\\s+volume\\s+(.+\\))\\s*\\)\\s*purge\\s*=\\s*(true|false)\\s*;?\\s*$");
    private static final Pattern MERGE = Pattern.compile("(?is)^\\s*merge\\s+into\\s+([`\\w.]+)\\s+as\\s+(\\w+)\\s+using\\s*"
            + "\\(\\s*select\\s+(.+?)\\s+from\\s+table\\s+volume\\s+(.+\\))\\s*\\)\\s*(\\w+)\\s+(on\\s.*?)\\s*;?\\s*$");
    private static final Pattern VOLUME_FILES =
            Pattern.compile("(?is)^([`\\w.]+)\\s*(\\(.*\\))?\\s+using\\s+(\\w+)\\s+files\\s*\\(([^)]*)\\)$");
    private static final Pattern REMOVE =
            Pattern.compile("(?is)^\\s*remove\\s+table\\s+volume\\s+([`\\w.]+)\\s+regexp\\s+'([^']*)'\\s*;?\\s*$");
    private static final Pattern PARTITIONED_BY = Pattern.compile("(?is)\\)\\s*partitioned\\s+by\\s*\\(([^)]*)\\)");
    private static final Pattern AS_NAME = Pattern.compile("(?is)\\sas\\s+`?(\\w+)`?\\s*$");

    /**
     * The column names and rows a statement answers with.
     */
    static final class Rows {
        final List<String> names;
        final List<List<Object>> values;

        Rows(List<String> names, List<List<Object>> values) {
            this.names = names;
            this.values = values;
        }
    }

    private TableVolumeStatements() {
    }

    /**
     * Keeps the PARTITIONED BY columns that follow a CREATE TABLE column list as the table's comment.
     */
    static void keepPartitioning(Statement statement, String table, String columnsAndRest) throws SQLException {
        Matcher matcher = PARTITIONED_BY.matcher(columnsAndRest);
        if (matcher.find()) {
            statement.execute("COMMENT ON TABLE " + table + " IS 'PARTITIONED BY (" + matcher.group(1).replace("'", "") + ")'");
        }
    }

    /**
     * Runs the statement if it is one of these and returns its rows; returns null for any other.
     *
     * @param volumeFolder the folder of a table's volume, by table name
     * @param tableColumns the declared type of each column, by "schema.table"
     */
    static Rows execute(Connection h2, String sql, Function<String, Path> volumeFolder,
                        Map<String, Map<String, DataType>> tableColumns) throws SQLException, IOException {
        Matcher matcher = TABLE.matcher(sql);
        if (matcher.matches()) {
            return matcher.group(1).toLowerCase(Locale.ROOT).startsWith("show")
                    ? showCreateTable(h2, matcher.group(2), tableColumns)
                    : describeExtended(h2, matcher.group(2), tableColumns);
        }
        if ((matcher = COPY.matcher(sql)).matches()) {
            return loaded(copy(h2, matcher, volumeFolder));
        }
        if ((matcher = MERGE.matcher(sql)).matches()) {
            return loaded(merge(h2, matcher, volumeFolder));
        }
        if ((matcher = REMOVE.matcher(sql)).matches()) {
            return new Rows(Collections.singletonList("removed"),
                    rowsOf(remove(volumeFolder.apply(matcher.group(1)), Pattern.compile(matcher.group(2)))));
        }
        return null;
    }

    private static Rows showCreateTable(Connection h2, String table, Map<String, Map<String, DataType>> tableColumns)
            throws SQLException {
        List<String> lines = new ArrayList<>();
        for (Column column : columns(h2, table, tableColumns)) {
            lines.add("  `" + column.name + "` " + typeName(column.type) + (column.type.getNullable() ? "" : " NOT NULL"));
        }
        List<String> primaryKey = primaryKey(h2, table);
        if (!primaryKey.isEmpty()) {
            lines.add("  PRIMARY KEY (" + primaryKey.stream().map(name -> "`" + name + "`").collect(Collectors.joining(", ")) + ")");
        }
        String partitioning = partitioning(h2, table);
        String ddl = "CREATE TABLE " + table + " (\n" + String.join(",\n", lines) + "\n)"
                + (partitioning.isEmpty() ? "" : "\nPARTITIONED BY (" + partitioning + ")") + ";";
        return new Rows(Collections.singletonList("statement"), rowsOf(ddl));
    }

    /**
     * Rows (col_name, data_type, comment): the columns, an empty row, the partition columns under
     * "# Partition Information", an empty row, and the primary key row.
     */
    private static Rows describeExtended(Connection h2, String table, Map<String, Map<String, DataType>> tableColumns)
            throws SQLException {
        List<List<Object>> rows = new ArrayList<>();
        for (Column column : columns(h2, table, tableColumns)) {
            rows.add(Arrays.asList(column.name, typeName(column.type), ""));
        }
        rows.add(Arrays.asList("", "", ""));
        String partitioning = partitioning(h2, table);
        if (!partitioning.isEmpty()) {
            rows.add(Arrays.asList("# Partition Information", "", ""));
            for (String name : partitioning.split(",")) {
                rows.add(Arrays.asList(name.replace("`", "").trim(), "", ""));
            }
            rows.add(Arrays.asList("", "", ""));
        }
        List<String> primaryKey = primaryKey(h2, table);
        if (!primaryKey.isEmpty()) {
            rows.add(Arrays.asList("primary_key", "(" + String.join(",", primaryKey) + ")", ""));
        }
        return new Rows(Arrays.asList("col_name", "data_type", "comment"), rows);
    }

    /**
     * COPY INTO|OVERWRITE t FROM (SELECT ... FROM TABLE VOLUME t[(schema)] USING fmt FILES (...))
     * PURGE = b: OVERWRITE first empties the table; PURGE deletes the files once loaded.
     */
    private static long copy(Connection h2, Matcher copy, Function<String, Path> volumeFolder)
            throws SQLException, IOException {
        String table = copy.group(2);
        VolumeFiles source = volumeFiles(copy.group(4), copy.group(3), volumeFolder);
        long rows = inTransaction(h2, () -> {
            if (copy.group(1).equalsIgnoreCase("overwrite")) {
                try (Statement statement = h2.createStatement()) {
                    statement.executeUpdate("DELETE FROM " + table);
                }
            }
            return loadFiles(h2, table, source.columns, source.files, source.format);
        });
        if (Boolean.parseBoolean(copy.group(5))) {
            for (Path file : source.files) {
                java.nio.file.Files.deleteIfExists(file);
            }
        }
        return rows;
    }

    /**
     * MERGE INTO t AS dst USING (SELECT ... FROM TABLE VOLUME ...) src ON ...: the files are loaded
     * into an empty temporary copy of t, which is then the merge source.
     */
    private static long merge(Connection h2, Matcher merge, Function<String, Path> volumeFolder)
            throws SQLException, IOException {
        String table = merge.group(1);
        VolumeFiles source = volumeFiles(merge.group(4), merge.group(3), volumeFolder);
        String sourceTable = "merge_source_" + Long.toHexString(System.nanoTime());
        try (Statement statement = h2.createStatement()) {
            statement.execute("CREATE LOCAL TEMPORARY TABLE " + sourceTable + " AS SELECT * FROM " + table + " WITH NO DATA");
            try {
                return inTransaction(h2, () -> {
                    loadFiles(h2, sourceTable, source.columns, source.files, source.format);
                    return statement.executeUpdate("MERGE INTO " + table + " AS " + merge.group(2) + " USING "
                            + sourceTable + " AS " + merge.group(5) + " " + merge.group(6));
                });
            } finally {
                statement.execute("DROP TABLE " + sourceTable);
            }
        }
    }

    /**
     * Deletes the files of a volume folder whose path in the folder matches; returns how many.
     */
    private static long remove(Path volume, Pattern pattern) throws IOException {
        long removed = 0;
        if (java.nio.file.Files.isDirectory(volume)) {
            try (Stream<Path> files = java.nio.file.Files.walk(volume)) {
                for (Path file : files.filter(java.nio.file.Files::isRegularFile).collect(Collectors.toList())) {
                    if (pattern.matcher(volume.relativize(file).toString().replace('\\', '/')).matches()) {
                        java.nio.file.Files.delete(file);
                        removed++;
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Inserts the rows of the files into the table and returns their count. Parquet and json rows
     * name their columns; text (fields split by \u0001) and csv rows fill {@code columns} by
     * position, or the table's columns when that is null; an empty text or csv field is NULL.
     */
    public static long loadFiles(Connection h2, String table, List<String> columns, List<Path> files, String format)
            throws SQLException, IOException {
        List<String> positional = columns != null ? columns
                : columns(h2, table, Collections.emptyMap()).stream().map(column -> column.name).collect(Collectors.toList());
        long count = 0;
        for (Path file : files) {
            for (Map<String, Object> row : readFile(file, format.toLowerCase(Locale.ROOT), positional)) {
                List<String> names = new ArrayList<>(row.keySet());
                String insert = "INSERT INTO " + table + " (" + names.stream().map(name -> "`" + name + "`")
                        .collect(Collectors.joining(", ")) + ") VALUES ("
                        + names.stream().map(name -> "?").collect(Collectors.joining(", ")) + ")";
                try (PreparedStatement statement = h2.prepareStatement(insert)) {
                    for (int index = 0; index < names.size(); index++) {
                        statement.setObject(index + 1, row.get(names.get(index)));
                    }
                    count += statement.executeUpdate();
                }
            }
        }
        return count;
    }

    private static List<Map<String, Object>> readFile(Path file, String format, List<String> columns) throws IOException {
        List<Map<String, Object>> rows = new ArrayList<>();
        switch (format) {
            case "parquet":
                // the file's own schema, as the reader function is handed it
                MessageType[] fileType = new MessageType[1];
                try (CloseableIterable<Object> probe = Parquet.read(Files.localInput(file.toFile())).project(new Schema())
                        .createReaderFunc(type -> GenericParquetReaders.buildReader(new Schema(), fileType[0] = type)).build()) {
                    probe.iterator();
                }
                Schema schema = ParquetSchemaUtil.convert(fileType[0]);
                try (CloseableIterable<Record> records = Parquet.read(Files.localInput(file.toFile())).project(schema)
                        .createReaderFunc(type -> GenericParquetReaders.buildReader(schema, type)).build()) {
                    for (Record record : records) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        for (Types.NestedField field : schema.columns()) {
                            Object value = record.getField(field.name());
                            row.put(field.name(), value instanceof ByteBuffer ? bytes((ByteBuffer) value)
                                    : value instanceof CharSequence ? value.toString() : value);
                        }
                        rows.add(row);
                    }
                }
                return rows;
            case "json":
                try (MappingIterator<Map<String, Object>> values =
                             new ObjectMapper().readerForMapOf(Object.class).readValues(file.toFile())) {
                    while (values.hasNext()) {
                        rows.add(values.next());
                    }
                }
                return rows;
            case "text":
                for (String line : java.nio.file.Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    rows.add(positionalRow(columns, line.split("\u0001", -1)));
                }
                return rows;
            case "csv":
                try (MappingIterator<String[]> values = new CsvMapper().enable(CsvParser.Feature.WRAP_AS_ARRAY)
                        .readerFor(String[].class).readValues(file.toFile())) {
                    while (values.hasNext()) {
                        rows.add(positionalRow(columns, values.next()));
                    }
                }
                return rows;
            default:
                throw new IOException("Unsupported file format: " + format);
        }
    }

    private static Map<String, Object> positionalRow(List<String> columns, String[] fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int index = 0; index < fields.length && index < columns.size(); index++) {
            row.put(columns.get(index), fields[index].isEmpty() ? null : fields[index]);
        }
        return row;
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }

    /**
     * The files, format and columns of "t[(schema)] USING fmt FILES ('a', ...)"; the columns are
     * those of the schema, under the select list's AS names, or null without a schema.
     */
    private static VolumeFiles volumeFiles(String from, String select, Function<String, Path> volumeFolder)
            throws SQLException {
        Matcher matcher = VOLUME_FILES.matcher(from.trim());
        if (!matcher.matches()) {
            throw new SQLException("Cannot read table volume files from: " + from);
        }
        Path volume = volumeFolder.apply(matcher.group(1));
        List<Path> files = new ArrayList<>();
        for (String file : matcher.group(4).split(",")) {
            files.add(volume.resolve(file.trim().replace("'", "")));
        }
        List<String> columns = null;
        if (matcher.group(2) != null) {
            columns = new ArrayList<>();
            for (String column : topLevel(matcher.group(2).substring(1, matcher.group(2).length() - 1))) {
                columns.add(column.trim().split("\\s+")[0].replace("`", ""));
            }
            List<String> targets = topLevel(select);
            for (int index = 0; index < targets.size() && index < columns.size(); index++) {
                Matcher as = AS_NAME.matcher(targets.get(index));
                if (as.find()) {
                    columns.set(index, as.group(1));
                }
            }
        }
        return new VolumeFiles(files, matcher.group(3), columns);
    }

    private static final class VolumeFiles {
        final List<Path> files;
        final String format;
        final List<String> columns;

        VolumeFiles(List<Path> files, String format, List<String> columns) {
            this.files = files;
            this.format = format;
            this.columns = columns;
        }
    }

    private interface Work {
        long run() throws SQLException, IOException;
    }

    private static long inTransaction(Connection h2, Work work) throws SQLException, IOException {
        h2.setAutoCommit(false);
        try {
            long result = work.run();
            h2.commit();
            return result;
        } catch (SQLException | IOException | RuntimeException e) {
            h2.rollback();
            throw e;
        } finally {
            h2.setAutoCommit(true);
        }
    }

    private static final class Column {
        final String name;
        final DataType type;

        Column(String name, DataType type) {
            this.name = name;
            this.type = type;
        }
    }

    /**
     * The columns of a table with their declared type, or the one their H2 type maps to.
     */
    private static List<Column> columns(Connection h2, String table, Map<String, Map<String, DataType>> tableColumns)
            throws SQLException {
        List<Column> columns = new ArrayList<>();
        try (Statement statement = h2.createStatement();
             ResultSet empty = statement.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
            ResultSetMetaData metaData = empty.getMetaData();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                Map<String, DataType> declared = tableColumns.get(metaData.getSchemaName(i) + "." + metaData.getTableName(i));
                DataType type = declared != null && declared.containsKey(metaData.getColumnName(i))
                        ? declared.get(metaData.getColumnName(i)) : LakehouseTypes.fromH2(metaData, i);
                columns.add(new Column(metaData.getColumnName(i),
                        type.toBuilder().setNullable(metaData.isNullable(i) != ResultSetMetaData.columnNoNulls).build()));
            }
        }
        return columns;
    }

    private static List<String> primaryKey(Connection h2, String table) throws SQLException {
        List<String> columns = new ArrayList<>();
        try (PreparedStatement statement = h2.prepareStatement("SELECT k.column_name FROM"
                + " information_schema.table_constraints c JOIN information_schema.key_column_usage k"
                + " ON c.constraint_schema = k.constraint_schema AND c.constraint_name = k.constraint_name"
                + " WHERE c.table_schema = ? AND c.table_name = ? AND c.constraint_type = 'PRIMARY KEY'"
                + " ORDER BY k.ordinal_position")) {
            bindTable(h2, statement, table);
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    columns.add(resultSet.getString(1));
                }
            }
        }
        return columns;
    }

    /**
     * The PARTITIONED BY list kept as the table's comment, or "".
     */
    private static String partitioning(Connection h2, String table) throws SQLException {
        try (PreparedStatement statement = h2.prepareStatement(
                "SELECT remarks FROM information_schema.tables WHERE table_schema = ? AND table_name = ?")) {
            bindTable(h2, statement, table);
            try (ResultSet resultSet = statement.executeQuery()) {
                String remarks = resultSet.next() ? resultSet.getString(1) : null;
                return remarks != null && remarks.startsWith("PARTITIONED BY (")
                        ? remarks.substring("PARTITIONED BY (".length(), remarks.length() - 1) : "";
            }
        }
    }

    private static void bindTable(Connection h2, PreparedStatement statement, String table) throws SQLException {
        String[] parts = table.replace("`", "").toLowerCase(Locale.ROOT).split("\\.");
        statement.setString(1, parts.length > 1 ? parts[parts.length - 2] : h2.getSchema());
        statement.setString(2, parts[parts.length - 1]);
    }

    /**
     * The lakehouse name of a type, as CREATE TABLE takes it.
     */
    private static String typeName(DataType type) {
        switch (type.getCategory()) {
            case INT8: return "tinyint";
            case INT16: return "smallint";
            case INT32: return "int";
            case INT64: return "bigint";
            case FLOAT32: return "float";
            case FLOAT64: return "double";
            case BOOLEAN: return "boolean";
            case BINARY: return "binary";
            case BITMAP: return "bitmap";
            case JSON: return "json";
            case DATE: return "date";
            case TIMESTAMP_LTZ: return "timestamp_ltz";
            case TIMESTAMP_NTZ: return "timestamp_ntz";
            case CHAR: return "char(" + type.getCharTypeInfo().getLength() + ")";
            case VARCHAR: return "varchar(" + type.getVarCharTypeInfo().getLength() + ")";
            case DECIMAL:
                return "decimal(" + type.getDecimalTypeInfo().getPrecision() + "," + type.getDecimalTypeInfo().getScale() + ")";
            case ARRAY: return "array<" + typeName(type.getArrayTypeInfo().getElementType()) + ">";
            case MAP:
                return "map<" + typeName(type.getMapTypeInfo().getKeyType()) + "," + typeName(type.getMapTypeInfo().getValueType()) + ">";
            case STRUCT:
                List<String> fields = new ArrayList<>();
                for (StructTypeInfo.Field field : type.getStructTypeInfo().getFieldsList()) {
                    fields.add(field.getName() + ":" + typeName(field.getType()));
                }
                return "struct<" + String.join(",", fields) + ">";
            default: return "string";
        }
    }

    /**
     * Splits on the commas outside brackets.
     */
    private static List<String> topLevel(String list) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int index = 0; index < list.length(); index++) {
            char c = list.charAt(index);
            depth += c == '(' || c == '<' ? 1 : c == ')' || c == '>' ? -1 : 0;
            if (c == ',' && depth == 0) {
                parts.add(list.substring(start, index));
                start = index + 1;
            }
        }
        parts.add(list.substring(start));
        return parts;
    }

    private static Rows loaded(long rows) {
        return new Rows(Collections.singletonList("rows"), rowsOf(rows));
    }

    private static List<List<Object>> rowsOf(Object value) {
        return Collections.singletonList(Collections.singletonList(String.valueOf(value)));
    }
}
