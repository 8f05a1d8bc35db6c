/*
 * Checks everyday JDBC use of the driver against one in-process LakehouseServer shared by the
 * class. It covers DDL and DML through Statement and PreparedStatement, typed getters and metadata
 * for each column type, CSV reading, set statements sent ahead of queries, server errors surfacing
 * as SQLException, and the URL and user reported by connection metadata. Each test opens its own
 * connection from url and closes it at the end, and column collects one column of a result set as
 * strings.
 */
package com.elveria.client.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elveria.stub.LakehouseServer;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ElveRiaDriverTest {
  static LakehouseServer server;
  /**
   * Built once the server has a port; urlWithoutCredentialsIsRefused removes the password part by
   * an exact text match on this string.
   */
  static String url;

  @BeforeAll
  static void start() throws Exception {
    server = new LakehouseServer(0);
    url = "jdbc:elveria://inst.localhost:" + server.getPort() + "/ws?username=u&password=p&use_http=true&schema=public";
  }

  @AfterAll
  static void stop() {
    server.close();
  }

  /**
   * Reads the result set to its end, so it cannot be read again; SQL NULL is kept as null.
   */
  static List<String> column(ResultSet resultSet, int column) throws SQLException {
    List<String> values = new ArrayList<>();
    while (resultSet.next()) {
      values.add(resultSet.getString(column));
    }
    return values;
  }

  @Test
  void createInsertUpdateAndQueryATable() throws Exception {
    try (Connection connection = DriverManager.getConnection(url);
         Statement statement = connection.createStatement()) {
      statement.execute("create table people (id int, name string)");
      statement.executeUpdate("insert into people values (1, 'ann'), (2, 'bob')");
      // Parameter indexes start at 1: index 1 binds the new name and index 2 the id, so row 1
      // becomes amy.
      try (PreparedStatement update = connection.prepareStatement("update people set name = ? where id = ?")) {
        update.setString(1, "amy");
        update.setInt(2, 1);
        update.executeUpdate();
      }
      ResultSet resultSet = statement.executeQuery("select id, name from people order by id");
      assertEquals(List.of("amy", "bob"), column(resultSet, 2));
      // A DDL statement gives no result set, so execute returns false.
      assertFalse(statement.execute("drop table people"));
    }
  }

  @Test
  void everyColumnTypeComesBackTyped() throws Exception {
    try (Connection connection = DriverManager.getConnection(url);
         Statement statement = connection.createStatement()) {
      statement.execute("create table typed (b tinyint, s smallint, i int, l bigint, f float, d double,"
          + " n decimal(10,2), t boolean, v string, bin binary, dt date, ntz timestamp_ntz,"
          + " a array<int>, m map<string,int>, st struct<x:int,y:string>)");
      // In the Java literal, \\ is a single backslash and CHAR(10) adds a newline. The string
      // therefore holds a comma, a backslash, a newline, a colon and an equals sign, all of which
      // a text encoding must carry through.
      statement.execute("insert into typed values (1, 2, 3, 4, 1.5, 2.5, 12.30, true, 'a,b\\c' || CHAR(10) || 'd:e=f',"
          + " X'4142', DATE '2024-02-29', TIMESTAMP '2024-02-29 23:59:58.5', ARRAY[1, 2],"
          + " ARRAY[ROW('k', 7)], ROW(9, 'z'))");
      // A second row in which every column is null; it comes before i = 3 in this server's order
      // by.
      statement.execute("insert into typed (i) values (null)");
      ResultSet resultSet = statement.executeQuery("select * from typed order by i");
      ResultSetMetaData metaData = resultSet.getMetaData();
      assertEquals(15, metaData.getColumnCount());
      assertEquals(Types.TINYINT, metaData.getColumnType(1));
      assertEquals(Types.DECIMAL, metaData.getColumnType(7));
      // Decimal(10,2) keeps scale 2, so the value reads back as 12.30 rather than 12.3.
      assertEquals(2, metaData.getScale(7));
      assertEquals("map<string,int>", metaData.getColumnTypeName(14));
      assertEquals("st", metaData.getColumnName(15));

      assertTrue(resultSet.next());
      assertNull(resultSet.getObject(3));
      // wasNull refers to the last getter called, which here is getObject(3).
      assertTrue(resultSet.wasNull());
      // For SQL NULL, getInt returns 0, as JDBC specifies for primitive getters.
      assertEquals(0, resultSet.getInt("i"));

      assertTrue(resultSet.next());
      // getObject returns the Java type of each column: Byte for tinyint, Short for smallint,
      // Integer for int and Double for double.
      assertEquals((byte) 1, resultSet.getObject(1));
      assertEquals((short) 2, resultSet.getObject(2));
      assertEquals(3, resultSet.getObject(3));
      assertEquals(4L, resultSet.getLong("l"));
      assertEquals(1.5f, resultSet.getFloat(5));
      assertEquals(2.5, resultSet.getObject(6));
      assertEquals(new BigDecimal("12.30"), resultSet.getBigDecimal(7));
      assertTrue(resultSet.getBoolean(8));
      assertEquals("a,b\\c\nd:e=f", resultSet.getString(9));
      assertArrayEquals(new byte[] {0x41, 0x42}, resultSet.getBytes(10));
      assertEquals(Date.valueOf("2024-02-29"), resultSet.getDate(11));
      assertEquals("2024-02-29 23:59:58.5", resultSet.getTimestamp(12).toString());
      // Array, map and struct columns read through getString as JSON text.
      assertEquals("[1,2]", resultSet.getString(13));
      assertEquals("{\"k\":7}", resultSet.getString(14));
      assertEquals("{\"x\":9,\"y\":\"z\"}", resultSet.getString(15));
      assertFalse(resultSet.next());

      // the same rows read as CSV
      resultSet = statement.executeQuery("set cz.sql.adhoc.default.format=CSV; select i, n, v, dt from typed order by i");
      // In the CSV result the escaped string, the decimal and the date must parse back to the same
      // values the typed result gave. The first row is still the all-null row, so its i reads as
      // null.
      assertTrue(resultSet.next());
      assertNull(resultSet.getString(1));
      assertTrue(resultSet.next());
      assertEquals(new BigDecimal("12.30"), resultSet.getBigDecimal(2));
      assertEquals("a,b\\c\nd:e=f", resultSet.getString(3));
      assertEquals(Date.valueOf("2024-02-29"), resultSet.getDate(4));
    }
  }

  @Test
  void setStatementsReachTheServerAsHints() throws Exception {
    try (Connection connection = DriverManager.getConnection(url);
         Statement statement = connection.createStatement()) {
      statement.execute("create table numbers (n int)");
      statement.execute("insert into numbers values (1), (2), (3)");
      String query = "select n from numbers order by n";
      // a set in a script holds for the rest of that script only
      assertEquals(List.of("1"), column(statement.executeQuery("set cz.sql.result.row.partial.limit=1;\n" + query), 1));
      // Without the set prefix the earlier limit no longer applies, so all three rows return.
      assertEquals(List.of("1", "2", "3"), column(statement.executeQuery(query), 1));
      // a script of only set statements sets them on the connection
      assertFalse(statement.execute("set cz.sql.result.row.partial.limit=2"));
      // After the set-only script, the limit of 2 applies to every later query on this connection.
      assertEquals(List.of("1", "2"), column(statement.executeQuery(query), 1));
    }
  }

  @Test
  void badSqlRaisesTheServerMessage() throws Exception {
    try (Connection connection = DriverManager.getConnection(url);
         Statement statement = connection.createStatement()) {
      // The server's error text, which names the missing table, becomes the SQLException message.
      SQLException error = assertThrows(SQLException.class, () -> statement.executeQuery("select * from no_such_table"));
      assertTrue(error.getMessage().contains("no_such_table"), error.getMessage());
    }
  }

  @Test
  void urlWithoutCredentialsIsRefused() {
    // Only the password parameter is removed; the username stays in the URL.
    String noPassword = url.replace("&password=p", "");
    SQLException error = assertThrows(SQLException.class, () -> DriverManager.getConnection(noPassword));
    assertTrue(error.getMessage().contains("UserNameOrPassword"), error.getMessage());
  }

  @Test
  void metaDataGivesTheConnectionUrl() throws Exception {
    try (Connection connection = DriverManager.getConnection(url)) {
      // getURL returns exactly the URL passed to getConnection, query parameters included.
      assertEquals(url, connection.getMetaData().getURL());
      assertEquals("u", connection.getMetaData().getUserName());
    }
  }
}
