/*
 * Tests a realtime Stream against one IngestionServer that all tests in the class share. All but
 * the router test go through a single client, which is built after the server in start and closed
 * before it in stop. The evolution test edits the table's field list and turns it into schema
 * changes. It applies them through the EvolutionManager with a callback that re-reads the table
 * from the client, then writes a row into the changed columns. The other tests mark a table as
 * require_commit and count its commits, release a stream and bring it back with a heartbeat, and
 * build a second client in router mode. Because the server and its row lists outlive each test,
 * row counts are taken before writing rather than assumed to start at zero.
 */
package com.elveria.platform.client;

import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.api.ArrowStream;
import com.elveria.platform.client.api.Client;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;
import com.elveria.platform.client.schemachange.EvolutionManager;
import com.elveria.platform.client.schemachange.SchemaChange;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.stub.IngestionServer;
import com.elveria.stub.IngestionWorkerServer.WorkerRow;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * What a realtime stream does beyond sending rows, against the ingestion stand-in: schema evolution,
 * commit of a require_commit table, heartbeat and release, router mode.
 */
class StreamEvolutionAndCommitTest {
    /**
     * Used in the stream URL and in crlAddr, and again in the address the router test expects, so
     * all three name the same host.
     */
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();
    private static IngestionServer server;
    private static CZClient client;

    @BeforeAll
    static void start() throws IOException {
        // The ports are not fixed here; the client reads them back through gatewayPort and
        // controllerPort.
        server = new IngestionServer(0, 0);
        client = client(new Properties());
    }

    /**
     * Direct mode: the address given is the controller's, or in router mode the router's.
     */
    private static CZClient client(Properties properties) {
        // These entries are put into the caller's Properties object, so the router test's
        // properties carry them as well as its own router mode entry.
        properties.put("localTest", true);
        properties.put("client.rpc.retry.interval.ms", 0);
        return (CZClient) Client.getBuilder().authenticate(true)
                .streamUrl("igs:http://instance." + LOOPBACK + ":" + server.gatewayPort()
                        + "/workspace?username=user&password=secret&schema=mock-db")
                .crlAddr(LOOPBACK, server.controllerPort())
                .properties(properties).build();
    }

    @AfterAll
    static void stop() throws IOException {
        // The client is closed before the server it talks to.
        client.close();
        server.close();
    }

    private static IngestionV2.DataField field(String name, DataTypeCategory category, int fieldId) {
        // Every field built here is nullable and carries the given field id, which the schema
        // change is matched by.
        return IngestionV2.DataField.newBuilder().setName(name)
                .setType(DataType.newBuilder().setCategory(category).setNullable(true).setFieldId(fieldId)).build();
    }

    @Test
    void addedColumnAndWidenedTypeReachTheServerAndTheRows() throws Exception {
        Options options = Options.builder().withProperties("schema.evolution.support", "true").build();
        Stream stream = client.createStream("mock-db", "mock-tbl-common", 1, options);
        EvolutionManager manager = stream.getEvolutionManager();
        // Protobuf repeated-field getters return unmodifiable lists, so the list is copied before
        // set and add.
        List<IngestionV2.DataField> fields = new ArrayList<>(stream.getTable().getStreamSchema().getDataFieldsList());
        // Index 3 is the fourth field, now given INT32 and field id 4, and the appended COL21 is a
        // new column, so extractSchemaChanges must find exactly 2 changes.
        fields.set(3, field("col4", DataTypeCategory.INT32, 4));
        fields.add(field("COL21", DataTypeCategory.STRING, 21));
        List<SchemaChange> changes = manager.extractSchemaChanges(stream.getTable(), fields);
        assertEquals(2, changes.size());

        // Once the server took the changes, the stream's table takes the schema the server hands out.
        ClientContext context = client.getClientContext();
        // Re-fetches the table's schema from the client and applies the changes to the stream's
        // table, so the later asserts see the new schema. The future completes true, or completes
        // with the IOException when the fetch fails.
        SchemaChange.Callback callback = (schemaName, tableName, table, schemaChanges) -> {
            CompletableFuture<Boolean> future = new CompletableFuture<>();
            try {
                table.applySchemaChange(schemaName, tableName, new ArrowTable(client.createOrGetStreamV2(context.instanceId(),
                        context.workspace(), schemaName, tableName, null)), schemaChanges);
                future.complete(true);
            } catch (IOException e) {
                future.completeExceptionally(e);
            }
            return future;
        };
        assertTrue(manager.applySchemaChange("mock-db", "mock-tbl-common", stream.getTable(), changes, callback,
                ((ArrowStream) stream).getServerToken()).get());

        IngestionV2.StreamSchema schema = stream.getTable().getStreamSchema();
        assertEquals(DataTypeCategory.INT32, schema.getDataFields(3).getType().getCategory());
        // The column was sent as COL21 but is expected back lower-cased at index 20.
        assertEquals("col21", schema.getDataFields(20).getName());
        // Other tests also write to this table on the shared server, so only rows after this count
        // belong to this test.
        int before = server.worker().rows("mock-db", "mock-tbl-common").size();
        Row row = stream.createInsertRow();
        row.setValue("col1", 1);
        // 70000 is above 32767, the largest 16-bit value, so it is stored intact only if col4 is
        // at least 32 bits wide.
        row.setValue("col4", 70000);
        row.setValue("col21", "new column");
        stream.apply(row);
        stream.close();

        // The worker's rows are read only after close.
        List<WorkerRow> rows = server.worker().rows("mock-db", "mock-tbl-common");
        assertEquals(before + 1, rows.size());
        assertEquals(70000, rows.get(before).values.get(3));
        assertEquals("new column", rows.get(before).values.get(20));
    }

    @Test
    void requireCommitTableIsCommittedWithTheWorkersTokens() throws IOException {
        // Marked before createStream so that the stream is opened on a table that requires commit.
        server.handler().setRequireCommit("mock-db", "mock-tbl-cluster");
        Stream stream = client.createStream("mock-db", "mock-tbl-cluster", 1, Options.builder().build());
        // Each of the 2 iterations flushes, so 2 commits are expected, each with a different token
        // map.
        for (int value = 1; value <= 2; value++) {
            Row row = stream.createInsertRow();
            row.setValue("col1", value);
            stream.apply(row);
            stream.flush();
        }
        stream.close();

        List<Map<Long, String>> commits = server.handler().committed("mock-db", "mock-tbl-cluster");
        assertEquals(2, commits.size());
        assertFalse(commits.get(0).isEmpty());
        assertNotEquals(commits.get(0), commits.get(1));
        assertEquals(2, server.worker().rows("mock-db", "mock-tbl-cluster").size());

        // Tokens already committed are no longer the worker's: the server refuses them.
        ServerTokenMap committed = new ServerTokenMap("mock-db", "mock-tbl-cluster");
        committed.update(commits.get(1));
        IOException e = assertThrows(IOException.class, () -> client.commit(client.getClientContext().instanceId(),
                client.getClientContext().workspace(), "mock-db", "mock-tbl-cluster", committed));
        assertTrue(e.getMessage().contains("not handed out"), e.getMessage());
    }

    @Test
    void heartbeatKeepsTheStreamAndReleaseClosesIt() throws IOException, ExecutionException, InterruptedException {
        Stream stream = client.createStream("mock-db", "mock-tbl-pk", 1, Options.builder().build());
        ClientContext context = client.getClientContext();
        // Released before any row is written; after this the server reports the stream closed and
        // flushTablets fails.
        client.releaseResource(stream);
        assertFalse(server.handler().isStreamOpen("mock-db", "mock-tbl-pk"));
        assertThrows(IOException.class, () -> client.flushTablets(context.instanceId(), context.workspace(), "mock-db", "mock-tbl-pk"));

        // get waits for the heartbeat to finish, so the stream is open again before the next
        // assert.
        stream.heartbeat().get();
        assertTrue(server.handler().isStreamOpen("mock-db", "mock-tbl-pk"));
        client.flushTablets(context.instanceId(), context.workspace(), "mock-db", "mock-tbl-pk");
        stream.close();
    }

    @Test
    void routerModeResolvesTheController() throws IOException {
        Properties properties = new Properties();
        properties.put("igsRouterMode", IgsConnectMode.ROUTER_DIRECT.name());
        // A separate client, so the shared one keeps its direct mode; the finally block closes it
        // even when an assert fails.
        CZClient routed = client(properties);
        try {
            ClientContext context = routed.getClientContext();
            // In router mode the resolved address must be the controller's host and port.
            assertEquals(LOOPBACK + ":" + server.controllerPort(),
                    routed.getRouterServiceAddress(context.instanceId(), context.workspace(), "mock-db", "mock-tbl-pk"));
            Stream stream = routed.createStream("mock-db", "mock-tbl-pk", 1, Options.builder().build());
            assertEquals(Ingestion.IGSTableType.ACID, stream.getTable().getIgsTableType());
            stream.close();
        } finally {
            routed.close();
        }
    }
}
