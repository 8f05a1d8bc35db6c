/*
 * Tests a MultiStream, which carries rows of several tables, against one IngestionServer started
 * for the whole class; each test builds and closes its own Client. Before writing, rowCounts
 * records how many rows each table already holds. newRows returns only the rows added since then,
 * and assertArrivedOnce checks that exactly one new row arrived and that its first value is the
 * one applied. The tests write one row per table (plus a delete) in a single flush, add and
 * release tables on a live stream, and make the server answer THROTTLED so that the resend of one
 * sub-request can be checked.
 */
package com.elveria.platform.client.api.multi;

import com.elveria.platform.client.api.Client;
import com.elveria.platform.client.api.Listener;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;
import com.elveria.stub.IngestionServer;
import com.elveria.stub.IngestionWorkerServer.WorkerRow;

import cz.calvadex.ingestion.v2.IngestionV2;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Rows of several tables through one multi stream reach the worker stand-in per table, as tables
 * are appended and released and when one sub-request has to be sent again.
 */
class MultiStreamTest {
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();
    private static final String SCHEMA = "mock-db";
    /**
     * applyRow gives the table at index i the value base + i, so the table order here fixes which
     * value each table expects.
     */
    private static final String[] TABLES = {"mock-tbl-common", "mock-tbl-cluster", "mock-tbl-pk"};
    private static IngestionServer server;

    @BeforeAll
    static void start() throws IOException {
        server = new IngestionServer(0, 0);
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    /**
     * Built as ElveRiaClient.getIgsClient builds it, in gateway mode.
     */
    private static Client client() {
        // No crlAddr is given, so the client reaches the server only through the gateway address
        // in the stream URL.
        Properties properties = new Properties();
        properties.put("localTest", true);
        return Client.getBuilder().authenticate(true)
                .streamUrl("igs:http://instance." + LOOPBACK + ":" + server.gatewayPort()
                        + "/workspace?username=user&password=secret&schema=" + SCHEMA)
                .properties(properties).build();
    }

    private static Map<String, Integer> rowCounts() {
        Map<String, Integer> counts = new HashMap<>();
        for (String table : TABLES) {
            counts.put(table, server.worker().rows(SCHEMA, table).size());
        }
        return counts;
    }

    /**
     * Copies the tail under the list's own lock; subList is only a view, so it is copied before
     * the lock is released.
     */
    private static List<WorkerRow> newRows(String tableName, Map<String, Integer> before) {
        List<WorkerRow> rows = server.worker().rows(SCHEMA, tableName);
        synchronized (rows) {
            return new ArrayList<>(rows.subList(before.get(tableName), rows.size()));
        }
    }

    /**
     * The primary-key table takes an upsert, the others an insert; col1 holds value.
     */
    private static void applyRow(MultiStream stream, String tableName, int value) throws IOException {
        Stream.Operator operator = tableName.equals("mock-tbl-pk") ? Stream.Operator.UPSERT : Stream.Operator.INSERT;
        Row row = stream.createRow(SCHEMA, tableName, operator);
        row.setValue("col1", value);
        stream.apply(row);
    }

    private static void assertArrivedOnce(String tableName, Map<String, Integer> before, int value) {
        List<WorkerRow> rows = newRows(tableName, before);
        assertEquals(1, rows.size(), tableName);
        // Index 0 is taken to be col1, the column applyRow sets.
        assertEquals(value, rows.get(0).values.get(0));
    }

    private static MultiTablesOptions tables(String... tableNames) {
        MultiTablesOptions options = new MultiTablesOptions();
        for (String tableName : tableNames) {
            options.addTable(SCHEMA, tableName, 1);
        }
        return options;
    }

    @Test
    void rowsOfThreeTablesArrivePerTableInOneRequest() throws IOException {
        Client client = client();
        try {
            MultiStream stream = client.createMultiStream(tables(TABLES), Options.builder().build());
            AtomicInteger sends = new AtomicInteger();
            // Counts apply RPCs so the test can tell whether the rows of all tables went out in
            // one request.
            stream.bindListener(new Listener() {
                @Override
                public void onApplyRpcSend() {
                    sends.incrementAndGet();
                }

                @Override
                public void onRetryTrigger() {
                }
            });
            Map<String, Integer> before = rowCounts();
            for (int i = 0; i < TABLES.length; i++) {
                applyRow(stream, TABLES[i], 100 + i);
            }
            // Deletes key 102, the key just upserted into the pk table, so that table must receive
            // both operations in order: UPSERT, then DELETE.
            Row delete = stream.createRow(SCHEMA, "mock-tbl-pk", Stream.Operator.DELETE);
            delete.setValue("col1", 102);
            stream.apply(delete);
            stream.flush();

            // Four rows for three tables, flushed once, must go out as exactly one send.
            assertEquals(1, sends.get());
            assertArrivedOnce("mock-tbl-common", before, 100);
            assertArrivedOnce("mock-tbl-cluster", before, 101);
            List<WorkerRow> acidRows = newRows("mock-tbl-pk", before);
            assertEquals(2, acidRows.size());
            assertEquals(IngestionV2.OperationType.UPSERT, acidRows.get(0).operation);
            assertEquals(IngestionV2.OperationType.DELETE, acidRows.get(1).operation);
            assertEquals(102, acidRows.get(1).values.get(0));
            stream.close();
        } finally {
            client.close();
        }
    }

    @Test
    void appendedTablesTakeRowsAndReleasedOnesNoLonger() throws IOException {
        Client client = client();
        try {
            // Starts with one table; appendStream and batchAppendStream add the other two before
            // any row is written.
            MultiStream stream = client.createMultiStream(tables("mock-tbl-common"), Options.builder().build());
            client.appendStream(stream, SCHEMA, "mock-tbl-cluster");
            client.batchAppendStream(stream, tables("mock-tbl-pk"), null);
            Map<String, Integer> before = rowCounts();
            for (int i = 0; i < TABLES.length; i++) {
                applyRow(stream, TABLES[i], 200 + i);
            }
            stream.flush();
            for (int i = 0; i < TABLES.length; i++) {
                assertArrivedOnce(TABLES[i], before, 200 + i);
            }

            // Once the table is released it leaves the stream's table list, and createRow for it
            // throws IllegalArgumentException.
            client.releaseResource(stream, SCHEMA, "mock-tbl-pk");
            assertFalse(stream.getMultiTablesOptions().getAllTableIdentifiers().contains(new TableIdentifier(SCHEMA, "mock-tbl-pk")));
            assertThrows(IllegalArgumentException.class, () -> stream.createRow(SCHEMA, "mock-tbl-pk", Stream.Operator.UPSERT));
            // A fresh snapshot, since the first round already added rows; the row for value 210 is
            // sent by close without an explicit flush.
            before = rowCounts();
            applyRow(stream, "mock-tbl-common", 210);
            stream.close();
            assertArrivedOnce("mock-tbl-common", before, 210);
        } finally {
            client.close();
        }
    }

    @Test
    void subRequestAnsweredRetryableIsResentAlone() throws IOException {
        Client client = client();
        try {
            MultiStream stream = client.createMultiStream(tables(TABLES), Options.builder().build());
            Map<String, Integer> before = rowCounts();
            // Set before the rows are applied, so it governs the answer to the flush below.
            server.worker().answerWith(IngestionV2.Code.THROTTLED, 1);
            for (int i = 0; i < TABLES.length; i++) {
                applyRow(stream, TABLES[i], 300 + i);
            }
            // The refused table's row arrives only through the resend, the others' only once.
            stream.flush();

            for (int i = 0; i < TABLES.length; i++) {
                // Each table gets its row exactly once: the resend repeats only the refused
                // table's row, and the accepted ones are not sent twice.
                assertArrivedOnce(TABLES[i], before, 300 + i);
            }
            stream.close();
        } finally {
            // Called again with 0 in finally, even when an assert fails, because the server is
            // shared by the class's tests.
            server.worker().answerWith(IngestionV2.Code.THROTTLED, 0);
            client.close();
        }
    }
}
