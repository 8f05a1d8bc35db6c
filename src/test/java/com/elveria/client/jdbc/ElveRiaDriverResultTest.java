/*
 * Runs the JDBC driver against in-process LakehouseServer instances and checks how results come
 * back. Arrow and text result sets must give the same strings, results larger than a server's
 * inline row limit must still read in full, PUT and GET must move files between local folders and
 * volumes, and long or cancelled jobs must end in the right state. The two servers are started
 * once and shared by every test. Each test opens its own connection through connect and turns
 * result sets into lists of strings through rows, so results compare as plain lists.
 */
package com.elveria.client.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elveria.client.jdbc.arrow.CZArrowResultSet;
import com.elveria.client.jdbc.core.CZStatement;
import com.elveria.client.jdbc.core.CZTextResultSet;
import com.elveria.stub.LakehouseServer;

import cz.calvadex.JobStatus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.roaringbitmap.longlong.Roaring64NavigableMap;

class ElveRiaDriverResultTest {
  /**
   * Default server, built before the inline-rows property is set, so it runs with its normal
   * settings.
   */
  static LakehouseServer server;
  /**
   * Server built while the inline-rows property is 2, so the five-row result in
   * largeResultsAreReadFromFiles is larger than its inline limit.
   */
  static LakehouseServer smallInlineServer;

  @BeforeAll
  static void start() throws Exception {
    server = new LakehouseServer(0);
    // The property has to be set before the constructor runs, because the first server was already
    // built without it.
    System.setProperty("standin.lakehouse.inlineRows", "2");
    try {
      smallInlineServer = new LakehouseServer(0);
    } finally {
      // Cleared in finally so the setting does not reach servers built later, even when
      // construction throws.
      System.clearProperty("standin.lakehouse.inlineRows");
    }
  }

  @AfterAll
  static void stop() {
    server.close();
    smallInlineServer.close();
  }

  /**
   * Port 0 in start lets each server pick a free port, so the URL is built from getPort at run
   * time. Because parameters is appended to an existing query string, it must begin with &; an
   * empty string adds nothing.
   */
  static Connection connect(LakehouseServer server, String parameters) throws SQLException {
    return DriverManager.getConnection("jdbc:elveria://inst.localhost:" + server.getPort()
        + "/ws?username=u&password=p&use_http=true&schema=public" + parameters);
  }

  /**
   * Reads the result set to its end, turning each row into its column values through getString,
   * with SQL NULL kept as null. The result set cannot be read again afterwards, so a second look
   * needs a new query.
   */
  static List<List<String>> rows(ResultSet resultSet) throws SQLException {
    List<List<String>> rows = new ArrayList<>();
    while (resultSet.next()) {
      List<String> row = new ArrayList<>();
      for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
        row.add(resultSet.getString(i));
      }
      rows.add(row);
    }
    return rows;
  }

  @Test
  void arrowResultsReadTheSameAsText() throws Exception {
    // One value is above 32 bits, so the 64-bit bitmap form is exercised.
    Roaring64NavigableMap bitmap = Roaring64NavigableMap.bitmapOf(1, 5, 1L << 40);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // These portable serialized bytes are what setBytes binds to the bitmap column's parameter.
    bitmap.serializePortable(new DataOutputStream(bytes));
    // With the session time zone Asia/Tokyo (UTC+9), the timestamp_ltz value stored as
    // 00:00:00.123456 UTC reads back as 09:00:00.123456. The timestamp_ntz value is shown
    // unchanged.
    try (Connection connection = connect(server, "&cz.sql.timezone=Asia/Tokyo");
         Statement statement = connection.createStatement()) {
      statement.execute("create table every_type (i int, n decimal(20,3), s string, d date,"
          + " ltz timestamp_ltz, ntz timestamp_ntz, bm bitmap, a array<string>, m map<string,bigint>,"
          + " st struct<x:int,y:string,z:array<int>>)");
      try (PreparedStatement insert = connection.prepareStatement("insert into every_type values (1, 12345.678, 'x,y',"
          + " DATE '2024-03-01', TIMESTAMP WITH TIME ZONE '2024-03-01 00:00:00.123456+00',"
          + " TIMESTAMP '2024-03-01 00:00:00.5', ?, ARRAY['p', 'q'], ARRAY[ROW('k', 10)], ROW(1, 'w', ARRAY[7, 8]))")) {
        insert.setBytes(1, bytes.toByteArray());
        insert.executeUpdate();
      }
      // The second row sets only i, so its other nine columns are null.
      statement.execute("insert into every_type (i) values (2)");
      String query = "select * from every_type order by i";

      ResultSet arrow = statement.executeQuery(query);
      assertInstanceOf(CZArrowResultSet.class, arrow);
      List<List<String>> arrowRows = rows(arrow);
      // Prefixing the set statement switches only this query to the text format, which gives a
      // CZTextResultSet over the same rows to compare with the Arrow one.
      ResultSet text = statement.executeQuery("set cz.sql.adhoc.default.format=TEXT;" + query);
      assertInstanceOf(CZTextResultSet.class, text);
      assertEquals(rows(text), arrowRows);

      // Array, map and struct values come back as JSON text, and the bitmap comes back in its
      // toString form.
      assertEquals(List.of("1", "12345.678", "x,y", "2024-03-01", "2024-03-01 09:00:00.123456", "2024-03-01 00:00:00.5",
          bitmap.toString(), "[\"p\",\"q\"]", "{\"k\":10}", "{\"x\":1,\"y\":\"w\",\"z\":[7,8]}"), arrowRows.get(0));
      assertEquals(List.of("2"), arrowRows.get(1).subList(0, 1));
      // subList(1, 10) covers columns 2 to 10, every column after i.
      assertTrue(arrowRows.get(1).subList(1, 10).stream().allMatch(value -> value == null), arrowRows.get(1).toString());

      // Queried again because rows used up the first result set; the typed getters on row 1 are
      // checked here.
      arrow = statement.executeQuery(query);
      assertTrue(arrow.next());
      // getObject on the bitmap column returns a bitmap equal to the one that was inserted, not
      // its bytes.
      assertEquals(bitmap, arrow.getObject("bm"));
      assertEquals(new java.math.BigDecimal("12345.678"), arrow.getBigDecimal(2));
    }
  }

  @Test
  void largeResultsAreReadFromFiles() throws Exception {
    // Both the default format and TEXT must return all five rows in order, even though
    // smallInlineServer inlines only two.
    try (Connection connection = connect(smallInlineServer, "");
         Statement statement = connection.createStatement()) {
      String query = "select x, 'row ' || x from system_range(1, 5) order by x";
      List<List<String>> expected = new ArrayList<>();
      for (int i = 1; i <= 5; i++) {
        expected.add(List.of(String.valueOf(i), "row " + i));
      }
      assertEquals(expected, rows(statement.executeQuery(query)));
      assertEquals(expected, rows(statement.executeQuery("set cz.sql.adhoc.default.format=TEXT;" + query)));
    }
  }

  @Test
  void putAndGetVolumeFiles(@TempDir Path folder) throws Exception {
    Path first = Files.writeString(folder.resolve("first.csv"), "1,a\n2,b\n");
    Path second = Files.write(folder.resolve("second.bin"), new byte[] {0, 1, 2, (byte) 255});
    Path download = Files.createDirectory(folder.resolve("download"));
    try (Connection connection = connect(server, "");
         Statement statement = connection.createStatement()) {
      List<List<String>> put = rows(statement.executeQuery(
          "PUT '" + first + "', '" + second + "' TO TABLE VOLUME files SUBDIRECTORY 'in'"));
      // PUT reports one row per file: the local path, the path inside the volume under the
      // subdirectory, two byte counts and the status. The CSV text "1,a\n2,b\n" is 8 bytes and the
      // binary file is 4 bytes.
      assertEquals(List.of(
          List.of(first.toString(), "in/first.csv", "8", "8", "SUCCEED"),
          List.of(second.toString(), "in/second.bin", "4", "4", "SUCCEED")), put);

      // The trailing slash makes the download directory the GET target.
      List<List<String>> get = rows(statement.executeQuery(
          "GET TABLE VOLUME files SUBDIRECTORY 'in' TO '" + download + "/'"));
      // GET lists the volume file name first and the local path it was written to second.
      assertEquals(List.of(
          List.of("first.csv", download.resolve("first.csv").toString(), "8", "8", "SUCCEED"),
          List.of("second.bin", download.resolve("second.bin").toString(), "4", "4", "SUCCEED")), get);
      // The copies must match byte for byte, including the byte 255 in the binary file.
      assertArrayEquals(Files.readAllBytes(first), Files.readAllBytes(download.resolve("first.csv")));
      assertArrayEquals(Files.readAllBytes(second), Files.readAllBytes(download.resolve("second.bin")));

      // a folder is listed by the client, which then puts its files
      List<List<String>> putFolder = rows(statement.executeQuery("PUT '" + download + "/' TO USER VOLUME"));
      // Only the volume path column is checked, in listing order: first.csv, then second.bin.
      assertEquals(List.of("first.csv", "second.bin"),
          List.of(putFolder.get(0).get(1), putFolder.get(1).get(1)));
    }
  }

  @Test
  void longJobIsPolledToTheEnd() throws Exception {
    // Opened with hybridPollingTimeout=0; the job's final state is then read from the statement
    // itself.
    try (Connection connection = connect(server, "&hybridPollingTimeout=0");
         Statement statement = connection.createStatement()) {
      ResultSet resultSet = statement.executeQuery("select sum(x) from system_range(1, 3000000)");
      assertTrue(resultSet.next());
      // The sum of 1 to 3,000,000 is 3,000,000 × 3,000,001 / 2 = 4,500,001,500,000, which only
      // fits in a long.
      assertEquals(4500001500000L, resultSet.getLong(1));
      assertEquals("SUCCEED", ((CZStatement) statement).getJobStatus().getState());
    }
  }

  @Test
  void cancelledJobStopsWithItsError() throws Exception {
    try (Connection connection = connect(server, "&hybridPollingTimeout=0");
         Statement statement = connection.createStatement()) {
      // The query runs on the common pool so that this thread is free to cancel it. The checked
      // SQLException is wrapped because a Supplier cannot throw it.
      CompletableFuture<ResultSet> running = CompletableFuture.supplyAsync(() -> {
        try {
          return statement.executeQuery("select sum(x) from system_range(1, 1000000000000)");
        } catch (SQLException e) {
          throw new RuntimeException(e);
        }
      });
      // Busy-waits until the statement holds a job id, so cancel is only sent once the job exists.
      while (((CZStatement) statement).getJobId().isEmpty()) {
        Thread.onSpinWait();
      }
      statement.cancel();
      // get throws ExecutionException because the query thread ended with the wrapped exception.
      ExecutionException error = assertThrows(ExecutionException.class, running::get);
      // The cause is the wrapping RuntimeException, and its message includes the SQLException's
      // text, so the word cancelled from the server is found there.
      assertTrue(error.getCause().getMessage().contains("cancelled"), error.getCause().getMessage());
      // the bulk load asks for the job's end this way
      assertTrue(((CZStatement) statement).isJobFinish(((CZStatement) statement).getJobId()));
      // A cancelled query leaves no result set on the statement.
      assertNull(statement.getResultSet());
      assertEquals(JobStatus.CANCELLED, ((CZStatement) statement).getJobStatus().getStatus());
    }
  }
}
