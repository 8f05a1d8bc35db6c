/*
 * Starts an object store, a lakehouse server wired to that store and an ingestion server on free
 * ports, then builds one ElveRiaClient aimed at them and runs each write path through it before
 * checking the result. JDBC tests create their own tables and read them back through query.
 * Ingestion tests read the rows stored by the worker, first counting the rows already there,
 * because the servers and the client are shared by all tests and live for the whole class until
 * stop closes them.
 */
package com.elveria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elveria.platform.bulkload.adapt.Committable;
import com.elveria.platform.bulkload.v2.BulkLoadCommitter;
import com.elveria.platform.client.Channel;
import com.elveria.platform.client.PipeClient;
import com.elveria.platform.client.StreamingPipeWriter;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;
import com.elveria.platform.client.api.multi.MultiStream;
import com.elveria.platform.test.MockBulkLoadStream;
import com.elveria.stub.IngestionServer;
import com.elveria.stub.LakehouseServer;
import com.elveria.stub.ObjectStoreServer;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job that starts at ElveRiaClient, against the stand-ins: the client url names the lakehouse
 * (JDBC, bulk load V2, pipe), igsCrlAddr the ingestion controller (realtime, multi-table and
 * deprecated bulk load streams).
 */
class ElveRiaClientTest {
    /**
     * The host used in every server address the client is given.
     */
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();

    /**
     * Static, so JUnit makes one directory for the whole class, shared by the object store and by
     * the bulk load uri.
     */
    @TempDir
    static Path root;
    private static ObjectStoreServer objectStore;
    private static LakehouseServer lakehouse;
    private static IngestionServer ingestion;
    private static ElveRiaClient client;

    @BeforeAll
    static void start() throws Exception {
        Path objectStoreRoot = Files.createDirectories(root.resolve("objectstore"));
        // Port 0 asks the system for a free port; the lakehouse learns the chosen one through
        // port().
        objectStore = new ObjectStoreServer(objectStoreRoot, 0, ObjectStoreServer.MAX_PART_SIZE);
        lakehouse = new LakehouseServer(0).withObjectStore(objectStore.port(), objectStoreRoot);
        ingestion = new IngestionServer(0, 0);
        Properties igsProperties = new Properties();
        igsProperties.put("localTest", true);
        // As the url test traces, the part before the first dot is the instance and the rest up to
        // the path is the service, here the loopback address and the lakehouse port.
        client = ElveRiaClient.newBuilder()
                .url("elveria://inst." + LOOPBACK + ":" + lakehouse.getPort()
                        + "/ws?vcluster=default&username=u&password=p&use_http=true")
                .igsCrlAddr(LOOPBACK, ingestion.controllerPort())
                .igsProperties(igsProperties)
                .build();
    }

    @AfterAll
    static void stop() {
        // The client is closed before the servers it talks to.
        client.close();
        ingestion.close();
        lakehouse.close();
        objectStore.close();
    }

    private static List<String> query(String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Statement statement = client.getJdbcConnection().createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            while (resultSet.next()) {
                // Each row becomes "first:second", so every query must select at least two
                // columns.
                rows.add(resultSet.getString(1) + ":" + resultSet.getString(2));
            }
        }
        return rows;
    }

    private static void execute(String sql) throws SQLException {
        // Each call asks the client for its JDBC connection; only the statement is closed here,
        // not the connection.
        try (Statement statement = client.getJdbcConnection().createStatement()) {
            statement.execute(sql);
        }
    }

    @Test
    void urlGivesTheClientItsCoordinatesAndDefaultSchema() {
        // Traced: "inst.svc.example:8080" splits at the first dot into instance inst and service
        // svc.example:8080, the path gives workspace ws, VirtualCluster gives vc, magic_token
        // alone passes the credentials check, and the schema defaults to public.
        ElveRiaClient built = ElveRiaClient.newBuilder()
                .url("elveria://inst.svc.example:8080/ws?VirtualCluster=vc&magic_token=t").build();

        assertEquals("inst", built.getInstance());
        assertEquals("svc.example:8080", built.getService());
        assertEquals("ws", built.getWorkspace());
        assertEquals("vc", built.getVCluster());
        assertEquals("public", built.getSchema());
    }

    @Test
    void missingSettingsAreRefused() {
        // Each case leaves out one setting and expects the exact message: no vcluster, a username
        // with neither password nor token, and builder calls with no instance.
        assertEquals("vcluster must be specified", assertThrows(IllegalArgumentException.class,
                () -> ElveRiaClient.newBuilder().url("elveria://inst.svc/ws?username=u&password=p").build()).getMessage());
        assertEquals("username and password or token must be specified", assertThrows(IllegalArgumentException.class,
                () -> ElveRiaClient.newBuilder().url("elveria://inst.svc/ws?vcluster=vc&username=u").build()).getMessage());
        assertEquals("instance must be specified", assertThrows(IllegalArgumentException.class,
                () -> ElveRiaClient.newBuilder().service("svc").workspace("ws").vcluster("vc").token("t").build()).getMessage());
    }

    @Test
    void queryRunsOnTheJdbcConnection() throws SQLException {
        // Each JDBC test creates a table whose name no other test uses, since all tests share one
        // lakehouse.
        execute("CREATE TABLE client_query (id INT, name STRING)");
        execute("INSERT INTO client_query VALUES (1, 'a'), (2, 'b')");

        assertEquals(List.of("1:a", "2:b"), query("SELECT id, name FROM client_query ORDER BY id"));
    }

    @Test
    void realtimeRowsReachTheWorker() throws Exception {
        RealtimeStream stream = client.newRealtimeStreamBuilder().schema("mock-db").table("mock-tbl-common")
                .operate(RowStream.RealTimeOperate.APPEND_ONLY).build();
        // Rows already held for this table are counted first, because the multi-stream test also
        // writes to it.
        int before = ingestion.worker().rows("mock-db", "mock-tbl-common").size();
        // The createRow without an operator must fail with SQLException; rows for this stream are
        // created with an operator.
        assertThrows(SQLException.class, stream::createRow);

        Row row = stream.createRow(Stream.Operator.INSERT);
        row.setValue("col1", 7);
        stream.apply(row);
        stream.close();

        // No flush is called, so close is what must deliver the row before it is counted.
        List<?> rows = ingestion.worker().rows("mock-db", "mock-tbl-common");
        assertEquals(before + 1, rows.size());
        // The new row sits at index before, right after the rows counted earlier, and its first
        // value is the 7 set above.
        assertEquals(7, ingestion.worker().rows("mock-db", "mock-tbl-common").get(before).values.get(0));
    }

    @Test
    void multiStreamRowsReachEachTable() throws Exception {
        MultiStream stream = client.newMultiStreamBuilder().table("mock-db", "mock-tbl-common")
                .table("mock-db", "mock-tbl-cluster").build();
        int common = ingestion.worker().rows("mock-db", "mock-tbl-common").size();
        int cluster = ingestion.worker().rows("mock-db", "mock-tbl-cluster").size();

        // One row for each table through the same stream; flush and then close must deliver both.
        for (String table : new String[] {"mock-tbl-common", "mock-tbl-cluster"}) {
            Row row = stream.createRow("mock-db", table, Stream.Operator.INSERT);
            row.setValue("col1", 8);
            stream.apply(row);
        }
        stream.flush();
        stream.close();

        assertEquals(8, ingestion.worker().rows("mock-db", "mock-tbl-common").get(common).values.get(0));
        assertEquals(8, ingestion.worker().rows("mock-db", "mock-tbl-cluster").get(cluster).values.get(0));
    }

    @Test
    void bulkloadV2CommitLoadsTheTable() throws Exception {
        execute("CREATE TABLE client_bulk (id INT, name STRING)");
        // The load uri points into the class's temporary root, under a directory named load.
        BulkloadStreamV2 stream = client.newBulkloadStreamV2Builder()
                .withProperty("cz.bulkload.load.uri", "file://" + root.resolve("load"))
                .createStream(client, "public", "client_bulk");
        Row row = stream.createRow();
        row.setValue("id", 3);
        row.setValue("name", "c");
        stream.apply(row);

        // Committing takes three steps in this order: collect the requests, prepare them into a
        // transaction id, then commit that id with the same requests and wait on the returned
        // future.
        Collection<BulkLoadCommitter.CommitRequest<Committable>> requests = stream.getCommitRequests();
        String transactionId = stream.prepareCommit(requests);
        stream.commit(List.of(transactionId), requests).get();
        stream.close();

        // Exactly the one row applied before the commit is in the table.
        assertEquals(List.of("3:c"), query("SELECT id, name FROM client_bulk"));
    }

    @Test
    void deprecatedBulkloadCommitsOnClose() throws Exception {
        // Uses the struct table, whose columns col2, col3, col7 and col8 take lists and a map.
        BulkloadStream stream = client.newBulkloadStreamBuilder().schema("mock-db-struct").table("mock-tbl-common-struct")
                .build();
        Row row = stream.createRow();
        row.setValue("col1", 9);
        row.setValue("col2", List.of(9L));
        row.setValue("col3", new HashMap<>(Map.of("k", "v")));
        row.setValue("col7", List.of("v"));
        row.setValue("col8", List.of(0));
        stream.apply(row);
        // This stream commits on close, so its state and written files are checked only after it.
        stream.close();

        assertEquals(StreamState.SUCCESS, stream.getState());
        assertFalse(MockBulkLoadStream.getWrittenFiles(stream.getStreamId()).isEmpty());
        // Building with streamId set gives a stream that reports that same id.
        BulkloadStream reopened = client.newBulkloadStreamBuilder().schema("mock-db-struct").table("mock-tbl-common-struct")
                .streamId(stream.getStreamId()).build();
        assertEquals(stream.getStreamId(), reopened.getStreamId());
    }

    @Test
    void pipeClientCommitsWrittenRows() throws Exception {
        execute("CREATE TABLE client_pipe (id BIGINT, name STRING)");
        PipeClient pipe = client.getPipeClient("client_pipe");
        Channel channel = pipe.createChannel();
        StreamingPipeWriter writer = pipe.openWriter(channel);
        Row row = writer.createRow();
        row.setValue("id", 4L);
        row.setValue("name", "d");
        writer.write(row, "4");
        // The writer is closed before getFileList is read, since those files are what commitFiles
        // then commits on the channel.
        writer.close(1000);
        pipe.commitFiles(channel, writer.getFileList());

        // The committed row is readable through JDBC from the table the pipe client was created
        // for.
        assertEquals(List.of("4:d"), query("SELECT id, name FROM client_pipe"));
    }
}
