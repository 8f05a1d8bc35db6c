/*
 * Drives a real Client against an in-process IngestionServer and checks what each stream delivered
 * by reading the rows that server's worker records per schema and table. Each test builds its own
 * client with client(direct), opens a stream, applies rows, and then flushes or closes it. It
 * reads back only the rows added after a count taken beforehand, so tests sharing the one server
 * started in start() do not see each other's rows. The parameterized test covers every pairing
 * from modes(). The other tests set a one-off worker answer with answerWith and set its count back
 * to 0 in finally, so later tests get normal answers.
 */
package com.elveria.platform.arrow;

import com.elveria.platform.catalyst.data.Timestamp;
import com.elveria.platform.client.RegisterStatus;
import com.elveria.platform.client.api.Client;
import com.elveria.platform.client.api.ClientBuilder;
import com.elveria.platform.client.api.FlushMode;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;
import com.elveria.stub.IngestionServer;
import com.elveria.stub.IngestionWorkerServer.WorkerRow;

import cz.calvadex.ingestion.v2.IngestionV2;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.roaringbitmap.longlong.Roaring64NavigableMap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Rows applied to a realtime stream reach the worker stand-in through CZArrowSession: values and
 * operations, acknowledgements, resends and failures.
 */
class CZArrowSessionTest {
    /**
     * Used both as the host in the stream URL and as the controller address, so every connection
     * stays on the local machine.
     */
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();
    /**
     * A microsecond epoch value for the timestamp columns; col15 gets MICROS + 1 so that swapping
     * the two timestamp columns makes the comparison fail.
     */
    private static final long MICROS = 1_700_000_000_123_456L;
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
     * Built as ElveRiaClient.getIgsClient builds it; direct mode names the controller.
     */
    private static Client client(boolean direct) {
        Properties properties = new Properties();
        properties.put("localTest", true);
        // A retry interval of 0 ms means a resent request, as in the THROTTLED test, adds no wait
        // to the test.
        properties.put("client.rpc.retry.interval.ms", 0);
        ClientBuilder builder = Client.getBuilder().authenticate(true)
                .streamUrl("igs:http://instance." + LOOPBACK + ":" + server.gatewayPort()
                        + "/workspace?username=user&password=secret&schema=mock-db");
        // Without direct mode the client knows only the gateway URL; direct mode also hands it the
        // controller's address and port.
        if (direct) {
            builder.crlAddr(LOOPBACK, server.controllerPort());
        }
        return builder.properties(properties).build();
    }

    private static Options options(FlushMode flushMode) {
        return Options.builder().withFlushMode(flushMode).build();
    }

    /**
     * The worker's list is shared with server threads, so it is copied while holding its monitor
     * to get a stable snapshot. "before" is a size read before the test wrote anything, so the
     * copy holds only that test's rows; a "before" larger than the current size makes subList
     * throw.
     */
    private static List<WorkerRow> newRows(String schemaName, String tableName, int before) {
        List<WorkerRow> rows = server.worker().rows(schemaName, tableName);
        synchronized (rows) {
            return new ArrayList<>(rows.subList(before, rows.size()));
        }
    }

    /**
     * Yields 2 × FlushMode.values().length argument pairs, covering the gateway and direct modes
     * with each flush mode.
     */
    static List<Arguments> modes() {
        List<Arguments> modes = new ArrayList<>();
        for (boolean direct : new boolean[] {false, true}) {
            for (FlushMode flushMode : FlushMode.values()) {
                modes.add(Arguments.of(direct, flushMode));
            }
        }
        return modes;
    }

    private static Map<String, Object> primitiveValues() {
        // A LinkedHashMap keeps col1..col20 in insertion order, which is the order the positional
        // list from expectedPrimitives is compared against.
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("col1", 7);
        values.put("col2", true);
        values.put("col3", (byte) 8);
        values.put("col4", (short) 9);
        values.put("col5", 10L);
        values.put("col6", 1.5f);
        values.put("col7", 2.5d);
        values.put("col8", new BigDecimal("12.34"));
        values.put("col9", "abc");
        values.put("col10", "hello");
        values.put("col11", "world");
        values.put("col12", new byte[] {1, 2, 3});
        values.put("col13", 19000);
        values.put("col14", MICROS);
        values.put("col15", MICROS + 1);
        values.put("col16", "{\"a\":1}");
        values.put("col17", Duration.ofSeconds(90));
        values.put("col18", Period.ofMonths(14));
        values.put("col19", new float[] {1f, 2f, 3f});
        values.put("col20", Roaring64NavigableMap.bitmapOf(1, 5));
        return values;
    }

    private static List<Object> expectedPrimitives() throws IOException {
        // Three floats at 4 bytes each give the 12-byte little-endian form that col19 is expected
        // to arrive in.
        byte[] vector = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putFloat(1f).putFloat(2f).putFloat(3f).array();
        // The expected worker values, in column order, where some differ from their input.
        // Duration.ofSeconds(90) arrives as 90_000L (milliseconds), Period.ofMonths(14) as 14, and
        // col14/col15 as Timestamp objects. The float vector arrives as bytes, and byte arrays are
        // compared via Arrays.toString.
        return Arrays.asList(7, true, (byte) 8, (short) 9, 10L, 1.5f, 2.5d, new BigDecimal("12.34"), "abc", "hello",
                "world", Arrays.toString(new byte[] {1, 2, 3}), 19000, Timestamp.fromMicros(MICROS),
                Timestamp.fromMicros(MICROS + 1), "{\"a\":1}", 90_000L, 14, Arrays.toString(vector),
                Roaring64NavigableMap.bitmapOf(1, 5));
    }

    /**
     * Byte arrays compared by content; the bitmap column read back from its tagged portable form.
     */
    private static List<Object> readable(List<Object> values) throws IOException {
        // byte[] has identity equals, so List.equals would fail on equal contents; turning arrays
        // into Arrays.toString strings makes the comparison by content.
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            // Index 19 is col20, the bitmap column, whose position is fixed by the insertion order
            // of primitiveValues.
            if (i == 19) {
                byte[] bytes = (byte[]) value;
                // The bitmap arrives as a 0xff tag byte followed by the portable serialization;
                // reading from offset 1 for length - 1 skips the tag.
                assertEquals((byte) 0xff, bytes[0]);
                Roaring64NavigableMap bitmap = new Roaring64NavigableMap();
                bitmap.deserializePortable(new DataInputStream(new ByteArrayInputStream(bytes, 1, bytes.length - 1)));
                value = bitmap;
            } else if (value instanceof byte[]) {
                value = Arrays.toString((byte[]) value);
            }
            result.add(value);
        }
        return result;
    }

    /**
     * Nested values for the struct tables: lists, a map, nested lists, a map keyed by a list, and
     * a mixed list for col6.
     */
    private static Map<String, Object> complexValues() {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("col1", 7);
        values.put("col2", Arrays.asList(1L, 2L));
        // Maps are converted in place, so they must be mutable.
        values.put("col3", new HashMap<>(Collections.singletonMap("k", "v")));
        values.put("col4", Collections.singletonList(Arrays.asList("a", "b")));
        values.put("col5", new HashMap<>(Collections.singletonMap(Collections.singletonList("x"), "y")));
        values.put("col6", Arrays.asList("s", Collections.singletonList(3L), Collections.singletonList("in")));
        values.put("col7", Collections.singletonList("t"));
        values.put("col8", Collections.singletonList(19000));
        return values;
    }

    @ParameterizedTest
    @MethodSource("modes")
    void rowsOfEveryColumnTypeReachTheWorker(boolean direct, FlushMode flushMode) throws IOException {
        // A fresh client for each parameter pair, closed in finally even when an assertion fails.
        Client client = client(direct);
        try {
            // Each base table is paired below with its "-struct" twin in mock-db-struct. Only
            // mock-tbl-pk takes the upsert-and-delete path.
            for (String tableName : new String[] {"mock-tbl-common", "mock-tbl-cluster", "mock-tbl-pk"}) {
                int before = server.worker().rows("mock-db", tableName).size();
                Stream stream = client.createStream("mock-db", tableName, 1, options(flushMode));
                boolean acid = tableName.equals("mock-tbl-pk");
                // The primary-key table takes upsert rows; the other tables take insert rows.
                Row row = acid ? stream.createUpsertRow() : stream.createInsertRow();
                row.setValues(primitiveValues());
                stream.apply(row);
                if (acid) {
                    // The delete sets only col1, so the worker's first value for it is 7, the key
                    // of the upserted row.
                    Row delete = stream.createDeleteRow();
                    delete.setValue("col1", 7);
                    stream.apply(delete);
                }
                // Flushing before reading makes the rows visible to newRows. The struct stream
                // below relies on close() alone to send its buffered row.
                stream.flush();

                List<WorkerRow> rows = newRows("mock-db", tableName, before);
                // For the primary-key table there are two rows, upsert then delete, in apply
                // order.
                assertEquals(acid ? 2 : 1, rows.size());
                assertEquals(acid ? IngestionV2.OperationType.UPSERT : IngestionV2.OperationType.INSERT, rows.get(0).operation);
                assertEquals(expectedPrimitives(), readable(rows.get(0).values));
                if (acid) {
                    assertEquals(IngestionV2.OperationType.DELETE, rows.get(1).operation);
                    assertEquals(7, rows.get(1).values.get(0));
                }
                stream.close();

                String structTable = tableName + "-struct";
                before = server.worker().rows("mock-db-struct", structTable).size();
                stream = client.createStream("mock-db-struct", structTable, 1, options(flushMode));
                row = stream.createInsertRow();
                row.setValues(complexValues());
                stream.apply(row);
                stream.close();
                rows = newRows("mock-db-struct", structTable, before);
                assertEquals(1, rows.size());
                // Compared with a fresh complexValues() map because the applied maps may have been
                // converted in place.
                assertEquals(new ArrayList<>(complexValues().values()), rows.get(0).values);
            }
        } finally {
            client.close();
        }
    }

    @Test
    void retryableAnswerIsResentAndRowsArriveOnceBeforeFlushReturns() throws IOException {
        Client client = client(true);
        try {
            Stream stream = client.createStream("mock-db", "mock-tbl-common", 1, options(FlushMode.AUTO_FLUSH_BACKGROUND));
            int before = server.worker().rows("mock-db", "mock-tbl-common").size();
            // The worker answers THROTTLED once. The client must resend, and flush must not return
            // until the resend has landed; exactly one recorded row shows there was no duplicate.
            server.worker().answerWith(IngestionV2.Code.THROTTLED, 1);
            Row row = stream.createInsertRow();
            row.setValue("col1", 11);
            stream.apply(row);
            stream.flush();

            List<WorkerRow> rows = newRows("mock-db", "mock-tbl-common", before);
            assertEquals(1, rows.size());
            assertEquals(11, rows.get(0).values.get(0));
            stream.close();
        } finally {
            // Sets the THROTTLED answer count back to 0 so later tests get normal answers.
            server.worker().answerWith(IngestionV2.Code.THROTTLED, 0);
            client.close();
        }
    }

    @Test
    void answerOutsideTheRetriedCodesFailsTheStream() throws IOException {
        Client client = client(false);
        try {
            // Only THROTTLED is listed as retryable. INTERNAL_ERROR therefore fails flush with the
            // code name in the message and leaves the stream failed: apply and close both throw,
            // and no row reaches the worker.
            Options options = Options.builder().withFlushMode(FlushMode.AUTO_FLUSH_SYNC)
                    .withRequestFailedRetryStatus(RegisterStatus.RetryStatus.THROTTLED).build();
            Stream stream = client.createStream("mock-db", "mock-tbl-cluster", 1, options);
            int before = server.worker().rows("mock-db", "mock-tbl-cluster").size();
            server.worker().answerWith(IngestionV2.Code.INTERNAL_ERROR, 1);
            Row row = stream.createInsertRow();
            row.setValue("col1", 12);
            stream.apply(row);
            IOException e = assertThrows(IOException.class, stream::flush);
            assertTrue(e.getMessage().contains("INTERNAL_ERROR"), e.getMessage());
            assertThrows(IOException.class, () -> stream.apply(stream.createInsertRow()));
            assertThrows(IOException.class, stream::close);
            assertEquals(0, newRows("mock-db", "mock-tbl-cluster", before).size());
        } finally {
            server.worker().answerWith(IngestionV2.Code.THROTTLED, 0);
            client.close();
        }
    }

    @Test
    void closeSendsBufferedRowsAndPooledRowsAreReused() throws IOException {
        Client client = client(true);
        try {
            // With the row pool enabled, the flushed row comes back from createInsertRow as the
            // same object. The worker still records 21 for the first row, because it was sent
            // before being reused.
            Options options = Options.builder().withProperties("row.pool.support", "true").build();
            Stream stream = client.createStream("mock-db", "mock-tbl-common", 1, options);
            int before = server.worker().rows("mock-db", "mock-tbl-common").size();
            Row first = stream.createInsertRow();
            first.setValue("col1", 21);
            stream.apply(first);
            stream.flush();
            Row second = stream.createInsertRow();
            assertSame(first, second);
            second.setValue("col1", 22);
            stream.apply(second);
            // No flush precedes close, so close must send the buffered second row.
            stream.close();

            List<WorkerRow> rows = newRows("mock-db", "mock-tbl-common", before);
            assertEquals(2, rows.size());
            assertEquals(21, rows.get(0).values.get(0));
            assertEquals(22, rows.get(1).values.get(0));
        } finally {
            client.close();
        }
    }
}
