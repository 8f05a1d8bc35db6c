/*
 * Runs bulk loads through the client against an in-process IngestionServer, staging files either
 * in a local temp folder or on an ObjectStoreServer, and reads the staged Parquet files back to
 * check their content. createStream sets the writer config statically through
 * MockBulkLoadStream.setWriteConfig before asking the client for an APPEND stream with partition
 * spec col1=7. Writers from openWriter write rows built by row(), and commit completes the load.
 * The client and both servers are created once in start() and closed in stop(), shared by every
 * test.
 */
package com.elveria.platform.bulkload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.api.BulkLoadCommitOptions;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadOptions;
import com.elveria.platform.client.api.BulkLoadState;
import com.elveria.platform.client.api.BulkLoadStream;
import com.elveria.platform.client.api.BulkLoadWriter;
import com.elveria.platform.client.api.Client;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.test.MockBulkLoadStream;
import com.elveria.stub.IngestionServer;
import com.elveria.stub.ObjectStoreServer;

import cz.calvadex.FileFormatTypeOuterClass.FileFormatType;
import cz.calvadex.ingestion.v2.IngestionV2;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;

import org.apache.iceberg.Schema;
import org.apache.iceberg.data.Record;
import org.apache.iceberg.data.parquet.GenericParquetReaders;
import org.apache.iceberg.io.CloseableIterable;
import org.apache.iceberg.io.FileIO;
import org.apache.iceberg.io.InputFile;
import org.apache.iceberg.parquet.Parquet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Bulk load through the ingestion service: streams made by Client.createBulkLoadStream against the
 * ingestion stand-in, whose writers stage Parquet files in a local folder or in the object-store
 * stand-in.
 */
class BulkLoadStreamTest {
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();
    private static final String SCHEMA = "mock-db-struct";
    private static final String TABLE = "mock-tbl-common-struct";

    /**
     * A single temporary folder for the whole class; it holds the object store's data and the
     * local staging path.
     */
    @TempDir
    static Path root;
    private static IngestionServer ingestion;
    private static ObjectStoreServer objectStore;
    private static Client client;

    @BeforeAll
    static void start() throws IOException {
        ingestion = new IngestionServer(0, 0);
        objectStore = new ObjectStoreServer(root.resolve("objectstore"), 0, ObjectStoreServer.MAX_PART_SIZE);
        Properties properties = new Properties();
        properties.put("localTest", true);
        client = Client.getBuilder().authenticate(true)
                .streamUrl("igs:http://instance." + LOOPBACK + ":" + ingestion.gatewayPort()
                        + "/workspace?username=user&password=secret&schema=" + SCHEMA)
                .properties(properties)
                .build();
    }

    @AfterAll
    static void stop() throws IOException {
        client.close();
        ingestion.close();
        objectStore.close();
    }

    private static IngestionV2.StagingPath stagingPath(String staging) {
        if (staging.equals("local")) {
            return IngestionV2.StagingPath.newBuilder().setPath(root.resolve("staging").toString()).build();
        }
        return IngestionV2.StagingPath.newBuilder().setPath("oss://bucket/staging").setId("id").setSecret("secret")
                .setEndpoint(LOOPBACK + ":" + objectStore.port()).build();
    }

    /**
     * Two rows per file and at most 8 bytes per string.
     */
    private static BulkLoadStream createStream(IngestionV2.StagingPath stagingPath) throws IOException {
        // The config is set before createBulkLoadStream so the stream hands these limits to its
        // writers.
        MockBulkLoadStream.setWriteConfig(IngestionV2.BulkLoadStreamWriterConfig.newBuilder()
                .setStagingPath(stagingPath)
                .setFileFormat(FileFormatType.PARQUET)
                .setMaxNumRowsPerFile(2)
                .setMaxFileSizeInBytesPerFile(1024 * 1024)
                .setMaxStringBytes(8)
                .setMaxBinaryBytes(8)
                .setMaxJsonBytes(8)
                .build());
        return client.createBulkLoadStream(SCHEMA, TABLE, BulkLoadOptions.newBuilder()
                .withOperation(BulkLoadOperation.APPEND)
                .withPartitionSpecs(Optional.of("col1=7"))
                .build());
    }

    /**
     * col1 is left to the partition spec.
     */
    private static Row row(BulkLoadWriter writer, long value, String text) {
        Row row = writer.createRow();
        // The numeric value travels in col2 as a one-element list and is read back from there to
        // match files to rows.
        row.setValue("col2", Collections.singletonList(value));
        Map<String, String> map = new HashMap<>();
        map.put("k", text);
        row.setValue("col3", map);
        row.setValue("col7", Collections.singletonList(text));
        row.setValue("col8", Collections.singletonList(0));
        return row;
    }

    @ParameterizedTest
    @ValueSource(strings = {"local", "objectstore"})
    void rowsOfTwoWritersAreStagedFinishedAndCommitted(String staging) throws IOException {
        IngestionV2.StagingPath stagingPath = stagingPath(staging);
        BulkLoadStream stream = createStream(stagingPath);
        // Two writers (partitions 0 and 1) write three rows each, with values partitionId * 10 +
        // i: 0, 1, 2, 10, 11, 12. The text is "v" + i, so value % 10 recovers it when reading
        // back, e.g. 12 gives "v2".
        for (int partitionId = 0; partitionId < 2; partitionId++) {
            // try-with-resources closes each writer, finishing its files before commit runs.
            try (BulkLoadWriter writer = stream.openWriter(partitionId)) {
                for (int i = 0; i < 3; i++) {
                    writer.write(row(writer, partitionId * 10 + i, "v" + i));
                }
            }
        }
        stream.commit(BulkLoadCommitOptions.newBuilder().withVc("default").build());
        assertEquals(BulkLoadState.COMMIT_SUCCESS, stream.getStreamState());

        // Three rows at two per file: two files per writer, the second one on the staging path of a
        // token call.
        Map<String, Long> files = MockBulkLoadStream.getWrittenFiles(stream.getStreamId());
        assertEquals(4, files.size());
        ArrowTable table = stream.getTable();
        // The Iceberg schema derived from the stream's table is used both to project and to build
        // the Parquet reader.
        Schema schema = SchemaConverter.convertToIcebergSchema(table.getStreamSchema());
        // FileIO is built from the same staging path, so the same loop reads either local or
        // object-store files.
        FileIO fileIO = ProtoUtils.fromProtoV2(stagingPath).createFileIO(false, true, null, false);
        Set<Long> values = new HashSet<>();
        for (Map.Entry<String, Long> file : files.entrySet()) {
            // Each file must lie under <staging path>/<stream id>/.
            assertTrue(file.getKey().startsWith(stagingPath.getPath() + "/" + stream.getStreamId() + "/"), file.getKey());
            InputFile inputFile = fileIO.newInputFile(file.getKey());
            // The length the stream recorded must match the actual length of the staged file.
            assertEquals(file.getValue(), inputFile.getLength());
            try (CloseableIterable<Record> records = Parquet.read(inputFile).project(schema)
                    .createReaderFunc(fileSchema -> GenericParquetReaders.buildReader(schema, fileSchema)).build()) {
                for (Record record : records) {
                    assertEquals(7, record.getField("col1"));
                    long value = (Long) ((List<?>) record.getField("col2")).get(0);
                    assertEquals(Collections.singletonMap("k", "v" + value % 10), record.getField("col3"));
                    values.add(value);
                }
            }
        }
        fileIO.close();
        // Set equality proves every written row was found and no extra row appeared.
        assertEquals(new HashSet<>(Arrays.asList(0L, 1L, 2L, 10L, 11L, 12L)), values);
    }

    @Test
    void cancelledStreamRefusesWriters() throws IOException {
        BulkLoadStream stream = createStream(stagingPath("local"));
        stream.cancel();
        assertEquals(BulkLoadState.CANCELLED, stream.getStreamState());
        // Once cancelled, the stream refuses new writers, and the message names the state.
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> stream.openWriter(0));
        assertTrue(refused.getMessage().contains("CANCELLED"), refused.getMessage());
    }

    @Test
    void stringOverTheServerLimitIsRefused() throws IOException {
        BulkLoadStream stream = createStream(stagingPath("local"));
        try (BulkLoadWriter writer = stream.openWriter(0)) {
            // "12345678" is exactly 8 bytes, the configured limit, so it is accepted; the 9-byte
            // string one past it is refused, and the error names col3.
            writer.write(row(writer, 1, "12345678"));
            IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                    () -> writer.write(row(writer, 2, "123456789")));
            assertTrue(refused.getMessage().contains("col3"), refused.getMessage());
        }
    }
}
