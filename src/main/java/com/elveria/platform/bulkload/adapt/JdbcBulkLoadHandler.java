/*
 * Loads files into a table over a JDBC connection. Table metadata comes from SHOW CREATE TABLE or
 * DESCRIBE EXTENDED output and is cached as a BulkLoadTable. generateNextCommittable names local
 * output files, prepareCommit uploads them with one PUT into the table's volume, and commit loads
 * them with a COPY or MERGE INTO statement. open must run first, since most methods check the
 * initialized flag and read the BulkLoadConf it stores. One lazily opened query connection is
 * shared by commit, listen, abort and the helpers, while each metadata load opens and closes its
 * own connection. Cleanup of local and volume files is posted as events to a lazily started
 * Dispatcher with one handler per cleanup kind.
 */
package com.elveria.platform.bulkload.adapt;

import com.elveria.client.jdbc.core.CZConnectContext;
import com.elveria.client.jdbc.core.CZConnection;
import com.elveria.client.jdbc.core.CZStatement;
import com.elveria.platform.bulkload.adapt.parser.CZSQLParser;
import com.elveria.platform.bulkload.adapt.parser.InternalNode;
import com.elveria.platform.bulkload.adapt.parser.NodeVisitor;
import com.elveria.platform.bulkload.adapt.parser.expression.ColumnExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.Expression;
import com.elveria.platform.bulkload.adapt.parser.expression.ListExpression;
import com.elveria.platform.bulkload.adapt.parser.expression.LiteralExpression;
import com.elveria.platform.bulkload.v2.BulkLoadConf;
import com.elveria.platform.bulkload.v2.BulkLoadFileConf;
import com.elveria.platform.bulkload.v2.BulkLoadHandler;
import com.elveria.platform.bulkload.v2.BulkLoadTable;
import com.elveria.platform.bulkload.v2.CommitRequestHolder;
import com.elveria.platform.bulkload.v2.CommitResultHolder;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.dispatcher.Dispatcher;
import com.elveria.platform.dispatcher.Event;
import com.elveria.platform.dispatcher.EventHandler;
import com.elveria.platform.storage.adapt.csv.CsvFormat;
import com.elveria.platform.storage.adapt.parquet.IcebergParquetFormat;
import com.elveria.platform.storage.adapt.text.TextFormat;
import com.elveria.platform.storage.format.StorageHandler;
import com.elveria.platform.storage.format.TableFormat;
import com.elveria.platform.storage.format.utils.FileUtils;
import com.elveria.platform.util.Util;

import cz.calvadex.FieldSchema;
import cz.calvadex.JobStatus;
import cz.calvadex.ingestion.Ingestion;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import org.apache.commons.lang3.StringUtils;
import scala.Tuple2;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over Committable, the unit that flows from generateNextCommittable through prepareCommit
 * and commit. Each one carries a local path, later a table-volume dst path, optional conf entries
 * that become set statements, and optional user SQL.
 */
public class JdbcBulkLoadHandler implements BulkLoadHandler<Committable> {

    private static final Logger LOG = LoggerFactory.getLogger(JdbcBulkLoadHandler.class);

    private final String jdbcUrl;

    private final Properties properties;

    /**
     * Stored by open and read by most methods after checkOpened, including openConnectionInternal
     * and the partition-spec helpers.
     */
    private BulkLoadConf bulkLoadConf;

    /**
     * Guards the lifecycle. open returns early when it is true, close only proceeds when it is
     * true, and checkOpened rejects calls while it is false.
     */
    private volatile boolean initialized = false;

    /**
     * SQL session settings taken from the BulkLoadConf and applied as connection configs; they are
     * also the base of the metadata connection's config.
     */
    private Properties sqlProperties;

    private volatile CZConnection tableMetaConnection;

    /**
     * Static, so every handler in the JVM shares one cache. Entries are keyed only on url, schema
     * and table, and closing any handler empties the cache.
     */
    private static volatile LoadingCache<JdbcBulkLoadHandler.TableCacheKey, Table> tableCache;

    /**
     * Shared by commit, prepareCommit, listen, abort, the cleanup SQL handler and the test
     * helpers; created on first use by lazyGetQueryConnection.
     */
    private volatile CZConnection queryConnection;

    /**
     * Per-open counter appended to generated file names, so files produced in the same millisecond
     * by this handler get different suffixes beside their random UUIDs.
     */
    private java.util.concurrent.atomic.AtomicInteger index;

    /**
     * Only stores the url and driver properties. No connection is opened until a commit-path call
     * or a metadata load needs one.
     */
    public JdbcBulkLoadHandler(String jdbcUrl, Properties properties) {
        this.jdbcUrl = jdbcUrl;
        this.properties = properties;
    }

    @Override
    public void open(BulkLoadConf bulkLoadConf) throws IOException {
        // Locks on this so concurrent open calls initialise only once; a later open after success
        // is a no-op and keeps the first BulkLoadConf.
        synchronized (this) {
            if (initialized) {
                return;
            }

            this.bulkLoadConf = bulkLoadConf;

            this.sqlProperties = bulkLoadConf.getSqlProperties();

            // Double-checked creation on the class lock, because the cache is static and several
            // handlers may open at once. The volatile field makes the built cache visible to other
            // threads.
            if (tableCache == null) {
                synchronized (JdbcBulkLoadHandler.class) {
                    if (tableCache == null) {
                        // Holds at most 128 tables. The loader runs on a miss, and any exception
                        // it throws surfaces from get, where getTargetTable wraps it.
                        tableCache =
                                CacheBuilder.newBuilder()
                                        .initialCapacity(4)
                                        .maximumSize(128)
                                        .concurrencyLevel(1)
                                        .build(
                                                new CacheLoader<JdbcBulkLoadHandler.TableCacheKey, Table>() {
                                                    @Override
                                                    public Table load(TableCacheKey key) throws Exception {
                                                        // A null or empty url, schema or table name fails
                                                        // the load instead of issuing a malformed SHOW
                                                        // CREATE TABLE.
                                                        if (StringUtils.isEmpty(key.jdbcUrl)
                                                                || StringUtils.isEmpty(key.schemaName)
                                                                || StringUtils.isEmpty(key.tableName)) {
                                                            throw new IOException(
                                                                    String.format(
                                                                            "get table meta with null string %s.%s using jdbcUrl: %s",
                                                                            key.schemaName, key.tableName, key.jdbcUrl));
                                                        }

                                                        // The conf and properties come from the key of
                                                        // whichever handler missed first. They are not part
                                                        // of equals, so later lookups for the same table
                                                        // reuse that result.
                                                        return getTableInternal(
                                                                key.jdbcUrl,
                                                                key.schemaName,
                                                                key.tableName,
                                                                key.properties,
                                                                key.bulkLoadConf);
                                                    }
                                                });
                    }
                }
            }

            // Reset on each successful open, so file-name suffixes restart at 0.
            this.index = new java.util.concurrent.atomic.AtomicInteger(0);

            initialized = true;
        }
        LOG.info("JdbcBulkLoadHandler {} open success.", this);
    }

    /**
     * Builds a connection context from the url and properties. When getJdbcSqlVc is non-empty, it
     * replaces the context's vc setting, then each config entry is applied. Requires open to have
     * run, since it reads bulkLoadConf. Any failure, including a parse error, closes whatever was
     * built and is rethrown as IOException.
     */
    private CZConnection openConnectionInternal(
            String jdbcUrl, Properties properties, Map<String, String> config) throws IOException {
        CZConnection connection = null;
        try {
            CZConnectContext context = CZConnectContext.parse(jdbcUrl, properties);
            if (!bulkLoadConf.getJdbcSqlVc().isEmpty()) {
                context.setVc(bulkLoadConf.getJdbcSqlVc());
            }
            connection = new CZConnection(context);
            if (config != null && !config.isEmpty()) {
                config.forEach(connection::setConfig);
            }
            return connection;
        } catch (Throwable t) {
            // connection is still null when parsing or construction fails, and
            // closeConnectionInternal skips null. A close error is dropped so that the original
            // cause is the one rethrown.
            try {
                closeConnectionInternal(connection);
            } catch (Throwable ignored) {
            }
            throw new IOException(t);
        }
    }

    /**
     * Null-tolerant close; any failure during close is wrapped as IOException.
     */
    private void closeConnectionInternal(CZConnection connection) throws IOException {
        try {
            if (null != connection) {
                connection.close();
            }
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    /**
     * Applies each entry through setConfig. Nothing is removed, so keys set earlier and absent
     * from config keep their old values.
     */
    private void resetConnectionContext(CZConnection connection, Map<String, String> config) {
        if (config != null && !config.isEmpty()) {
            config.forEach(connection::setConfig);
        }
    }

    /**
     * Copies the SQL properties into a fresh String map, calling toString on keys and values; null
     * or empty properties give an empty map. A new map per call lets callers add entries without
     * touching sqlProperties.
     */
    private Map<String, String> getSqlPropertiesMap() {
        Map<String, String> config = new HashMap<>();
        if (sqlProperties != null && !sqlProperties.isEmpty()) {
            sqlProperties.forEach((key, val) -> {
                String previous = config.put(key.toString(), val.toString());
            });
        }

        return config;
    }

    /**
     * Double-checked lazy creation under this lock. The SQL properties are reapplied on every
     * call, not only at creation, so keys overridden on the shared connection (as functionTable
     * does) are set back before the next statement.
     */
    private CZConnection lazyGetQueryConnection() throws IOException {
        if (queryConnection == null) {
            synchronized (this) {
                if (queryConnection == null) {
                    Map<String, String> config = getSqlPropertiesMap();
                    queryConnection = openConnectionInternal(jdbcUrl, properties, config);
                }
            }
        }
        resetConnectionContext(queryConnection, getSqlPropertiesMap());
        return queryConnection;
    }

    /**
     * initialized is false both before open and after close, so every entry point that calls this
     * fails fast with the same IOException.
     */
    protected void checkOpened() throws IOException {
        if (!initialized) {
            throw new IOException("JdbcBulkLoadHandler not initial or has already close.");
        }
    }

    /**
     * Loads through the static cache with this handler's url, conf and properties. The cast to T
     * is unchecked; the loader builds a BulkLoadTable, so a caller expecting another Table subtype
     * fails where the result is used.
     */
    @Override
    public <T extends Table> T getTargetTable(String schemaName, String tableName) throws IOException {
        checkOpened();

        try {
            return (T)
                    tableCache.get(
                            new JdbcBulkLoadHandler.TableCacheKey(
                                    jdbcUrl, schemaName, tableName, bulkLoadConf, properties));
        } catch (Throwable t) {
            // Wraps everything, including the cache's own exception when the loader fails.
            throw new IOException(t);
        }
    }

    /**
     * Equality and hash use only jdbcUrl, schemaName and tableName. bulkLoadConf and properties
     * ride along for the loader but never split entries, so keys that differ only in conf or
     * properties name the same entry.
     */
    private static class TableCacheKey {
        public String jdbcUrl;
        public String schemaName;
        public String tableName;
        public BulkLoadConf bulkLoadConf;
        public Properties properties;

        public TableCacheKey(
                String jdbcUrl,
                String schemaName,
                String tableName,
                BulkLoadConf bulkLoadConf,
                Properties properties) {
            this.jdbcUrl = jdbcUrl;
            this.schemaName = schemaName;
            this.tableName = tableName;
            this.bulkLoadConf = bulkLoadConf;
            this.properties = properties;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof JdbcBulkLoadHandler.TableCacheKey)) {
                return false;
            }
            JdbcBulkLoadHandler.TableCacheKey that = (JdbcBulkLoadHandler.TableCacheKey) o;
            return Objects.equals(jdbcUrl, that.jdbcUrl)
                    && Objects.equals(schemaName, that.schemaName)
                    && Objects.equals(tableName, that.tableName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(jdbcUrl, schemaName, tableName);
        }
    }

    /**
     * Builds a BulkLoadTable from server metadata. It reads the SHOW CREATE TABLE text, then
     * either parses it or falls back to DESCRIBE EXTENDED rows. It then adjusts keys and columns
     * for UPSERT record keys and partial updates before resolving static partition values. Any
     * failure is wrapped as IOException.
     */
    private Table getTableInternal(
            String jdbcUrl,
            String schemaName,
            String tableName,
            Properties properties,
            BulkLoadConf bulkLoadConf)
            throws IOException {
        // put runs after putAll, so the TEXT format wins over any result format named in the SQL
        // properties.
        Map<String, String> getTableConfig =
                new HashMap<String, String>() {
                    {
                        putAll(getSqlPropertiesMap());
                        // metadata queries return plain text results
                        put("cz.sql.adhoc.default.format", "TEXT");
                    }
                };

        // Opens a fresh connection per metadata load, closed by try-with-resources. The local name
        // hides the field of the same name, so the field is untouched here.
        try (CZConnection tableMetaConnection = openConnectionInternal(jdbcUrl, properties, getTableConfig)) {

            String showCreateTableResult = "";

            // Backticks quote both names; for example, schema s and table t give SHOW CREATE TABLE
            // `s`.`t`;
            String showCreateTableQuery =
                    String.format("SHOW CREATE TABLE `%s`.`%s`;", schemaName, tableName);

            // 表元数据设置特有的表参数
            resetConnectionContext(tableMetaConnection, getTableConfig);

            try (Statement statement = tableMetaConnection.createStatement()) {
                ResultSet resultSet = statement.executeQuery(showCreateTableQuery);
                // Keeps the first column of the last row, so the DDL is read as one value. No rows
                // leaves the empty string, which is rejected below.
                while (resultSet.next()) {
                    showCreateTableResult = resultSet.getString(1);
                }
                resultSet.close();
            }

            if (showCreateTableResult.isEmpty()) {
                throw new IOException("get show create table result empty.");
            }

            // Accumulators for the table parts. Indexes in primaryKey and partitionKey point into
            // fieldSchemaList through nameToIdMap, whose keys are lower-cased column names.
            Ingestion.IGSTableType tableType = Ingestion.IGSTableType.NORMAL;
            List<FieldSchema> fieldSchemaList = new ArrayList<>();
            Map<String, Integer> nameToIdMap = new HashMap<>(); // k:column name, v :fieldSchemas index
            List<Integer> primaryKey = new ArrayList<>();
            List<Integer> partitionKey = new ArrayList<>();
            List<Integer> partialUpdateColumns = new ArrayList<>();
            List<FieldSchema> generatedColumns = new ArrayList<>();

            // Stays true when the parser route is off or throws, so the DESCRIBE EXTENDED route
            // runs instead.
            boolean fallback = true;
            if (bulkLoadConf.getShowCreateTable()) {
                try {
                    BulkLoadTable table =
                            getTableByParser(schemaName, tableName, showCreateTableResult);
                    fieldSchemaList.addAll(table.getTableSchema());
                    nameToIdMap.putAll(table.getColumnNamesMap());
                    tableType = table.getIgsTableType();
                    // Key names are lower-cased to match the map; a name absent from the map
                    // becomes null in the list.
                    primaryKey.addAll(
                            table.getPrimaryKeyName().stream()
                                    .map(s -> nameToIdMap.get(s.toLowerCase()))
                                    .collect(Collectors.toList()));
                    partitionKey.addAll(
                            table.getPartitionKeyName().stream()
                                    .map(s -> nameToIdMap.get(s.toLowerCase()))
                                    .collect(Collectors.toList()));
                    generatedColumns.addAll(table.getGeneratedColumns());
                    fallback = false;
                } catch (Throwable t) {
                    LOG.warn("get table by parser failed. ignore it. fallback to old query.", t);
                }
            }

            if (fallback) {
                String tableTypeQuery =
                        String.format("DESCRIBE EXTENDED `%s`.`%s`;", schemaName, tableName);

                // 表元数据设置特有的表参数
                resetConnectionContext(tableMetaConnection, getTableConfig);

                // Column 1 is the row label and column 2 its value; the two lists stay aligned by
                // position.
                List<String> keyList = new ArrayList<>();
                List<String> valueList = new ArrayList<>();

                try (Statement statement = tableMetaConnection.createStatement()) {
                    ResultSet resultSet = statement.executeQuery(tableTypeQuery);
                    while (resultSet.next()) {
                        String columnName = resultSet.getString(1);
                        String dataType = resultSet.getString(2);
                        keyList.add(columnName);
                        valueList.add(dataType);
                    }
                    resultSet.close();
                }

                List<String> nameList = new ArrayList<>();
                List<String> dataTypeList = new ArrayList<>();

                BiConsumer<String, String> biConsumer =
                        (name, type) -> {
                            nameList.add(name);
                            dataTypeList.add(type);
                        };

                // Rows are read in two phases. First come column rows, up to the first null or
                // empty label or the partition header. After that come section rows.
                boolean findAllColumnName = true;
                for (int pos = 0; pos < keyList.size(); pos++) {
                    String key = keyList.get(pos);
                    String value = valueList.get(pos);
                    if (findAllColumnName) {
                        // At the boundary, the gathered names and types are parsed once into field
                        // schemas and indexed in order by lower-cased name; for example, rows (id,
                        // int) and (v, string) give id→0 and v→1.
                        if (key == null || key.isEmpty() || key.equalsIgnoreCase("# Partition Information")) {
                            fieldSchemaList.addAll(getFieldSchemaByParser(nameList, dataTypeList));
                            for (int index = 0; index < fieldSchemaList.size(); index++) {
                                nameToIdMap.put(
                                        fieldSchemaList.get(index).getName().toLowerCase(), index);
                            }
                            findAllColumnName = false;
                        }
                    }

                    // The boundary row itself falls through to the else branch, so a partition
                    // header that ends the column phase is handled at once.
                    if (findAllColumnName) {
                        biConsumer.accept(key, value);
                    } else {
                        if (key != null && key.equalsIgnoreCase("# Partition Information")) {
                            // Skips the header row, then takes each following label as a partition
                            // column until a null or empty label. Names not in the schema are
                            // ignored, and the outer loop's increment steps past the terminating
                            // row.
                            pos++;
                            for (; pos < keyList.size(); pos++) {
                                String partitionColumnName = keyList.get(pos);
                                if (partitionColumnName == null || partitionColumnName.isEmpty()) {
                                    break;
                                }
                                if (nameToIdMap.containsKey(partitionColumnName.toLowerCase())) {
                                    partitionKey.add(
                                            nameToIdMap.get(partitionColumnName.toLowerCase()));
                                }
                            }
                        } else if (key != null && key.equalsIgnoreCase("primary_key")) {
                            // Takes the text inside the first pair of parentheses of the value and
                            // splits it on commas. For example, a value containing (id,name)
                            // yields id and name, which are mapped to their indexes, and the table
                            // is marked ACID.
                            Pattern pattern = Pattern.compile("\\(([^)]+)\\)");
                            Matcher matcher = pattern.matcher(value);
                            if (matcher.find()) {
                                String group = matcher.group(1);
                                String[] parts = group.split(Pattern.quote(","));
                                for (String part : parts) {
                                    primaryKey.add(nameToIdMap.get(part.toLowerCase()));
                                }
                                tableType = Ingestion.IGSTableType.ACID;
                            }
                        }
                    }
                }
                // generated columns handle
                Set<FieldSchema> toRemove = new HashSet<>();
                // Trimmed DDL lines are scanned per field. A line that starts with the backquoted
                // field name and later contains GENERATED ALWAYS AS marks that field as generated;
                // the name is spliced into the pattern as regex text.
                List<String> colStr =
                        Arrays.stream(showCreateTableResult.split("\n"))
                                .map(String::trim)
                                .collect(Collectors.toList());
                for (FieldSchema fieldSchema : fieldSchemaList) {
                    String patternStr = "^`" + fieldSchema.getName() + "`.+?GENERATED ALWAYS AS.+?";
                    for (String str : colStr) {
                        if (str.matches(patternStr)) {
                            toRemove.add(fieldSchema);
                            break;
                        }
                    }
                }
                // Generated fields leave the schema and the name map and are kept separately in
                // generatedColumns.
                fieldSchemaList.removeAll(toRemove);
                toRemove.forEach(fieldSchema -> nameToIdMap.remove(fieldSchema.getName().toLowerCase()));
                generatedColumns.addAll(toRemove);
            }

            // Only UPSERT changes keys and columns here; any other operation keeps the metadata as
            // read.
            if (bulkLoadConf.getBulkLoadOptions().getOperation().getOperation().equals("UPSERT")) {
                // user defined recordKeys
                if (bulkLoadConf.getBulkLoadOptions().getRecordKeys() != null
                        && !bulkLoadConf.getBulkLoadOptions().getRecordKeys().isEmpty()) {
                    // check
                    primaryKey.clear();
                    // Configured record keys replace the table's primary key in the configured
                    // order and make the table ACID. A key missing from the schema, compared in
                    // lower case, aborts the load.
                    for (String recordKey : bulkLoadConf.getBulkLoadOptions().getRecordKeys()) {
                        if (!nameToIdMap.containsKey(recordKey.toLowerCase(Locale.ROOT))) {
                            throw new IOException(
                                    String.format(
                                            "recordKey [%s] not exists in table schema.",
                                            recordKey));
                        }
                        primaryKey.add(nameToIdMap.get(recordKey.toLowerCase(Locale.ROOT)));
                    }
                    tableType = Ingestion.IGSTableType.ACID;
                }

                // check partialUpdateColumns
                if (bulkLoadConf.getBulkLoadOptions().getPartialUpdateColumns() != null
                        && !bulkLoadConf.getBulkLoadOptions().getPartialUpdateColumns().isEmpty()) {

                    // Partial update columns are checked against the schema and deduplicated in
                    // lower case, keeping first-seen order.
                    List<String> subPrimaryKey = new ArrayList<>();
                    List<String> subPartitionKey = new ArrayList<>();
                    List<String> subPartialUpdateColumns = new ArrayList<>();

                    for (String partialUpdateColumn :
                            bulkLoadConf.getBulkLoadOptions().getPartialUpdateColumns()) {
                        if (!nameToIdMap.containsKey(partialUpdateColumn.toLowerCase())) {
                            throw new IOException(
                                    String.format(
                                            "partialUpdateColumn [%s] not exists in table schema.",
                                            partialUpdateColumn));
                        }
                        if (!subPartialUpdateColumns.contains(partialUpdateColumn.toLowerCase())) {
                            subPartialUpdateColumns.add(partialUpdateColumn.toLowerCase());
                        }
                    }

                    // Effectively final copy for the lambdas, since fieldSchemaList is reassigned
                    // below.
                    List<FieldSchema> finalFieldSchemaList = fieldSchemaList;
                    subPrimaryKey.addAll(
                            primaryKey.stream()
                                    .map(
                                            keyIndex ->
                                                    finalFieldSchemaList.get(keyIndex).getName().toLowerCase())
                                    .collect(Collectors.toList()));

                    subPartitionKey.addAll(
                            partitionKey.stream()
                                    .map(
                                            keyIndex ->
                                                    finalFieldSchemaList.get(keyIndex).getName().toLowerCase())
                                    .collect(Collectors.toList()));

                    // The reduced schema keeps primary, partition and partial update columns in
                    // table order, and all indexes are rebuilt against it. For example, schema
                    // id,a,b,c,dt with key id, partition dt and partial column b becomes id,b,dt,
                    // with key [0], partition [2] and partial [1].
                    Set<String> requiredColumns = new HashSet<>();
                    requiredColumns.addAll(subPrimaryKey);
                    requiredColumns.addAll(subPartitionKey);
                    requiredColumns.addAll(subPartialUpdateColumns);

                    // rebuild fields;
                    fieldSchemaList =
                            fieldSchemaList.stream()
                                    .filter(
                                            fieldSchema ->
                                                    requiredColumns.contains(
                                                            fieldSchema.getName().toLowerCase()))
                                    .collect(Collectors.toList());

                    // rebuild primaryKey, partitionKey, partialUpdateColumns;
                    nameToIdMap.clear();
                    for (int i = 0; i < fieldSchemaList.size(); i++) {
                        FieldSchema fieldSchema = fieldSchemaList.get(i);
                        nameToIdMap.put(fieldSchema.getName().toLowerCase(), i);
                    }

                    primaryKey.clear();
                    partitionKey.clear();
                    partialUpdateColumns.clear();

                    primaryKey.addAll(
                            subPrimaryKey.stream().map(nameToIdMap::get).collect(Collectors.toList()));
                    partitionKey.addAll(
                            subPartitionKey.stream().map(nameToIdMap::get).collect(Collectors.toList()));
                    partialUpdateColumns.addAll(
                            subPartialUpdateColumns.stream()
                                    .map(nameToIdMap::get)
                                    .collect(Collectors.toList()));
                }
            }

            // Static partition values come from the optional partition spec, one per partition key
            // in key order. Without a spec the list is empty, which fillStaticPartitionValue
            // treats as nothing to fill.
            List<FieldSchema> finalFieldSchemaList = fieldSchemaList;
            List<Object> partitionSpecValues =
                    bulkLoadConf.getPartitionSpecs()
                            .map(
                                    s ->
                                            getPartitionSpecValues(
                                                    finalFieldSchemaList, partitionKey, s))
                            .orElse(new java.util.ArrayList<>());
            return new BulkLoadTable(
                    tableType,
                    schemaName,
                    tableName,
                    fieldSchemaList,
                    primaryKey,
                    partitionKey,
                    partitionSpecValues,
                    partialUpdateColumns,
                    generatedColumns);
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    /**
     * Parses DDL text and builds the table from the visitor's result; the table is ACID exactly
     * when primary keys exist. Generated columns are dropped and the rest are numbered from 0 in
     * order, so fields a, g (generated), b give a→0 and b→1. Keys map by lower-cased name, partial
     * update columns are empty, and the partition spec is read from bulkLoadConf, so open must
     * have run.
     */
    public <T extends Table> T getTableByParser(
            String schemaName, String tableName, String showCreateTableSql) {
        CZSQLParser czsqlParser = new CZSQLParser();
        List<InternalNode> internalNodes = czsqlParser.parserCreateSql(showCreateTableSql);
        NodeVisitor.NodeTable nodeTable = (NodeVisitor.NodeTable) NodeVisitor.visit(internalNodes);

        Ingestion.IGSTableType tableType =
                nodeTable.getFinalPrimaryKeys().isEmpty()
                        ? Ingestion.IGSTableType.NORMAL
                        : Ingestion.IGSTableType.ACID;
        AtomicInteger index = new AtomicInteger(0);
        Map<String, Integer> nameToIdMap = new HashMap<>(); // k:column name, v :fieldSchemas index
        List<FieldSchema> fieldSchemaList =
                nodeTable.getFinalFields().stream()
                        .filter(
                                fieldSchema -> {
                                    if (!nodeTable.getFinalGeneratedColumns().contains(fieldSchema)) {
                                        nameToIdMap.put(
                                                fieldSchema.getName().toLowerCase(), index.getAndIncrement());
                                        return true;
                                    }
                                    return false;
                                })
                        .collect(Collectors.toList());
        List<Integer> primaryKey =
                nodeTable.getFinalPrimaryKeys().stream()
                        .map(fieldSchema -> nameToIdMap.get(fieldSchema.getName().toLowerCase()))
                        .collect(Collectors.toList());
        List<Integer> partitionKey =
                nodeTable.getFinalPartitionColumns().stream()
                        .map(fieldSchema -> nameToIdMap.get(fieldSchema.getName().toLowerCase()))
                        .collect(Collectors.toList());
        List<FieldSchema> generatedColumns = nodeTable.getFinalGeneratedColumns();
        List<Object> partitionSpecValues =
                bulkLoadConf.getPartitionSpecs()
                        .map(s -> getPartitionSpecValues(fieldSchemaList, partitionKey, s))
                        .orElse(new java.util.ArrayList<>());
        return (T)
                new BulkLoadTable(
                        tableType,
                        schemaName,
                        tableName,
                        fieldSchemaList,
                        primaryKey,
                        partitionKey,
                        partitionSpecValues,
                        new java.util.ArrayList<>(),
                        generatedColumns);
    }

    /**
     * Maps each partition key index to its field name and looks that name up in the parsed spec. A
     * partition column the spec omits, or names differing in letter case, yields null, which
     * fillStaticPartitionValue later skips.
     */
    private List<Object> getPartitionSpecValues(
            List<FieldSchema> fieldSchemas, List<Integer> partitionKey, String partitionSpec) {
        Map<String, Object> partitionSpecValues =
                parserPartitionSpecValuesSql(fieldSchemas, partitionSpec);
        return partitionKey.stream()
                .map(
                        idx -> {
                            String partitionName = fieldSchemas.get(idx).getName();
                            return partitionSpecValues.get(partitionName);
                        })
                .collect(Collectors.toList());
    }

    /**
     * Parses a partition spec into a name-to-value map. Each two-child list whose first child is a
     * column and second a literal becomes one entry; other expressions are ignored. Quotes are
     * stripped from the literal and the text is converted by the column's type; for example, p='3'
     * on an INT32 column gives Integer 3.
     */
    private Map<String, Object> parserPartitionSpecValuesSql(
            List<FieldSchema> fieldSchemas, String partitionSpec) {
        BiFunction<String, String, Object> convertFunction =
                (String partitionName, String partitionValue) -> {
                    try {
                        FieldSchema field =
                                fieldSchemas.stream()
                                        .filter(
                                                fieldSchema ->
                                                        fieldSchema
                                                                .getName()
                                                                .equalsIgnoreCase(partitionName))
                                        .findFirst()
                                        .get();

                        // The column is matched case-insensitively; no match throws from get.
                        // Every failure, including a malformed number, leaves as
                        // IllegalArgumentException.
                        switch (field.getType().getCategory()) {
                            case BOOLEAN:
                                return Boolean.valueOf(partitionValue);
                            case INT8:
                                return Byte.valueOf(partitionValue);
                            case INT16:
                                return Short.valueOf(partitionValue);
                            case INT32:
                                return Integer.valueOf(partitionValue);
                            case INT64:
                                return Long.valueOf(partitionValue);
                            case FLOAT32:
                                return Float.valueOf(partitionValue);
                            case FLOAT64:
                                return Double.valueOf(partitionValue);
                            case STRING:
                            case VARCHAR:
                            case CHAR:
                                return partitionValue;
                            case BINARY:
                                // Bytes are taken in the platform default charset.
                                return partitionValue.getBytes();
                            // Expects yyyy-MM-dd text. A new SimpleDateFormat per call avoids
                            // sharing that non-thread-safe class, and it parses leniently by
                            // default.
                            case DATE:
                                return new Date(
                                        new SimpleDateFormat("yyyy-MM-dd").parse(partitionValue).getTime());
                            // Timestamp.valueOf needs the JDBC escape form yyyy-[m]m-[d]d
                            // hh:mm:ss[.f...]; any other text throws.
                            case TIMESTAMP_LTZ:
                                return Timestamp.valueOf(partitionValue);
                            case DECIMAL:
                                return new BigDecimal(partitionValue);
                            default:
                                throw new IllegalArgumentException(
                                        "Unsupported partition column type: " + field.getType());
                        }
                    } catch (Throwable t) {
                        throw new IllegalArgumentException(t);
                    }
                };
        CZSQLParser czsqlParser = new CZSQLParser();
        List<InternalNode> nodes = czsqlParser.parserPartitionSpecValuesSql(partitionSpec);
        Map<String, Object> result = new HashMap<>();
        NodeVisitor.visit(
                nodes,
                expression -> {
                    if (expression instanceof ListExpression) {
                        ListExpression listExpression = (ListExpression) expression;
                        if (listExpression.children().size() == 2) {
                            Expression key = (Expression) listExpression.children().get(0);
                            Expression value = (Expression) listExpression.children().get(1);
                            if (key instanceof ColumnExpression && value instanceof LiteralExpression) {
                                String columnName =
                                        ((ColumnExpression) key).columnName();
                                // Every single and double quote is removed, not only the enclosing
                                // pair.
                                String valueObj =
                                        ((String) ((LiteralExpression) value).value())
                                                .replaceAll("'", "")
                                                .replaceAll("\"", "");
                                result.put(columnName, convertFunction.apply(columnName, valueObj));
                            }
                        }
                    }
                    // Returns null to the visitor; results are gathered through the captured map.
                    return null;
                });
        return result;
    }

    /**
     * Rebuilds column definitions as text so the same parser as the DDL route types them; for
     * example, names id and v with types int and string become `id` int and `v` string. Both lists
     * are read by the same index, so they must be the same length.
     */
    private List<FieldSchema> getFieldSchemaByParser(
            List<String> columnNames, List<String> dataTypes) {
        List<String> fieldSchemaList = new ArrayList<>();
        for (int i = 0; i < columnNames.size(); i++) {
            fieldSchemaList.add(String.format("`%s` %s", columnNames.get(i), dataTypes.get(i)));
        }
        CZSQLParser czsqlParser = new CZSQLParser();
        List<InternalNode> internalNodes = czsqlParser.parserColumnNameTypeConstraintList(fieldSchemaList);
        NodeVisitor.NodeTable nodeTable = (NodeVisitor.NodeTable) NodeVisitor.visit(internalNodes);
        return nodeTable.getFinalFields();
    }

    @Override
    public BulkLoadFileConf.Response<Committable> generateNextCommittable(
            BulkLoadFileConf.Request request) throws IOException {
        checkOpened();

        if (!request.uri().startsWith("file://")
                && !request.uri().startsWith("objectstore_local://")) {
            throw new UnsupportedOperationException(
                    "not support uri with objectstore:// use objectstore_local:// instead.");
        }

        String fileName =
                String.format(
                        "%s_%s_%s_%s.%s",
                        request.prefix(),
                        UUID.randomUUID(),
                        System.currentTimeMillis(),
                        index.getAndIncrement(),
                        request.format());
        String path = String.format("%s/%s/%s", request.basePath(), request.partition(), fileName);
        String normalizedPath = new File(path).toURI().normalize().getPath();
        return new BulkLoadFileConf.Response<>(
                normalizedPath,
                new Properties(),
                new Committable(Committable.Type.LOCAL_FILE, normalizedPath, null));
    }

    /**
     * Uploads the request's local files into a table-volume subdirectory named by the transaction
     * id and records each file's volume location as its dst path. Only the first committable
     * decides the route. A dst path already containing the table name, as this method itself sets,
     * returns at once, and only LOCAL_FILE triggers the PUT.
     */
    @Override
    public void prepareCommit(
            CommitRequestHolder<Committable> commitRequestHolder, CommitResultHolder commitResultHolder)
            throws IOException {
        checkOpened();
        CZConnection queryConnection = lazyGetQueryConnection();

        Optional<Committable> optional = commitRequestHolder.getCommittables().stream().findFirst();
        if (optional.isPresent()) {
            String dstPathOptional = optional.get().getDstPath();
            if (dstPathOptional != null
                    && !dstPathOptional.isEmpty()
                    && dstPathOptional.contains(commitRequestHolder.getTableName())) {
                return;
            }
            Committable.Type type = optional.get().getType();
            if (type == Committable.Type.LOCAL_FILE) {
                // 合并部分 commit中动态SQL
                List<Committable> committables =
                        new ArrayList<>(commitRequestHolder.getCommittables());

                // Conf entries of all committables are merged into set statements; a later
                // committable wins on a duplicate key.
                Map<String, String> outsideConf = new HashMap<>();
                committables.forEach(
                        committable -> {
                            if (committable != null
                                    && committable.getConf() != null
                                    && !committable.getConf().isEmpty()) {
                                outsideConf.putAll(committable.getConf());
                            }
                        });

                String confSetSql = generateConfSetSql(outsideConf);
                // put local files to table volume
                String putLocalFileToTableVolumeSql =
                        generatePutLocalFileToTableVolumeSql(
                                commitRequestHolder.getTransactionId(),
                                commitRequestHolder.getTableName(),
                                committables.stream()
                                        .map(Committable::getPath)
                                        .collect(Collectors.toList())); // local file.

                boolean internalEndpoint = bulkLoadConf.getBulkLoadOptions().isPreferInternalEndpoint();
                if (internalEndpoint) {
                    confSetSql = "set cz.sql.volume.file.transfer.force.external=false;\n" + confSetSql;
                }

                String finalPutLocalFileSql = confSetSql + "\n" + putLocalFileToTableVolumeSql;
                CleanFileEvent cleanFileEvent =
                        new CleanFileEvent(
                                commitRequestHolder.getTransactionId(),
                                committables.stream()
                                        .map(Committable::getPath)
                                        .collect(Collectors.toList()));

                // Trims whitespace at the start and end of the whole script only; inner line
                // breaks stay.
                finalPutLocalFileSql = finalPutLocalFileSql.replaceAll("^\\s+|\\s+$", "");

                LOG.info(
                        "commit with type [{}] and final put local file sql: \n|-----------------------------------------\n{}\n|-----------------------------------------\n",
                        type,
                        finalPutLocalFileSql);

                // Filled from the PUT result, mapping each local path to its volume file.
                Map<String, String> localToTargetVolumeFilesMap = new HashMap<>();

                try (Statement statement = queryConnection.createStatement()) {
                    CZStatement czStatement = (CZStatement) statement;
                    try {
                        czStatement.execute(finalPutLocalFileSql);
                        ResultSet resultSet = czStatement.getResultSet();
                        // Each result row has the local path in column 1, the volume file in
                        // column 2 and a status in the last column; a FAILED row stops the loop
                        // with IOException.
                        while (resultSet.next()) {
                            String localFile = resultSet.getString(1);
                            String volumeFile = resultSet.getString(2);
                            String status = resultSet.getString(resultSet.getMetaData().getColumnCount());
                            if (status.equals("FAILED")) {
                                throw new IOException(
                                        String.format(
                                                "PUT LOCAL FILE [%s] TO TABLE VOLUME [%s] FAILED.", localFile, volumeFile));
                            }
                            localToTargetVolumeFilesMap.put(localFile, volumeFile);
                        }
                    } finally {
                        // Runs even when execution throws, so the holder gets whatever job id the
                        // statement has.
                        commitResultHolder.setCommitId(czStatement.getJobId());
                    }
                } catch (Throwable t) {
                    throw new IOException(t);
                } finally {
                    // When enabled, local files are queued for deletion whether or not the PUT
                    // succeeded.
                    if (bulkLoadConf.getEnableLocalFileCleanUp()) {
                        postCleanUpEvent(cleanFileEvent);
                    }
                }

                // Every committable must appear in the result by its exact path or its lower-cased
                // form, because the PUT text was lower-cased before it was sent.
                Collection<Committable> collection = commitRequestHolder.getCommittables();
                for (Committable committable : collection) {
                    if (!localToTargetVolumeFilesMap.containsKey(committable.getPath())
                            && !localToTargetVolumeFilesMap.containsKey(
                            committable.getPath().toLowerCase(Locale.ROOT))) {
                        throw new IOException(
                                String.format(
                                        "local file [%s] put to table volume [%s] with empty target volume file.",
                                        committable.getPath(), commitRequestHolder.getTableName()));
                    }
                }

                // Each dst path becomes a lower-cased table volume … files clause naming the
                // volume file, the form that splitGetTableVolumeDstPath later takes apart.
                for (Committable committable : collection) {
                    String targetVolumeFiles =
                            localToTargetVolumeFilesMap.getOrDefault(
                                    committable.getPath(),
                                    localToTargetVolumeFilesMap.get(
                                            committable.getPath().toLowerCase(Locale.ROOT)));
                    String dstPath =
                            generateTableVolumeDstPath(
                                    commitRequestHolder.getTableName(), targetVolumeFiles);
                    committable.setDstPath(dstPath);
                }
            }
        }
    }

    /**
     * Builds one SQL script for the request, runs it on the shared connection and returns the job
     * id. LOCAL_FILE committables need dst paths from prepareCommit; their files load with COPY
     * for APPEND or OVERWRITE and with MERGE INTO for any other operation. Committables of other
     * types, except TABLE_VOLUME, run their user SQL. At least one committable is required, since
     * get(0) reads the type.
     */
    @Override
    public String commit(
            CommitRequestHolder<Committable> commitRequestHolder, CommitResultHolder commitResultHolder)
            throws IOException {
        checkOpened();

        // 合并部分 commit中动态SQL
        java.util.List<Committable> committables = new ArrayList<>(commitRequestHolder.getCommittables());

        Map<String, String> outsideConf = new HashMap<>();
        committables.forEach(
                committable -> {
                    if (committable != null
                            && committable.getConf() != null
                            && !committable.getConf().isEmpty()) {
                        outsideConf.putAll(committable.getConf());
                    }
                });

        String confSetSql = generateConfSetSql(outsideConf);

        // 关联表特殊逻辑 PUT / COPY

        String schemaName = commitRequestHolder.getSchemaName();
        String tableName = commitRequestHolder.getTableName();
        // Comes from the shared cache, so UPSERT record-key and partial-column adjustments made at
        // first load are already applied.
        BulkLoadTable table = getTargetTable(schemaName, tableName);
        boolean isPkUpsert = false;

        // APPEND gives COPY INTO and OVERWRITE gives COPY OVERWRITE. Any other operation name is
        // treated as upsert and leaves operatorType empty.
        String operatorType = "";
        if (bulkLoadConf.getBulkLoadOptions().getOperation().getOperation().equals("APPEND")) {
            operatorType = "INTO";
        } else if (bulkLoadConf.getBulkLoadOptions().getOperation().getOperation().equals("OVERWRITE")) {
            operatorType = "OVERWRITE";
        } else {
            isPkUpsert = true;
        }

        CleanSQLEvent cleanUpUpsertTableVolume = null;
        String finalCommitSql = null;

        // The first committable decides both the commit route and the file format for the whole
        // request.
        Committable.Type type = committables.get(0).getType();

        // file format from the first committable's extension, parquet if it has none
        String fileFormat =
                Optional.ofNullable(committables.get(0).getPath())
                        .map(
                                s -> {
                                    // Takes the text after the last dot anywhere in the path;
                                    // /d/p_x_1_0.parquet gives parquet. A path with no dot gives
                                    // null, which the Optional turns into parquet.
                                    int separator = s.lastIndexOf(".");
                                    if (separator != -1) {
                                        return s.substring(separator + 1);
                                    }
                                    return null;
                                })
                        .orElse("parquet");

        // 针对不同 Type 走不同的提交逻辑
        if (type == Committable.Type.LOCAL_FILE) {
            // all files are committed in a single statement
            Set<String> subDirFiles = new java.util.LinkedHashSet<>();
            // Dst paths are reduced to quoted volume file names and deduplicated in insertion
            // order; committables without one are skipped. Two files give, for example, 'f1','f2'.
            committables.forEach(
                    committable -> {
                        if (committable != null
                                && committable.getDstPath() != null
                                && !committable.getDstPath().isEmpty()) {
                            subDirFiles.add(
                                    splitGetTableVolumeDstPath(
                                            committable.getDstPath(), commitRequestHolder.getTableName()));
                        }
                    });

            String mergeSubDirFiles = StringUtils.join(subDirFiles, ",");

            // copy table volume 模式
            if (!isPkUpsert) {
                String localCopySql =
                        generateCopyTableVolumeSql(
                                table,
                                mergeSubDirFiles,
                                commitRequestHolder.getTableName(),
                                operatorType,
                                fileFormat,
                                bulkLoadConf.getEnablePurgeFile());
                finalCommitSql = confSetSql + "\n" + localCopySql;
            } else {
                // merge into 模式
                finalCommitSql =
                        generateMergeIntoSql(table, fileFormat, mergeSubDirFiles);
            }

            // Volume cleanup SQL is prepared only on the LOCAL_FILE route. It stays null
            // otherwise, and postCleanUpEvent ignores null.
            cleanUpUpsertTableVolume =
                    new CleanSQLEvent(
                            commitRequestHolder.getTransactionId(),
                            generateCleanUpTableVolumeSql(
                                    commitRequestHolder.getTableName(), mergeSubDirFiles));

        } else if (type == Committable.Type.TABLE_VOLUME) {
            throw new UnsupportedOperationException(
                    "not support commit type with tableVolume use localFile instead.");
        } else {
            // Each committable's user SQL is joined with semicolons and lower-cased, then placed
            // after the set statements.
            String userDefineSql =
                    generateUserDefineSql(
                            committables.stream()
                                    .map(Committable::getUserDefinedSql)
                                    .collect(Collectors.toList()));
            finalCommitSql = confSetSql + "\n" + userDefineSql;
        }

        finalCommitSql = finalCommitSql.replaceAll("^\\s+|\\s+$", "");

        LOG.info(
                "commit with type [{}] and final commit sql: \n|-----------------------------------------\n{}\n|-----------------------------------------\n",
                type,
                finalCommitSql);

        String jobId;
        CZConnection queryConnection = lazyGetQueryConnection();
        // jobId is assigned only when execute returns; a failure leaves through the catch, so the
        // return below is reached only on success.
        try (Statement statement = queryConnection.createStatement()) {
            CZStatement czStatement = (CZStatement) statement;
            try {
                czStatement.execute(finalCommitSql);
                jobId = czStatement.getJobId();
            } finally {
                // As in prepareCommit, the commit id is recorded even when execution throws.
                commitResultHolder.setCommitId(czStatement.getJobId());
            }
        } catch (Throwable t) {
            throw new IOException(t);
        } finally {
            // When enabled, volume cleanup is queued after the statement whether it succeeded or
            // failed.
            if (bulkLoadConf.getEnableTableVolumeCleanUp()) {
                // 清理 TABLE_VOLUME
                postCleanUpEvent(cleanUpUpsertTableVolume);
            }
        }

        return jobId;
    }

    /**
     * Starts with three fixed settings and adds one set statement per conf entry, in the map's
     * iteration order. The whole script is lower-cased, values included, so {K=V} adds set k=v;.
     */
    private String generateConfSetSql(Map<String, String> conf) {

        String confSetSql =
                "set cz.sql.allow.insert.table.with.pk=true;\n"
                        + "set cz.sql.copy.write.history.table.enabled=false;\n"
                        + "set cz.storage.parquet.enable.read.vector.from.binary=true;\n";

        if (conf != null && !conf.isEmpty()) {
            List<String> list = new ArrayList<>(conf.size());

            conf.forEach((k, v) -> list.add(String.format("set %s=%s;\n", k, v)));
            confSetSql += StringUtils.join(list, "");
        }

        return confSetSql.toLowerCase(Locale.ROOT);
    }

    /**
     * Quotes and joins the paths so every file goes in one PUT into the subdirectory named by the
     * transaction id. Parallelism is capped by the file count: 3 files with a maximum of 8 give
     * PARALLEL = 3. The paths are lower-cased too, which is why prepareCommit also matches
     * lower-cased paths.
     */
    private String generatePutLocalFileToTableVolumeSql(
            String requestTransactionId, String tableName, Collection<String> fileList) {
        int maxParallel = Math.min(fileList.size(), bulkLoadConf.getMaxPutParallel());
        String putTableVolume =
                String.format(
                        "PUT '%s' TO TABLE VOLUME %s SUBDIRECTORY '%s' PARALLEL = %s;",
                        StringUtils.join(fileList, "','"),
                        tableName,
                        requestTransactionId,
                        maxParallel);
        return putTableVolume.toLowerCase(Locale.ROOT);
    }

    /**
     * For example, table t and volume file f.parquet give table volume t files ('f.parquet').
     */
    private String generateTableVolumeDstPath(String tableName, String volumeFile) {
        String tableVolumeDstPath = String.format("TABLE VOLUME %s FILES ('%s')", tableName, volumeFile);
        return tableVolumeDstPath.toLowerCase(Locale.ROOT);
    }

    /**
     * Inverse of generateTableVolumeDstPath: strips the clause prefix, matched as a regex at its
     * first occurrence, and all parentheses, leaving the quoted file. table volume t files
     * ('f.parquet') gives 'f.parquet'.
     */
    private String splitGetTableVolumeDstPath(String dstPathFile, String tableName) {
        String prefix = String.format("TABLE VOLUME %s FILES", tableName).toLowerCase(Locale.ROOT);
        String tableVolumeDstPath =
                dstPathFile.replaceFirst(prefix, "").replaceAll("\\(", "").replaceAll("\\)", "").trim();
        return tableVolumeDstPath.toLowerCase(Locale.ROOT);
    }

    /**
     * 生成 copy /overwrite volume SQL
     *
     * @param operatorType INTO or OVERWRITE
     */
    private String generateCopyTableVolumeSql(
            BulkLoadTable table,
            String mergeSubDirFiles,
            String tableName,
            String operatorType,
            String format,
            boolean purgeEnable) {
        // The projection and the optional typed column list for the volume read come from
        // getSpecialTypeConvert. With no special columns they are * and empty, giving for example
        // copy into t from(select * from table volume t using parquet files ('f')) purge = false;
        Tuple2<String, String> specialConvert = getSpecialTypeConvert(table);
        String targetFields = specialConvert._1();
        String tableVolumeSourceFields = specialConvert._2();

        String copyTableVolumeSql =
                String.format(
                        "COPY %s %s FROM(SELECT %s FROM TABLE VOLUME %s%s USING %s FILES (%s)) PURGE = %s;",
                        operatorType,
                        tableName,
                        targetFields,
                        tableName,
                        tableVolumeSourceFields,
                        format,
                        mergeSubDirFiles,
                        purgeEnable);
        return copyTableVolumeSql.toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the select list and the parenthesised source column list. With a bitmap column,
     * generated columns or special names, every column is listed explicitly, source names mapped
     * through the special-name map, and bitmap columns are read as binary and converted with
     * RB64_TO_BITMAP. For example, id int and b bitmap give `id` as `id`, RB64_TO_BITMAP(`b`) AS
     * `b` and (`id` int, `b` binary). Otherwise it returns * and an empty list.
     */
    private Tuple2<String, String> getSpecialTypeConvert(BulkLoadTable table) {
        String targetFields = "*";
        String tableVolumeSourceFields = "";

        Map<String, String> columnTypesMap = table.getColumnTypesMap();
        Map<String, String> specialColumnNamesMap = table.getSpecialColumnNames();

        boolean containsBitmapType = columnTypesMap.containsValue("bitmap");

        if (containsBitmapType
                || !table.getGeneratedColumns().isEmpty()
                || !table.getSpecialColumnNames().isEmpty()) {
            // without special names, each column is read under its own name
            if (specialColumnNamesMap.isEmpty()) {
                columnTypesMap.keySet().forEach(s -> specialColumnNamesMap.put(s, s));
            }

            List<String> targetFieldToTypes = new ArrayList<>();
            List<String> tableVolumeFieldToTypes = new ArrayList<>();

            for (Map.Entry<String, String> entry : columnTypesMap.entrySet()) {
                if (!entry.getValue().equals("bitmap")) {
                    targetFieldToTypes.add(
                            String.format(
                                    "`%s` as `%s`", specialColumnNamesMap.get(entry.getKey()), entry.getKey()));
                    tableVolumeFieldToTypes.add(
                            String.format("`%s` %s", specialColumnNamesMap.get(entry.getKey()), entry.getValue()));
                } else {
                    targetFieldToTypes.add(
                            String.format(
                                    "%s(`%s`) AS `%s`",
                                    "RB64_TO_BITMAP",
                                    specialColumnNamesMap.get(entry.getKey()),
                                    entry.getKey()));
                    tableVolumeFieldToTypes.add(
                            String.format(
                                    "`%s` %s", specialColumnNamesMap.get(entry.getKey()), "binary"));
                }
            }

            targetFields = StringUtils.join(targetFieldToTypes, ", ");
            tableVolumeSourceFields =
                    String.format("(%s)", StringUtils.join(tableVolumeFieldToTypes, ", "));
        }
        return new Tuple2<>(targetFields, tableVolumeSourceFields);
    }

    /**
     * 分区部分列更新场景 <1> 不用的列不用读取, <2> 特殊column处理
     */
    private String generateMergeIntoSql(BulkLoadTable table, String format, String mergeSubDirFiles) {
        // At least one primary key is needed, since the ON clause is built from them. Key id with
        // columns id, v gives on dst.`id` = src.`id`, update set dst.`id` = src.`id`, dst.`v` =
        // src.`v`, and insert (`id`, `v`) values (src.`id`, src.`v`).
        Preconditions.checkArgument(table.getPrimaryKeyName().size() != 0, "must have primary key.");
        String tableName = table.getTableName();

        String selectColumnFromVolume = "*";
        String tableVolumeSourceFields = "";

        // Only partial updates get the explicit projection; otherwise every volume column is
        // selected with *.
        if (!table.getPartialUpdateColumns().isEmpty()) {
            Tuple2<String, String> specialConvert = getSpecialTypeConvert(table);
            selectColumnFromVolume = specialConvert._1(); // 普通列都应该可以做 as 处理
            tableVolumeSourceFields = specialConvert._2(); // bitmap 列需要读取Binary
        }

        List<String> primaryKeyConditions = new ArrayList<>();
        for (int index = 0; index < table.getPrimaryKeyName().size(); index++) {
            String pkName = table.getPrimaryKeyName().get(index);
            primaryKeyConditions.add(String.format("DST.`%s` = SRC.`%s`", pkName, pkName));
        }

        List<String> updateConditions = new ArrayList<>();
        List<String> sourceConditions = new ArrayList<>();
        List<String> insertConditions = new ArrayList<>();
        // The update, source and insert lists are built in one pass, so their columns line up by
        // position.
        for (int index = 0; index < table.getColumnNames().size(); index++) {
            String columnName = table.getColumnNames().get(index);
            updateConditions.add(String.format("DST.`%s` = SRC.`%s`", columnName, columnName));
            sourceConditions.add(String.format("SRC.`%s`", columnName));
            insertConditions.add(String.format("`%s`", columnName));
        }

        // Key conditions are joined with AND, and the other lists with commas.
        String primaryKey = StringUtils.join(primaryKeyConditions, " AND ");
        String updateColumnName = StringUtils.join(updateConditions, ", ");
        String sourceColumnName = StringUtils.join(sourceConditions, ", ");
        String insertColumnName = StringUtils.join(insertConditions, ", ");

        String mergeIntoSql =
                String.format(
                        "MERGE INTO %s AS DST USING (SELECT %s FROM TABLE VOLUME %s%s USING %s FILES (%s)) SRC ON %s"
                                + " WHEN MATCHED THEN UPDATE SET %s"
                                + " WHEN NOT MATCHED THEN INSERT (%s) VALUES (%s);",
                        tableName,
                        selectColumnFromVolume,
                        tableName,
                        tableVolumeSourceFields,
                        format,
                        mergeSubDirFiles,
                        primaryKey,
                        updateColumnName,
                        insertColumnName,
                        sourceColumnName);

        return mergeIntoSql.toLowerCase(Locale.ROOT);
    }

    // TABLE VOLUME 清理 SQL
    private String generateCleanUpTableVolumeSql(String tableName, String mergeSubDirFiles) {
        // an empty pattern would match every file in the volume
        if (mergeSubDirFiles == null || mergeSubDirFiles.isEmpty()) {
            return "";
        }
        // Quotes are dropped and the names joined with |, so each file becomes one regex
        // alternative. 'a','b' for table t gives remove table volume t regexp 'a|b'.
        java.util.List<String> subFiles =
                Arrays.stream(mergeSubDirFiles.split(","))
                        .map(s -> s.replaceAll("'", ""))
                        .collect(Collectors.toList());
        String cleanUpTableVolumeSql =
                String.format(
                        "REMOVE TABLE VOLUME %s REGEXP '%s'",
                        tableName, StringUtils.join(subFiles, "|"));
        return cleanUpTableVolumeSql.toLowerCase(Locale.ROOT);
    }

    /**
     * Joins the statements with semicolons and lower-cases them; a null entry becomes empty text
     * in the join.
     */
    private String generateUserDefineSql(Collection<String> userDefined) {
        String userDefinedSql = StringUtils.join(userDefined, ";");
        return userDefinedSql.toLowerCase(Locale.ROOT);
    }

    /**
     * Event types that route FILE events to FileEventHandler and SQL events to SQLEventHandler in
     * the dispatcher.
     */
    private enum CleanUp {
        FILE,
        SQL
    }

    /**
     * Carries the transaction id for logging and the local paths to delete.
     */
    private static class CleanFileEvent implements Event<CleanUp> {
        String transactionId;
        List<String> files;

        public CleanFileEvent(String transactionId, List<String> files) {
            this.transactionId = transactionId;
            this.files = files;
        }

        @Override
        public CleanUp getType() {
            return CleanUp.FILE;
        }
    }

    /**
     * Static, as it needs no handler state. Null or empty paths are dropped and the rest are
     * logged and deleted one by one; a failed delete is ignored so the remaining files are still
     * tried.
     */
    private static class FileEventHandler implements EventHandler<CleanFileEvent> {
        @Override
        public void handle(CleanFileEvent event) {

            java.util.List<String> files =
                    event.files.stream()
                            .filter(
                                    (Predicate<String>)
                                            input -> input != null && !input.isEmpty())
                            .collect(Collectors.toList());

            LOG.info(
                    "transactionId {} clean up local file: \n|-----------------------------------------\n{}\n|-----------------------------------------\n",
                    event.transactionId,
                    StringUtils.join(files, "\n"));

            for (String deleteFile : files) {
                try {
                    FileUtils.deleteFile(new File(deleteFile));
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * Left empty; handle already swallows delete errors itself.
         */
        @Override
        public void handleException(CleanFileEvent event, Throwable t) {
        }
    }

    /**
     * Carries one cleanup statement. An empty one, as produced when there are no files, is skipped
     * by the handler.
     */
    private static class CleanSQLEvent implements Event<CleanUp> {
        String transactionId;
        String sql;

        public CleanSQLEvent(String transactionId, String sql) {
            this.transactionId = transactionId;
            this.sql = sql;
        }

        @Override
        public CleanUp getType() {
            return CleanUp.SQL;
        }
    }

    /**
     * An inner class rather than a static one, because it runs statements on the handler's shared
     * query connection.
     */
    private class SQLEventHandler implements EventHandler<CleanSQLEvent> {
        @Override
        public void handle(CleanSQLEvent event) {

            String sql = event.sql;

            if (sql == null || sql.isEmpty()) {
                return;
            }
            String finalCleanUpSql = sql;

            LOG.info(
                    "transactionId {} clean up sql: \n|-----------------------------------------\n{}\n|-----------------------------------------\n",
                    event.transactionId,
                    finalCleanUpSql);

            CZConnection queryConnection = null;
            try {
                // A failure to get the connection is rethrown unchecked, since handle declares no
                // checked exceptions; errors from executing the statement are ignored.
                queryConnection = lazyGetQueryConnection();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            try (Statement statementFinal = queryConnection.createStatement()) {
                CZStatement czStatement = (CZStatement) statementFinal;
                czStatement.execute(finalCleanUpSql);
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void handleException(CleanSQLEvent event, Throwable t) {
        }
    }

    /**
     * Created on the first cleanup post and stopped by close.
     */
    private volatile Dispatcher cleanUpDispatcher;

    /**
     * Double-checked under this lock; both handlers are registered before start.
     */
    private void lazyInitCleanUpDispatcher() throws IOException {
        if (cleanUpDispatcher == null) {
            synchronized (this) {
                if (cleanUpDispatcher == null) {
                    cleanUpDispatcher = new Dispatcher();
                    cleanUpDispatcher.register(CleanUp.FILE, new FileEventHandler());
                    cleanUpDispatcher.register(CleanUp.SQL, new SQLEventHandler());
                    cleanUpDispatcher.start();
                }
            }
        }
    }

    /**
     * A null event, as commit produces on routes other than LOCAL_FILE, is ignored without
     * starting the dispatcher.
     */
    private void postCleanUpEvent(Event event) throws IOException {
        if (event != null) {
            lazyInitCleanUpDispatcher();
            cleanUpDispatcher.postEvent(event);
        }
    }

    /**
     * Stop errors are logged rather than thrown, so close still goes on to the connections.
     */
    private void closeCleanUpThread() {
        try {
            if (cleanUpDispatcher != null) {
                cleanUpDispatcher.stop();
            }
        } catch (Throwable t) {
            LOG.error("cleanUpDispatcher close failed.", t);
        }
    }

    /**
     * Checks once whether the job for transactionId has finished; until then the holder is left
     * untouched. Once finished, a missing result set together with a non-SUCCEED status records
     * errorCode: message, and anything else records success.
     */
    @Override
    public void listen(String transactionId, CommitResultHolder commitResultHolder) throws IOException {
        checkOpened();

        CZConnection queryConnection = lazyGetQueryConnection();
        try (Statement statement = queryConnection.createStatement()) {
            CZStatement czStatement = (CZStatement) statement;

            boolean isJobFinish = czStatement.isJobFinish(transactionId);
            if (isJobFinish) {
                if (czStatement.getResultSet() == null
                        && czStatement.getJobStatus().getStatus() != JobStatus.SUCCEED) {
                    commitResultHolder.setFailed(
                            czStatement.getJobStatus().getErrorCode()
                                    + ": "
                                    + czStatement.getJobStatus().getMessage());
                } else {
                    commitResultHolder.setSucceed();
                }
            }
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    /**
     * Asks the server to cancel the job for transactionId through a fresh statement on the shared
     * connection; commitResultHolder is not updated.
     */
    @Override
    public void abort(String transactionId, CommitResultHolder commitResultHolder) throws IOException {
        checkOpened();

        CZConnection queryConnection = lazyGetQueryConnection();
        try (Statement statement = queryConnection.createStatement()) {
            CZStatement czStatement = (CZStatement) statement;

            czStatement.cancel(transactionId);
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    /**
     * Queues removal of the volume files named by the committables' dst paths when volume cleanup
     * is enabled. Committables without dst paths add nothing, and with none at all the SQL is
     * empty and the handler skips it.
     */
    @Override
    public void abort(
            String transactionId,
            CommitRequestHolder<Committable> commitRequestHolder)
            throws IOException {

        checkOpened();

        // clean up TABLE_VOLUME asynchronously
        Set<String> subDirFiles = new LinkedHashSet<>();
        commitRequestHolder
                .getCommittables()
                .forEach(
                        committable -> {
                            if (committable != null
                                    && committable.getDstPath() != null
                                    && !committable.getDstPath().isEmpty()) {
                                subDirFiles.add(
                                        splitGetTableVolumeDstPath(
                                                committable.getDstPath(), commitRequestHolder.getTableName()));
                            }
                        });

        String mergeSubDirFiles = StringUtils.join(subDirFiles, ",");

        CleanSQLEvent cleanUpTableVolume =
                new CleanSQLEvent(
                        transactionId,
                        generateCleanUpTableVolumeSql(
                                commitRequestHolder.getTableName(), mergeSubDirFiles));

        if (bulkLoadConf.getEnableTableVolumeCleanUp()) {
            postCleanUpEvent(cleanUpTableVolume);
        }
    }

    /**
     * Picks a row format from the configured load format name, compared case-insensitively.
     * PARQUET, JSON, TEXT and CSV are accepted, with JSON and TEXT both using TextFormat; anything
     * else throws. Each format gets a hook that writes static partition values into every row.
     * table must be a BulkLoadTable that is also a TableFormat, or the casts fail.
     */
    @Override
    public <Input> StorageHandler.Format<Input> getTargetFormat(Table table) {
        String loadFormat = bulkLoadConf.getLoadFormat();
        BulkLoadTable bulkLoadTable = (BulkLoadTable) table;
        StorageHandler.Format<Input> format;
        if (loadFormat.equalsIgnoreCase(
                com.elveria.platform.storage.format.option.Format.PARQUET.name())) {
            // The complex-type and bitmap checks are switched by the conf.
            IcebergParquetFormat internalFormat =
                    new IcebergParquetFormat(
                            (TableFormat) table,
                            bulkLoadConf.getComplexTypePreCheck(),
                            bulkLoadConf.getCzBitmapTypeCheck());
            internalFormat.initInputTFormat(
                    icebergRow -> {
                        fillStaticPartitionValue(bulkLoadTable, (Row) icebergRow);
                        return icebergRow;
                    });
            format = (StorageHandler.Format<Input>) internalFormat;
        } else if (loadFormat.equalsIgnoreCase(
                        com.elveria.platform.storage.format.option.Format.JSON.name())
                || loadFormat.equalsIgnoreCase(
                        com.elveria.platform.storage.format.option.Format.TEXT.name())) {
            TextFormat internalFormat = new TextFormat((TableFormat) table);
            internalFormat.initInputTFormat(
                    row -> {
                        fillStaticPartitionValue(bulkLoadTable, row);
                        return row;
                    });
            format = (StorageHandler.Format<Input>) internalFormat;
        } else if (loadFormat.equalsIgnoreCase(
                com.elveria.platform.storage.format.option.Format.CSV.name())) {
            CsvFormat internalFormat = new CsvFormat((TableFormat) table);
            internalFormat.initInputTFormat(
                    row -> {
                        fillStaticPartitionValue(bulkLoadTable, row);
                        return row;
                    });
            format = (StorageHandler.Format<Input>) internalFormat;
        } else {
            throw new UnsupportedOperationException("not support format: " + loadFormat);
        }
        return format;
    }

    /**
     * Sets each non-null static partition value on the row under the partition key name at the
     * same position. Keys [dt, region] with values [null, eu] set only region, leaving dt as the
     * row had it. The values are built in partition key order, which keeps the two lists aligned.
     */
    private void fillStaticPartitionValue(BulkLoadTable bulkLoadTable, Row row) {
        if (bulkLoadTable.getPartitionKeyName() == null
                || bulkLoadTable.getPartitionStaticValue() == null
                || bulkLoadTable.getPartitionKeyName().isEmpty()
                || bulkLoadTable.getPartitionStaticValue().isEmpty()) {
            return;
        }
        List<String> partitionSpec = bulkLoadTable.getPartitionKeyName();
        List<Object> partitionStaticValue = bulkLoadTable.getPartitionStaticValue();
        // 一个一个替换
        for (int i = 0; i < partitionSpec.size(); i++) {
            if (partitionStaticValue.get(i) != null) {
                row.setValue(partitionSpec.get(i), partitionStaticValue.get(i));
            }
        }
    }

    // 方法透传

    @VisibleForTesting
    public int countTable(String schemaName, String tableName) throws IOException {
        // Any failure in the query, including an empty result, yields 0 instead of an exception.
        checkOpened();

        CZConnection queryConnection = lazyGetQueryConnection();

        String countSql = String.format("SELECT COUNT(1) FROM `%s`.`%s`", schemaName, tableName);

        int count = 0;
        try (Statement statement = queryConnection.createStatement()) {
            CZStatement czStatement = (CZStatement) statement;
            czStatement.execute(countSql);
            ResultSet resultSet = czStatement.getResultSet();
            resultSet.next();
            count = resultSet.getInt(1);
        } catch (Throwable ignored) {
        }
        return count;
    }

    @VisibleForTesting
    public void truncateTable(String schemaName, String tableName) throws IOException {
        // A TRUNCATE failure is swallowed; only a closed handler or a failure to get the
        // connection is reported.
        checkOpened();

        CZConnection queryConnection = lazyGetQueryConnection();

        String truncateSql = String.format("TRUNCATE TABLE `%s`.`%s`", schemaName, tableName);
        try (Statement statement = queryConnection.createStatement()) {
            CZStatement czStatement = (CZStatement) statement;
            czStatement.execute(truncateSql);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Delegates with empty properties, so no connection setting changes.
     */
    @VisibleForTesting
    public void functionTable(String sqlQuery, Util.InternalCaller<ResultSet, Void> caller) throws IOException {
        functionTable(sqlQuery, new Properties(), caller);
    }

    /**
     * Properties are set on the shared connection and persist until lazyGetQueryConnection
     * reapplies the SQL properties, which restores only the keys those contain. Keys and values
     * must be Strings, or ClassCastException is thrown before the query runs. Errors from the
     * query or the caller are swallowed.
     */
    @VisibleForTesting
    public void functionTable(
            String sqlQuery, Properties properties, Util.InternalCaller<ResultSet, Void> caller)
            throws IOException {
        checkOpened();

        CZConnection queryConnection = lazyGetQueryConnection();

        properties.forEach((key, value) -> queryConnection.setConfig((String) key, (String) value));

        try (Statement statement = queryConnection.createStatement()) {
            CZStatement czStatement = (CZStatement) statement;
            ResultSet resultSet = czStatement.executeQuery(sqlQuery);
            caller.call(resultSet);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void close() throws IOException {
        // Only the first close after an open proceeds. Flipping the flag under the lock makes
        // later close calls return and makes checkOpened reject new work.
        synchronized (this) {
            if (!initialized) {
                return;
            }
            initialized = false;
        }

        // The cache is static, so this drops the entries of every handler in the JVM, not just
        // this one.
        tableCache.invalidateAll();
        closeCleanUpThread();

        // The nested finally closes the query connection even when the first close throws; null
        // connections are skipped.
        try {
            closeConnectionInternal(tableMetaConnection);
        } finally {
            closeConnectionInternal(queryConnection);
        }
        LOG.info("JdbcBulkLoadHandler {} close success.", this);
    }
}
