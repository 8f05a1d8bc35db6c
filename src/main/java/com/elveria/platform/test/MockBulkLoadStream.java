package com.elveria.platform.test;

import cz.calvadex.FileFormatTypeOuterClass;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mock bulk-load streams of the tables MockStreamMeta and MockStructStreamMeta know: one stream per
 * table, made anew by each create request, in state BL_CREATED until a commit (BL_COMMIT_SUCCESS) or
 * an abort (BL_CANCELLED). Writers stage their files under the staging path of setWriteConfig, in a
 * folder per stream; by default a local folder under java.io.tmpdir.
 */
public class MockBulkLoadStream {

    public enum StreamStatus {
        CREATE_ABLE,
        NOT_FOUND
    }

    private static final Map<IngestionV2.TableIdentifier, IngestionV2.BulkLoadStreamInfo> streams = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Long>> writtenFiles = new ConcurrentHashMap<>();
    private static volatile IngestionV2.BulkLoadStreamWriterConfig writeConfig = IngestionV2.BulkLoadStreamWriterConfig.newBuilder()
            .setStagingPath(IngestionV2.StagingPath.newBuilder()
                    .setPath(new File(System.getProperty("java.io.tmpdir"), "mock-bulkload").getAbsolutePath()))
            .setFileFormat(FileFormatTypeOuterClass.FileFormatType.PARQUET)
            .setMaxNumRowsPerFile(64 * 1024 * 1024)
            .setMaxFileSizeInBytesPerFile(256 * 1024 * 1024)
            .setMaxStringBytes(16 * 1024 * 1024)
            .setMaxBinaryBytes(16 * 1024 * 1024)
            .setMaxJsonBytes(16 * 1024 * 1024)
            .build();

    /**
     * CREATE_ABLE for a table the mock metas know, else NOT_FOUND.
     */
    public static StreamStatus getStreamStatus(IngestionV2.TableIdentifier identifier) {
        return getStreamSchema(identifier) != null ? StreamStatus.CREATE_ABLE : StreamStatus.NOT_FOUND;
    }

    /**
     * A create request makes the table's new stream with its options; a null request gives the
     * table's current stream.
     */
    public static IngestionV2.BulkLoadStreamInfo getStreamInfo(IngestionV2.CreateBulkLoadStreamRequest request,
                                                               IngestionV2.TableIdentifier identifier,
                                                               IngestionV2.BulkLoadStreamOperation operation) {
        if (request == null) {
            return getStream(identifier).toBuilder().setOperation(operation).build();
        }
        IngestionV2.BulkLoadStreamInfo info = newStream(identifier).toBuilder()
                .setOperation(operation)
                .setPartitionSpec(request.getPartitionSpec())
                .addAllRecordKeys(request.getRecordKeysList())
                .addAllPartialUpdateColumns(request.getPartialUpdateColumnsList())
                .setPreferInternalEndpoint(request.getPreferInternalEndpoint())
                .build();
        streams.put(identifier, info);
        return info;
    }

    /**
     * Staging path of the table's stream; with writerLimits also the file format and the per-file
     * limits a writer keeps to.
     */
    public static IngestionV2.BulkLoadStreamWriterConfig getWriteConfig(IngestionV2.TableIdentifier identifier, boolean writerLimits) {
        IngestionV2.BulkLoadStreamWriterConfig config = writeConfig;
        String path = config.getStagingPath().getPath() + "/" + getStream(identifier).getStreamId();
        IngestionV2.StagingPath stagingPath = config.getStagingPath().toBuilder().setPath(path).build();
        if (writerLimits) {
            return config.toBuilder().setStagingPath(stagingPath).build();
        }
        return IngestionV2.BulkLoadStreamWriterConfig.newBuilder().setStagingPath(stagingPath).build();
    }

    /**
     * The staging path (local folder or object store with its endpoint and keys), file format and
     * limits that writers of later opened streams get.
     */
    public static void setWriteConfig(IngestionV2.BulkLoadStreamWriterConfig config) {
        writeConfig = config;
    }

    /**
     * Records the files a writer staged, as its finish request names them.
     */
    public static void finishWriter(IngestionV2.FinishBulkLoadStreamWriterRequest request) {
        Map<String, Long> files = writtenFiles.computeIfAbsent(request.getStreamId(), id -> new ConcurrentHashMap<>());
        for (int i = 0; i < request.getWrittenFilesCount(); i++) {
            files.put(request.getWrittenFiles(i), request.getWrittenLengths(i));
        }
    }

    /**
     * Staged file to length, of every writer the stream's finish requests named.
     */
    public static Map<String, Long> getWrittenFiles(String streamId) {
        return new LinkedHashMap<>(writtenFiles.getOrDefault(streamId, new LinkedHashMap<>()));
    }

    /**
     * Commits or aborts the table's stream, if it is the one named.
     */
    public static void commitStream(IngestionV2.CommitBulkLoadStreamRequest request) {
        streams.computeIfPresent(request.getIdentifier(), (identifier, info) -> !info.getStreamId().equals(request.getStreamId()) ? info :
                info.toBuilder().setStreamState(request.getCommitMode() == IngestionV2.BulkLoadStreamCommitMode.COMMIT_STREAM ?
                        IngestionV2.BulkLoadStreamState.BL_COMMIT_SUCCESS : IngestionV2.BulkLoadStreamState.BL_CANCELLED).build());
    }

    private static IngestionV2.BulkLoadStreamInfo getStream(IngestionV2.TableIdentifier identifier) {
        return streams.computeIfAbsent(identifier, MockBulkLoadStream::newStream);
    }

    private static IngestionV2.BulkLoadStreamInfo newStream(IngestionV2.TableIdentifier identifier) {
        return IngestionV2.BulkLoadStreamInfo.newBuilder()
                .setStreamId(UUID.randomUUID().toString())
                .setIdentifier(identifier)
                .setStreamSchema(getStreamSchema(identifier))
                .setStreamState(IngestionV2.BulkLoadStreamState.BL_CREATED)
                .build();
    }

    private static IngestionV2.StreamSchema getStreamSchema(IngestionV2.TableIdentifier identifier) {
        String schemaName = identifier.getSchemaName();
        String tableName = identifier.getTableName();
        Ingestion.IGSTableType tableType = schemaName.contains("struct") ?
                MockStructStreamMeta.getTableType(schemaName, tableName) : MockStreamMeta.getTableType(schemaName, tableName);
        if (tableType == null) {
            return null;
        }
        return schemaName.contains("struct") ? MockStructStreamMeta.getTableMeta(tableType) : MockStreamMeta.getTableMeta(tableType);
    }
}
