/*
 * Runs StreamingPipeCmd.main on confs written as JSON and checks both what it prints and what the
 * table then holds. The LakehouseServer and ObjectStoreServer are started once for the class, with
 * their files under a static temporary directory. run captures standard output, channelMeta parses
 * that output into a ChannelMeta, and execute and query each open their own JDBC connection with
 * the same credentials. The last test skips the command line and drives PipeClient directly, to
 * commit the same files twice.
 */
package com.elveria.platform.client.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elveria.platform.client.Channel;
import com.elveria.platform.client.PipeClient;
import com.elveria.platform.client.StreamingPipeWriter;
import com.elveria.platform.client.api.Row;
import com.elveria.stub.LakehouseServer;
import com.elveria.stub.ObjectStoreServer;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.util.JsonFormat;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.ChannelMeta;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The actions of StreamingPipeCmd against the lakehouse and object-store stand-ins.
 */
class StreamingPipeCmdTest {

  /**
   * Static, so one directory serves all tests and is already set when the BeforeAll method runs.
   */
  @TempDir
  static Path root;
  private static ObjectStoreServer objectStore;
  private static LakehouseServer lakehouse;
  private static String url;

  @BeforeAll
  static void startStandIns() throws Exception {
    Path objectStoreRoot = Files.createDirectories(root.resolve("objectstore"));
    objectStore = new ObjectStoreServer(objectStoreRoot, 0, ObjectStoreServer.MAX_PART_SIZE);
    // The lakehouse is given the object store's port and root, so ingest can put files there that
    // the test then finds by walking the root.
    lakehouse = new LakehouseServer(0).withObjectStore(objectStore.port(), objectStoreRoot);
    url = "jdbc:elveria://inst.localhost:" + lakehouse.getPort() + "/ws?use_http=true&schema=public";
  }

  @AfterAll
  static void stopStandIns() {
    // The lakehouse is closed before the object store it writes to.
    lakehouse.close();
    objectStore.close();
  }

  @Test
  void ingestUploadsTheFileAndCommitsItsRowsIntoTheTable() throws Exception {
    execute("CREATE TABLE pipe_ingest (id bigint, name string, score double)");
    PipeCmdConf conf = conf("pipe_ingest", PipeCmdConf.ActionType.STREAMING_PIPE_INGEST, "1,alice,1.5\n2,bob,2.5\n");

    ChannelMeta channel = channelMeta(run(conf));

    assertTrue(channel.getLocation().startsWith("oss://"), channel.getLocation());
    // query joins each row's columns with spaces and ORDER BY id fixes the order, so both CSV
    // lines must have been committed.
    assertEquals(List.of("1 alice 1.5", "2 bob 2.5"), query("SELECT id, name, score FROM pipe_ingest ORDER BY id"));
    // Files.walk holds directory handles until closed, hence the try; exactly one parquet file
    // whose path contains the table name is expected.
    try (Stream<Path> files = Files.walk(root.resolve("objectstore"))) {
      assertEquals(1, files.filter(file -> file.toString().endsWith(".parquet")
          && file.toString().contains("pipe_ingest")).count());
    }
  }

  @Test
  void channelActionsPrintTheChannelsOfTheTable() throws Exception {
    execute("CREATE TABLE pipe_channels (id bigint)");
    ChannelMeta first = channelMeta(run(conf("pipe_channels", PipeCmdConf.ActionType.CREATE_CHANNEL, null)));
    ChannelMeta second = channelMeta(run(conf("pipe_channels", PipeCmdConf.ActionType.CREATE_CHANNEL, null)));

    String listed = run(conf("pipe_channels", PipeCmdConf.ActionType.LIST_CHANNEL, null));
    // LIST_CHANNEL prints a JSON array that must hold both created channels' locations.
    assertTrue(listed.startsWith("[") && listed.contains(first.getLocation()) && listed.contains(second.getLocation()), listed);

    PipeCmdConf get = conf("pipe_channels", PipeCmdConf.ActionType.GET_CHANNEL, null);
    get.channelId = second.getChannelId();
    assertEquals(second, channelMeta(run(get)));

    PipeCmdConf delete = conf("pipe_channels", PipeCmdConf.ActionType.DELETE_CHANNEL, null);
    delete.channelId = first.getChannelId();
    assertEquals("OK", run(delete).trim());
    listed = run(conf("pipe_channels", PipeCmdConf.ActionType.LIST_CHANNEL, null));
    assertTrue(!listed.contains(first.getLocation()) && listed.contains(second.getLocation()), listed);

    // The get conf is reused with the deleted channel's id, so the command must fail with a
    // message containing error_code.
    get.channelId = first.getChannelId();
    RuntimeException missing = assertThrows(RuntimeException.class, () -> run(get));
    assertTrue(missing.getMessage().contains("error_code"), missing.getMessage());
  }

  @Test
  void lineWithWrongFieldCountIsRefusedAndNothingIsCommitted() throws Exception {
    execute("CREATE TABLE pipe_refused (id bigint, name string, score double)");
    // The second line has 2 fields where fieldMap declares 3.
    PipeCmdConf conf = conf("pipe_refused", PipeCmdConf.ActionType.STREAMING_PIPE_INGEST, "1,alice,1.5\n2,bob\n");

    IOException refused = assertThrows(IOException.class, () -> run(conf));

    assertTrue(refused.getMessage().contains("2,bob"), refused.getMessage());
    // The valid first line is not committed either, so the table stays empty.
    assertEquals(List.of(), query("SELECT id FROM pipe_refused"));
  }

  @Test
  void secondCommitWithinTheMinimalIntervalIsRefused() throws Exception {
    execute("CREATE TABLE pipe_interval (id bigint)");
    Properties properties = credentials();
    // Set large enough that a second commitFiles right after the first falls inside the interval.
    properties.put("cz.streaming.pipe.minimal.commit.interval", "3600");
    PipeClient client = PipeClient.getBuilder().workspace("ws").schema("public").table("pipe_interval")
        .properties(properties).connection(DriverManager.getConnection(url, credentials())).build();
    Channel channel = client.createChannel();
    StreamingPipeWriter writer = client.openWriter(channel);
    Row row = writer.createRow();
    row.setValue("id", 7L);
    writer.write(row, "7");
    writer.close(1000);
    // The first commit succeeds; the repeat of the same file list right after it is refused, and
    // the table keeps its single row.
    client.commitFiles(channel, writer.getFileList());

    RuntimeException refused = assertThrows(RuntimeException.class, () -> client.commitFiles(channel, writer.getFileList()));

    assertTrue(refused.getMessage().startsWith("Minimal commit interval"), refused.getMessage());
    assertEquals(List.of("7"), query("SELECT id FROM pipe_interval"));
  }

  /**
   * With data null the conf has no input file, as the channel actions need. Otherwise the CSV is
   * written under root, named after the table, and fieldMap is a LinkedHashMap so its columns keep
   * the CSV's order: id, name, score.
   */
  private static PipeCmdConf conf(String table, PipeCmdConf.ActionType action, String data) throws IOException {
    PipeCmdConf conf = new PipeCmdConf();
    conf.jdbcUrl = url;
    conf.username = "u";
    conf.password = "p";
    conf.workspaceName = "ws";
    conf.schemaName = "public";
    conf.tableName = table;
    conf.action = action;
    if (data != null) {
      Files.writeString(root.resolve(table + ".csv"), data);
      conf.filePath = List.of(table + ".csv");
      conf.delimiter = ",";
      conf.rowKey = "id";
      conf.fieldMap = new LinkedHashMap<>();
      conf.fieldMap.put("id", "bigint");
      conf.fieldMap.put("name", "string");
      conf.fieldMap.put("score", "double");
    }
    return conf;
  }

  /**
   * Runs the command line on the conf written as a JSON file, and returns what it printed.
   */
  private static String run(PipeCmdConf conf) throws Exception {
    // The same conf.json is overwritten on each run.
    Path confFile = root.resolve("conf.json");
    Files.writeString(confFile, JSON.toJSONString(conf));
    // System.out is restored in finally, so output goes back to the console even when main throws;
    // the exception still reaches the caller, which assertThrows relies on.
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    try {
      StreamingPipeCmd.main(new String[] {"-c", confFile.toString()});
    } finally {
      System.setOut(stdout);
    }
    return printed.toString(StandardCharsets.UTF_8);
  }

  private static ChannelMeta channelMeta(String json) throws IOException {
    ChannelMeta.Builder meta = ChannelMeta.newBuilder();
    // If the printed text is not valid JSON for ChannelMeta, the parser throws
    // InvalidProtocolBufferException, which is an IOException.
    JsonFormat.parser().merge(json, meta);
    return meta.build();
  }

  private static Properties credentials() {
    Properties properties = new Properties();
    properties.put("username", "u");
    properties.put("password", "p");
    return properties;
  }

  private static void execute(String sql) throws Exception {
    try (Connection connection = DriverManager.getConnection(url, credentials());
         Statement statement = connection.createStatement()) {
      statement.execute(sql);
    }
  }

  /**
   * The rows of a query, each as its column values joined by spaces.
   */
  private static List<String> query(String sql) throws Exception {
    List<String> rows = new ArrayList<>();
    try (Connection connection = DriverManager.getConnection(url, credentials());
         Statement statement = connection.createStatement();
         ResultSet resultSet = statement.executeQuery(sql)) {
      while (resultSet.next()) {
        List<String> values = new ArrayList<>();
        // JDBC columns are numbered from 1; getString turns each value to text, for example 1.5 to
        // "1.5".
        for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
          values.add(resultSet.getString(i));
        }
        rows.add(String.join(" ", values));
      }
    }
    return rows;
  }
}
