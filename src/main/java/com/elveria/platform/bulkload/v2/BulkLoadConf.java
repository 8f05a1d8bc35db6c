/*
 * Read-only, serializable view over BulkLoadOptions. The operation, partition specs, record keys,
 * partial-update columns and endpoint preference come straight from the options. Other settings
 * are looked up in the options' Configure by keys under "cz.bulkload.", with a default used when a
 * key is absent. AbstractBulkLoadWriter reads the format, URI, prefix, row and size limits and the
 * full property set from here to build its LoadOptions.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadOptions;
import com.elveria.platform.common.Configure;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

public final class BulkLoadConf implements Serializable {
    /**
     * Each key constant below is built from this prefix. SQL settings sit one level deeper, under
     * SQL_CONF_PREFIX.
     */
    public static final String CONF_PREFIX = "cz.bulkload.";
    public static final String SQL_CONF_PREFIX = "cz.bulkload.sql.";
    public static final String OBJECTSTORE_CONF_PREFIX = "objectstore.";
    public static final String JDBC_URL = CONF_PREFIX + "jdbc.url";
    public static final String JDBC_SQL_VC = CONF_PREFIX + "jdbc.vc";
    public static final String JDBC_SQL_WORKSPACE = CONF_PREFIX + "jdbc.workspace";
    public static final String LOAD_FORMAT = CONF_PREFIX + "load.format";
    public static final String LOAD_URI = CONF_PREFIX + "load.uri";
    public static final String LOAD_PREFIX = CONF_PREFIX + "load.prefix";
    public static final String MAX_FILE_SIZE = CONF_PREFIX + "max.file.size";
    public static final String MAX_ROW_COUNT = CONF_PREFIX + "max.row.count";
    public static final String ENABLE_FILE_PURGE = CONF_PREFIX + "file.purge.enable";
    public static final String MAX_PUT_PARALLEL = CONF_PREFIX + "max.put.parallel";
    public static final String ENABLE_LOCAL_FILE_CLEANUP = CONF_PREFIX + "local.file.cleanup.enable";
    public static final String ENABLE_TABLE_VOLUME_CLEANUP = CONF_PREFIX + "table.volume.cleanup.enable";
    public static final String ENABLE_COMPLEX_TYPE_PRE_CHECK = CONF_PREFIX + "complex.type.precheck.enable";
    public static final String ENABLE_CZ_BITMAP_TYPE_CHECK = CONF_PREFIX + "cz.bitmap.type.enable";
    public static final String GET_SHOW_CREATE_TABLE = CONF_PREFIX + "get.show.create.table";
    private final BulkLoadOptions options;
    /**
     * Taken from the options once, in the constructor.
     */
    private final Configure conf;

    public BulkLoadConf(BulkLoadOptions options) {
        this.options = options;
        this.conf = options.getConfigure();
    }

    public BulkLoadOperation getOperation() {
        return options.getOperation();
    }

    public Optional<String> getPartitionSpecs() {
        return options.getPartitionSpecs();
    }

    public List<String> getRecordKeys() {
        return options.getRecordKeys();
    }

    public List<String> getPartialUpdateColumns() {
        return options.getPartialUpdateColumns();
    }

    public boolean isPreferInternalEndpoint() {
        return options.isPreferInternalEndpoint();
    }

    public String getJdbcUrl() {
        return conf.getString(JDBC_URL, "");
    }

    public String getJdbcSqlVc() {
        return conf.getString(JDBC_SQL_VC, "");
    }

    public String getJdbcSqlWorkspace() {
        return conf.getString(JDBC_SQL_WORKSPACE, "");
    }

    public Properties getSqlProperties() {
        return conf.getProperties(SQL_CONF_PREFIX, SQL_CONF_PREFIX, "");
    }

    public String getLoadFormat() {
        // The writer upper-cases this value before passing it to Format.valueOf, so the default
        // "parquet" and any configured name are matched in upper case.
        return conf.getString(LOAD_FORMAT, "parquet");
    }

    public String getLoadUri() {
        return conf.getString(LOAD_URI, "objectstore_local://");
    }

    public String getLoadPrefix() {
        return conf.getString(LOAD_PREFIX, "bulkload");
    }

    /**
     * Passed to LoadOptions together with getMaxRowCount, whose default is 1,000,000 rows. The
     * output format decides how either limit ends a file.
     */
    public long getMaxFileSize() {
        // 64 * 1024 * 1024 = 67108864 bytes.
        return conf.getLong(MAX_FILE_SIZE, 64L * 1024 * 1024);
    }

    public long getMaxRowCount() {
        return conf.getLong(MAX_ROW_COUNT, 1000000L);
    }

    public boolean getEnablePurgeFile() {
        // This flag and every other boolean below default to true, so a setting has to be given as
        // false to switch it off.
        return conf.getBoolean(ENABLE_FILE_PURGE, true);
    }

    public int getMaxPutParallel() {
        // Defaults to 8 when the key is absent.
        return conf.getInt(MAX_PUT_PARALLEL, 8);
    }

    public boolean getEnableLocalFileCleanUp() {
        return conf.getBoolean(ENABLE_LOCAL_FILE_CLEANUP, true);
    }

    public boolean getEnableTableVolumeCleanUp() {
        return conf.getBoolean(ENABLE_TABLE_VOLUME_CLEANUP, true);
    }

    public boolean getComplexTypePreCheck() {
        return conf.getBoolean(ENABLE_COMPLEX_TYPE_PRE_CHECK, true);
    }

    public boolean getCzBitmapTypeCheck() {
        return conf.getBoolean(ENABLE_CZ_BITMAP_TYPE_CHECK, true);
    }

    public boolean getShowCreateTable() {
        return conf.getBoolean(GET_SHOW_CREATE_TABLE, true);
    }

    public Properties getProperties() {
        // This is the no-argument form of getProperties, and the writer passes its result
        // unchanged to LoadOptions.withProperties.
        return conf.getProperties();
    }

    public BulkLoadOptions getBulkLoadOptions() {
        return options;
    }
}
