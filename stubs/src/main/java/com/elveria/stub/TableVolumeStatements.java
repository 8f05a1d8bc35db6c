package com.elveria.stub;

import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvParser;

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
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in, not the lakehouse service: the table statements H2 lacks, done in the plainest way on the stand-in's
 * H2 database. Each table has a volume folder ({@code <volumes>/<schema>/<table>/}) that PUT fills; COPY
 * INTO|OVERWRITE and MERGE INTO read the named volume files (parquet, text, json, csv) into the table, in one
 * transaction; REMOVE TABLE VOLUME deletes them. SHOW CREATE TABLE and DESCRIBE EXTENDED are built from H2's
 * metadata; the partition columns of a {@code CREATE TABLE ... PARTITIONED BY (...)} are kept as the H2 table's
 * comment.
 */
final class TableVolumeStatements {

    private static final Pattern PARTITIONED_BY =
            Pattern.compile("(?is)^(\\s*create\\s+table\\s.*\\))\\s*partitioned\\s+by\\s*\\(([^)]*)\\)\\s*;?\\s*$");
    private static final Pattern TABLE_NAME =
            Pattern.compile("(?is)^\\s*(?:show\\s+create\\s+table|describe\\s+extended|create\\s+table)\\s+([`\\w.]+)");
    private static final Pattern COPY = Pattern.compile("(?is)^\\s*copy\\s+(into|overwrite)\\s+([`\\w.]+)\\s+from\\s*"
            + "\\(\\s*select\\s+(.+?)\\s+from\\s+(table\\s+volume.+\\))\\s*\\)\\s*purge\\s*=\\s*(true|false)\\s*;?\\s*$");
    private static final Pattern MERGE = Pattern.compile("(?is)^\\s*merge\\s+into\\s+([`\\w.]+)\\s+as\\s+(\\w+)\\s+using\\s*"
            + "\\(\\s*select\\s+(.+?)\\s+from\\s+(table\\s+volume.+\\))\\s*\\)\\s*(\\w+)\\s+(on\\s.*?)\\s*;?\\s*$");
    private static final Pattern VOLUME_FILES = Pattern.compile("(?is)^table\\s+volume\\s+([`\\w.]+)\\s*(\\(.*\\))?"
            + "\\s+using\\s+(\\w+)\\s+files\\s*\\(([^)]*)\\)$");
    private static final Pattern REMOVE =
            Pattern.compile("(?is)^\\s*remove\\s+table\\s+volume\\s+([`\\w.]+)\\s+regexp\\s+'([^']*)'\\s*;?\\s*$");
    private static final Pattern AS_NAME = Pattern.compile("(?is)\\sas\\s+`?(\\w+)`?\\s*$");

    private TableVolumeStatements() {
    }

    /**
     * Runs {@code CREATE TABLE ... PARTITIONED BY (cols)}: the table without the clause, then the clause as the
     * table's comment. Returns false for any other statement.
     */
    static boolean createPartitionedTable(Connection h2, String sql) throws SQLException {
        Matcher matcher = PARTITIONED_BY.matcher(sql);
        if (!matcher.matches()) {
            return false;
        }
        try (Statement statement = h2.createStatement()) {
            statement.execute(matcher.group(1));
            statement.execute("COMMENT ON TABLE " + plain(tableName(sql)) + " IS 'PARTITIONED BY ("
                    + matcher.group(2).replace("'", "") + ")'");
        }
        return true;
    }

    /**
     * One row, one column: a CREATE TABLE statement in the lakehouse dialect.
     */
    static List<List<String>> showCreateTable(Connection h2, String sql) throws SQLException {
        String table = tableName(sql);
        List<String> lines = new ArrayList<>();
        for (String[] column : columns(h2, table)) {
            lines.add("  `" + column[0] + "` " + column[1] + ("NO".equals(column[2]) ? " NOT NULL" : ""));
        }
        List<String> primaryKey = primaryKey(h2, table);
        if (!primaryKey.isEmpty()) {
            lines.add("  PRIMARY KEY (" + primaryKey.stream().map(c -> "`" + c + "`").collect(Collectors.joining(", ")) + ")");
        }
        String partitionedBy = partitionedBy(h2, table);
        String ddl = "CREATE TABLE " + table + " (\n" + String.join(",\n", lines) + "\n)"
                + (partitionedBy.isEmpty() ? "" : "\n" + partitionedBy) + ";";
        return singletonRow(ddl);
    }

    /**
     * Rows (col_name, data_type, comment): the columns, then the partition columns under "# Partition
     * Information", then the primary key row.
     */
    static List<List<String>> describeExtended(Connection h2, String sql) throws SQLException {
        String table = tableName(sql);
        List<List<String>> rows = new ArrayList<>();
        for (String[] column : columns(h2, table)) {
            rows.add(Arrays.asList(column[0], column[1], ""));
        }
        String partitionedBy = partitionedBy(h2, table);
        if (!partitionedBy.isEmpty()) {
            rows.add(Arrays.asList("# Partition Information", "", ""));
            for (String column : names(partitionedBy.replaceAll("(?i)^PARTITIONED BY \\((.*)\\)$", "$1"))) {
                rows.add(Arrays.asList(column, "", ""));
            }
        }
        rows.add(Arrays.asList("", "", ""));
        List<String> primaryKey = primaryKey(h2, table);
        if (!primaryKey.isEmpty()) {
            rows.add(Arrays.asList("primary_key", "(" + String.join(",", primaryKey) + ")", ""));
        }
        return rows;
    }

    /**
     * {@code COPY INTO|OVERWRITE t FROM (SELECT ... FROM TABLE VOLUME t[(schema)] USING fmt FILES (...)) PURGE = b}.
     * Returns the rows loaded, or -1 for any other statement.
     */
    static long copy(Connection h2, Path volumes, String sql) throws SQLException, IOException {
        Matcher matcher = COPY.matcher(sql);
        if (!matcher.matches()) {
            return -1;
        }
        String table = plain(matcher.group(2));
        VolumeFiles source = volumeFiles(h2, volumes, matcher.group(4), matcher.group(3));
        long rows = inTransaction(h2, () -> {
            if (matcher.group(1).equalsIgnoreCase("overwrite")) {
                try (Statement statement = h2.createStatement()) {
                    statement.executeUpdate("DELETE FROM " + table);
                }
            }
            return loadFiles(h2, table, source.columns, source.files, source.format);
        });
        if (Boolean.parseBoolean(matcher.group(5))) {
            for (Path file : source.files) {
                java.nio.file.Files.deleteIfExists(file);
            }
        }
        return rows;
    }

    /**
     * {@code MERGE INTO t AS dst USING (SELECT ... FROM TABLE VOLUME ...) src ON ...}: the files go into a
     * temporary copy of t, which then stands as the merge source. Returns the rows merged, or -1 for any other
     * statement.
     */
    static long merge(Connection h2, Path volumes, String sql) throws SQLException, IOException {
        Matcher matcher = MERGE.matcher(sql);
        if (!matcher.matches()) {
            return -1;
        }
        String table = plain(matcher.group(1));
        VolumeFiles source = volumeFiles(h2, volumes, matcher.group(4), matcher.group(3));
        String sourceTable = "MERGE_SOURCE_" + Long.toHexString(System.nanoTime()).toUpperCase(Locale.ROOT);
        try (Statement statement = h2.createStatement()) {
            statement.execute("CREATE LOCAL TEMPORARY TABLE " + sourceTable + " AS SELECT * FROM " + table + " WITH NO DATA");
            return inTransaction(h2, () -> {
                loadFiles(h2, sourceTable, source.columns, source.files, source.format);
                return (long) statement.executeUpdate("MERGE INTO " + table + " AS " + matcher.group(2) + " USING "
                        + sourceTable + " " + matcher.group(5) + " " + plain(matcher.group(6)));
            });
        } finally {
            try (Statement statement = h2.createStatement()) {
                statement.execute("DROP TABLE IF EXISTS " + sourceTable);
            }
        }
    }

    /**
     * {@code REMOVE TABLE VOLUME t REGEXP 're'}: deletes the volume files whose path within the volume matches.
     * Returns false for any other statement.
     */
    static boolean remove(Path volumes, String schema, String sql) throws IOException {
        Matcher matcher = REMOVE.matcher(sql);
        if (!matcher.matches()) {
            return false;
        }
        Path volume = tableVolume(volumes, schema, matcher.group(1));
        Pattern pattern = Pattern.compile(matcher.group(2));
        if (java.nio.file.Files.isDirectory(volume)) {
            try (Stream<Path> files = java.nio.file.Files.walk(volume)) {
                for (Path file : files.filter(java.nio.file.Files::isRegularFile).collect(Collectors.toList())) {
                    if (pattern.matcher(volume.relativize(file).toString().replace('\\', '/')).matches()) {
                        java.nio.file.Files.delete(file);
                    }
                }
            }
        }
        return true;
    }

    /**
     * The folder of a table's volume: {@code <volumes>/<schema>/<table>}, lower case; a qualified name brings its
     * own schema.
     */
    static Path tableVolume(Path volumes, String schema, String table) {
        String[] parts = plain(table).toLowerCase(Locale.ROOT).split("\\.");
        String tableSchema = parts.length > 1 ? parts[parts.length - 2] : schema.toLowerCase(Locale.ROOT);
        return volumes.resolve(tableSchema).resolve(parts[parts.length - 1]);
    }

    /**
     * Inserts the rows of the files into the table and returns their count. Parquet and json rows name their
     * columns; text (fields split by \u0001) and csv rows fill {@code columns} by position, or the table's
     * columns when null. An empty text or csv field is NULL.
     */
    public static long loadFiles(Connection h2, String table, List<String> columns, List<Path> files, String format)
            throws SQLException, IOException {
        List<String> positional = columns != null ? columns
                : columns(h2, table).stream().map(column -> column[0]).collect(Collectors.toList());
        long count = 0;
        for (Path file : files) {
            for (Map<String, Object> row : readFile(file, format.toLowerCase(Locale.ROOT), positional)) {
                List<String> names = new ArrayList<>(row.keySet());
                String insert = "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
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
                try (MappingIterator<Map<String, Object>> values = new ObjectMapper().readerForMapOf(Object.class)
                        .readValues(file.toFile())) {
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
                throw new IOException("unsupported file format: " + format);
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
     * The files, format and column names of {@code TABLE VOLUME t[(schema)] USING fmt FILES ('a', ...)}; the
     * columns are the schema's, renamed by the select list's {@code AS} names, else null.
     */
    private static VolumeFiles volumeFiles(Connection h2, Path volumes, String from, String select) throws SQLException {
        Matcher matcher = VOLUME_FILES.matcher(from.trim());
        if (!matcher.matches()) {
            throw new SQLException("cannot read table volume files from: " + from);
        }
        Path volume = tableVolume(volumes, h2.getSchema(), matcher.group(1));
        List<Path> files = new ArrayList<>();
        for (String file : matcher.group(4).split(",")) {
            files.add(volume.resolve(file.trim().replace("'", "")));
        }
        List<String> columns = null;
        if (matcher.group(2) != null) {
            columns = new ArrayList<>();
            for (String column : topLevel(matcher.group(2).substring(1, matcher.group(2).length() - 1))) {
                columns.add(plain(column.trim().split("\\s+")[0]));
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
        boolean autoCommit = h2.getAutoCommit();
        h2.setAutoCommit(false);
        try {
            long result = work.run();
            h2.commit();
            return result;
        } catch (SQLException | IOException | RuntimeException e) {
            h2.rollback();
            throw e;
        } finally {
            h2.setAutoCommit(autoCommit);
        }
    }

    /**
     * Name, lakehouse type and IS_NULLABLE of each column, in order.
     */
    private static List<String[]> columns(Connection h2, String table) throws SQLException {
        List<String[]> columns = new ArrayList<>();
        try (PreparedStatement statement = h2.prepareStatement("SELECT COLUMN_NAME, DATA_TYPE, CHARACTER_MAXIMUM_LENGTH,"
                + " NUMERIC_PRECISION, NUMERIC_SCALE, IS_NULLABLE FROM INFORMATION_SCHEMA.COLUMNS"
                + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION")) {
            bindTable(h2, statement, table);
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    columns.add(new String[] {resultSet.getString(1).toLowerCase(Locale.ROOT),
                            lakehouseType(resultSet.getString(2), resultSet.getLong(3), resultSet.getInt(4),
                                    resultSet.getInt(5)), resultSet.getString(6)});
                }
            }
        }
        if (columns.isEmpty()) {
            throw new SQLException("table not found: " + table);
        }
        return columns;
    }

    private static List<String> primaryKey(Connection h2, String table) throws SQLException {
        List<String> columns = new ArrayList<>();
        try (PreparedStatement statement = h2.prepareStatement("SELECT K.COLUMN_NAME FROM"
                + " INFORMATION_SCHEMA.TABLE_CONSTRAINTS C JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K"
                + " ON C.CONSTRAINT_SCHEMA = K.CONSTRAINT_SCHEMA AND C.CONSTRAINT_NAME = K.CONSTRAINT_NAME"
                + " WHERE C.TABLE_SCHEMA = ? AND C.TABLE_NAME = ? AND C.CONSTRAINT_TYPE = 'PRIMARY KEY'"
                + " ORDER BY K.ORDINAL_POSITION")) {
            bindTable(h2, statement, table);
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    columns.add(resultSet.getString(1).toLowerCase(Locale.ROOT));
                }
            }
        }
        return columns;
    }

    private static String partitionedBy(Connection h2, String table) throws SQLException {
        try (PreparedStatement statement = h2.prepareStatement(
                "SELECT REMARKS FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?")) {
            bindTable(h2, statement, table);
            try (ResultSet resultSet = statement.executeQuery()) {
                String remarks = resultSet.next() ? resultSet.getString(1) : null;
                return remarks != null && remarks.startsWith("PARTITIONED BY") ? remarks : "";
            }
        }
    }

    private static void bindTable(Connection h2, PreparedStatement statement, String table) throws SQLException {
        String[] parts = plain(table).toUpperCase(Locale.ROOT).split("\\.");
        statement.setString(1, parts.length > 1 ? parts[parts.length - 2] : h2.getSchema());
        statement.setString(2, parts[parts.length - 1]);
    }

    private static String lakehouseType(String h2Type, long length, int precision, int scale) {
        switch (h2Type) {
            case "BOOLEAN":
                return "boolean";
            case "TINYINT":
                return "tinyint";
            case "SMALLINT":
                return "smallint";
            case "INTEGER":
                return "int";
            case "BIGINT":
                return "bigint";
            case "REAL":
                return "float";
            case "DOUBLE PRECISION":
                return "double";
            case "NUMERIC":
            case "DECIMAL":
                return "decimal(" + precision + "," + scale + ")";
            case "CHARACTER":
                return "char(" + length + ")";
            case "DATE":
                return "date";
            case "TIMESTAMP":
                return "timestamp_ntz";
            case "TIMESTAMP WITH TIME ZONE":
                return "timestamp";
            case "BINARY":
            case "BINARY VARYING":
                return "binary";
            case "JSON":
                return "json";
            default:
                return "string";
        }
    }

    private static String tableName(String sql) {
        Matcher matcher = TABLE_NAME.matcher(sql);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Back quotes dropped, so H2 resolves the names case-insensitively.
     */
    private static String plain(String sql) {
        return sql.replace("`", "");
    }

    private static List<String> names(String list) {
        return Arrays.stream(list.split(",")).map(name -> plain(name).trim()).collect(Collectors.toList());
    }

    /**
     * Splits on the commas outside parentheses.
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

    private static List<List<String>> singletonRow(String value) {
        List<List<String>> rows = new ArrayList<>();
        rows.add(Arrays.asList(value));
        return rows;
    }
}
