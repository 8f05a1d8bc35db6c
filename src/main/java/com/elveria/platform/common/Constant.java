/*
 * Holds fixed SDK settings and the dotted key names for optional switches. It also builds a
 * version label by reading two classpath property files and caching the result.
 */
package com.elveria.platform.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Constant {
  /**
   * Public and non-final: getVersionName sets it after a successful load and returns it on every
   * later call.
   */
  public static String VERSION_NAME = null;
  public static final int VERSION_NUMBER = 0;
  /**
   * Evaluates to 10 * 1024 * 1024 = 10485760.
   */
  public static final int MUTATION_BUFFER_SIZE = 10 * 1024 * 1024;

  /**
   * Not synchronized, so concurrent first calls may each load the files before the cache is set;
   * each builds the label from the same resources.
   */
  public static String getVersionName() {
    if (VERSION_NAME != null) {
      return VERSION_NAME;
    }
    // Try-with-resources closes both streams whether loading succeeds or throws.
    try (InputStream input =
            Constant.class.getClassLoader().getResourceAsStream("sdk.properties");
        InputStream gitInput = Constant.class.getClassLoader().getResourceAsStream("git.properties");
    ) {
      Properties properties = new Properties();
      Properties gitProperties = new Properties();
      properties.load(input);
      gitProperties.load(gitInput);
      String name = properties.getProperty("sdk.name");
      String version = properties.getProperty("sdk.version");
      String gitCommitId = gitProperties.getProperty("git.commit.id.abbrev");

      // The label takes the form name:version:commit; String.format writes an absent property as
      // "null".
      VERSION_NAME = String.format("%s:%s:%s", name, version, gitCommitId);
    } catch (IOException e) {
      // On an IOException the cache is left untouched, so a first call returns null and the next
      // call tries again.
      e.printStackTrace();
    }
    return VERSION_NAME;
  }

  // config
  public static final Long MUTATION_FLUSH_INTERVAL = 10000L;
  public static final Integer MUTATION_BUFFER_MAX_NUM = 10;
  public static final Long MUTATION_TIMEOUT = 2000L;
  public static final Integer MUTATION_LINES_NUM = 1000;
  public static final String STREAM_URL_PREFIX = "igs:";
  public static final String JDBC_URL_PREFIX = "jdbc:";
  // key
  public static final String VIRTUAL_BUCKET_KEY = "CZ_VIRTUAL_BUCKET_KEY";
  public static final String VIRTUAL_CLUSTER_KEY = "CZ_VIRTUAL_CLUSTER_KEY";
  public static final String VIRTUAL_NORMAL_KEY = "CZ_VIRTUAL_NORMAL_KEY";

  // switch
  public static final String GET_WORKER_MAX_RETRY_TIMES = "get.worker.retry.times";
  public static final String TABLET_IDLE_RECREATE_SUPPORT = "tablet.idle.recreate.support";
  public static final String TABLET_IDLE_STATUS = "tablet.idle.status";
  public static final String ARROW_ROW_FORMAT_CHECK = "arrow.row.format.check";
  public static final String CZ_BITMAP_TYPE_SUPPORT = "cz.bitmap.type.enable";
  public static final String ASYNC_FLUSH_THREAD = "async.flush.thread";
  public static final String SESSION_MULTI_RPC_CONNECTION = "session.multi.rpc.connection";
  public static final String SESSION_MULTI_RPC_NUM = "session.multi.rpc.num";
  public static final String ROW_POOL_SUPPORT = "row.pool.support";
  public static final String ROW_POOL_TYPE = "row.pool.type";
  public static final String ROW_POOL_MAX_SIZE = "row.pool.max.size";
  public static final String MULTI_TABLE_CACHE_SIZE = "multi.table.cache.size";
  public static final String MULTI_INIT_THREADPOOL_SIZE = "multi.init.threadpool.size";
  public static final String POOLED_ALLOCATOR_SUPPORT = "pooled.allocator.support";
  public static final String SCHEMA_EVOLUTION_SUPPORT = "schema.evolution.support";

  public static final String CLIENT_RPC_RETRY_SUPPORT = "client.rpc.retry.support";
  public static final String CLIENT_RPC_RETRY_TIMES = "client.rpc.retry.times";
  public static final String CLIENT_RPC_RETRY_INTERVAL_MS = "client.rpc.retry.interval.ms";
  public static final String CHECK_COMMIT_RESULT_RETRY_TIMES = "check.commit.result.retry.times";
  /**
   * Default paired with the retry-count key above; the interval default likewise follows the
   * interval key.
   */
  public static final int CHECK_COMMIT_RESULT_RETRY_TIMES_DEFAULT = 100;
  public static final String CHECK_COMMIT_RESULT_INTERVAL_MS = "check.commit.result.interval.ms";
  public static final int CHECK_COMMIT_RESULT_INTERVAL_MS_DEFAULT = 1000;
  /**
   * Not final, so unlike the neighbouring defaults any code can reassign it at runtime.
   */
  public static int CLOSEABLE_INTERNAL_DEFAULT_WAIT_TIME_MS = 5000;

  public static final String STRING_BYTES_ENCODE_SUPPORT = "string.bytes.encode.support";
  public static final String JSON_INT_DATE_SUPPORT = "json.int.date.support";

  public static final String ROWDATA_JSONBYTES_SUPPORT = "rowData.jsonBytes.support";

  public static final String ON_HEAP_MEMORY_SUPPORT = "onHeap.memory.support";
  public static final String ON_HEAP_MEMORY_FACTOR = "onHeap.memory.factor";

  /**
   * Key names for the Arrow compression type and level; this class holds no default for either.
   */
  public static final String COMPRESSION_TYPE = "arrow.compression.type";
  public static final String COMPRESSION_LEVEL = "arrow.compression.level";
}
