/*
 * Runs full bulk loads into tables on a LakehouseServer that is started once for the class, then
 * reads the tables back over JDBC to check the result. The load helper owns the whole protocol. It
 * opens the BulkLoadStreamV2Adapt, creates and fills one writer per partition, flushes and closes
 * every writer and builds one commit request per writer. It then prepares and commits through a
 * single committer, and closes the stream even when the commit fails. The tests cover APPEND,
 * OVERWRITE and UPSERT in parquet and csv, a static partition spec, and a failing load that must
 * leave the table as it was.
 */
package com.elveria.platform.bulkload.adapt.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elveria.platform.bulkload.adapt.Committable;
import com.elveria.platform.bulkload.v2.BulkLoadCommitter;
import com.elveria.platform.bulkload.v2.BulkLoadConf;
import com.elveria.platform.bulkload.v2.BulkLoadWriter;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadOptions;
import com.elveria.platform.client.api.Row;
import com.elveria.stub.LakehouseServer;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Bulk loads through BulkLoadStreamV2Adapt, driven the way BulkloadStreamV2 drives it (one writer
 * per partition, commit requests, prepare and commit), against the lakehouse stand-in.
 */
class BulkLoadStreamV2AdaptTest {
    /**
     * The server is shared by all tests, so each test uses its own table names.
     */
    static LakehouseServer server;
    static String url;

    @TempDir
    Path localFiles;

    @BeforeAll
    static void start() throws Exception {
        server = new LakehouseServer(0);
        // The JDBC url is built from whatever port the server reports, and its schema=public
        // matches the schema the stream is opened with in load.
        url = "jdbc:elveria://inst.localhost:" + server.getPort() + "/ws?username=u&password=p&use_http=true&schema=public";
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    /**
     * Runs one statement on a fresh connection, which try-with-resources closes.
     */
    private static void sql(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(url);
             Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    /**
     * Reads the first two columns of each row as "c1:c2"; a SQL NULL shows as the text null.
     */
    private static List<String> rows(String query) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(url);
             Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(query)) {
            while (resultSet.next()) {
                rows.add(resultSet.getString(1) + ":" + resultSet.getString(2));
            }
        }
        return rows;
    }

    /**
     * Returns a builder so that callers can add record keys or partition specs before build; the
     * load uri points at this test's JUnit temp directory.
     */
    private BulkLoadOptions.Builder options(BulkLoadOperation operation, String format) {
        return BulkLoadOptions.newBuilder().withOperation(operation)
                .withProperties("cz.bulkload.jdbc.url", url)
                .withProperties("cz.bulkload.load.uri", "file://" + localFiles)
                .withProperties("cz.bulkload.load.format", format);
    }

    /**
     * Writes each partition's rows of (column, value) pairs through its own writer, then commits
     * them all at once; returns the commit's outcome.
     */
    private static void load(String table, BulkLoadOptions options, Object[][]... partitions) throws Exception {
        BulkLoadStreamV2Adapt stream = new BulkLoadStreamV2Adapt("public", table);
        stream.open(new BulkLoadConf(options));
        try {
            Collection<BulkLoadCommitter.CommitRequest<Committable>> requests = new ArrayList<>();
            List<BulkLoadWriter<Row, Committable>> writers = new ArrayList<>();
            // The array index is the partition id, so the writer for partitions[0] is created with
            // 0.
            for (int partitionId = 0; partitionId < partitions.length; partitionId++) {
                BulkLoadWriter<Row, Committable> writer = stream.createWriter(partitionId);
                writer.open();
                for (Object[] values : partitions[partitionId]) {
                    Row row = writer.createInput();
                    // Each row array alternates column name and value, so it must have even
                    // length; for example, {"id", 1, "v", "a"} sets id=1 and v=a.
                    for (int column = 0; column < values.length; column += 2) {
                        row.setValue((String) values[column], values[column + 1]);
                    }
                    writer.write(row);
                }
                writers.add(writer);
            }
            // Every writer is filled before any is flushed, and each one is flushed and closed
            // before its committables are taken for its request.
            for (BulkLoadWriter<Row, Committable> writer : writers) {
                writer.flush();
                writer.close();
                requests.add(new BulkLoadCommitter.CommitRequest.Builder<Committable>()
                        .build(writer.getStreamId(), writer.getPartitionId(), writer.getCommittables()));
            }
            BulkLoadCommitter<Committable> committer = stream.createCommitter();
            committer.open();
            // prepareCommit gets every partition's request together and returns one transaction
            // id, which commit then takes as a single-element list.
            String transactionId = committer.prepareCommit(requests);
            // get() blocks until the commit finishes and wraps a failed commit in
            // ExecutionException, which is what the failing-load test catches.
            committer.commit(Collections.singletonList(transactionId), requests).getFuture().get();
        } finally {
            // Closing in finally releases the stream whether or not the commit failed, with 60_000
            // passed as its timeout argument.
            stream.close(60_000);
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"parquet", "csv"})
    void appendOverwriteAndUpsertLandInTheTable(String format) throws Exception {
        // Each format gets its own table because both parameter runs share the server.
        String table = "loaded_" + format;
        sql("create table " + table + " (id int, v string)");

        load(table, options(BulkLoadOperation.APPEND, format).build(),
                new Object[][] {{"id", 1, "v", "a"}}, new Object[][] {{"id", 2, "v", "b"}});
        // APPEND from two partitions adds one row from each.
        assertEquals(List.of("1:a", "2:b"), rows("select id, v from " + table + " order by id"));

        load(table, options(BulkLoadOperation.OVERWRITE, format).build(),
                new Object[][] {{"id", 3, "v", "c"}}, new Object[][] {{"id", 4, "v", "d"}});
        // OVERWRITE replaces the earlier rows 1 and 2 with rows 3 and 4.
        assertEquals(List.of("3:c", "4:d"), rows("select id, v from " + table + " order by id"));

        // UPSERT with record key id updates id 4 to D and adds id 5, while id 3, which is not in
        // the load, stays.
        load(table, options(BulkLoadOperation.UPSERT, format).withRecordKeys(List.of("id")).build(),
                new Object[][] {{"id", 4, "v", "D"}}, new Object[][] {{"id", 5, "v", "e"}});
        assertEquals(List.of("3:c", "4:D", "5:e"), rows("select id, v from " + table + " order by id"));
    }

    @Test
    void aPartitionSpecFillsTheStaticPartitionColumn() throws Exception {
        sql("create table daily (id int, dt string) partitioned by (dt)");

        // The rows set only id; dt is filled for every row in both partitions from the spec
        // dt=2024-01-01.
        load("daily", options(BulkLoadOperation.APPEND, "parquet").withPartitionSpecs(Optional.of("dt=2024-01-01")).build(),
                new Object[][] {{"id", 1}, {"id", 2}}, new Object[][] {{"id", 3}});
        assertEquals(List.of("1:2024-01-01", "2:2024-01-01", "3:2024-01-01"), rows("select id, dt from daily order by id"));
    }

    @Test
    void aFailedLoadSurfacesItsErrorAndTheTableKeepsItsRows() throws Exception {
        sql("create table counted (id int, n int)");
        sql("insert into counted values (1, 10)");

        // The first partition is valid, but the second puts a string into the int column n, so the
        // whole commit is expected to fail.
        ExecutionException failure = assertThrows(ExecutionException.class, () ->
                load("counted", options(BulkLoadOperation.OVERWRITE, "csv").build(),
                        new Object[][] {{"id", 2, "n", 20}}, new Object[][] {{"id", 3, "n", "not a number"}}));
        assertTrue(String.valueOf(failure.getCause().getMessage()).contains("not a number"), failure.getCause().getMessage());
        // Even though the load was an OVERWRITE, the original row survives and valid row 2 is
        // absent, so nothing of the failed load is applied.
        assertEquals(List.of("1:10"), rows("select id, n from counted order by id"));
    }
}
