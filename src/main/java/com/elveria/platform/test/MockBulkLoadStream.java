package com.elveria.platform.test;

import cz.calvadex.FileFormatTypeOuterClass;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mock bulk-load streams of the tables MockStreamMeta and MockStructStreamMeta know: one stream id
 * per table, in state BL_CREATED, staging its files in a local folder under java.io.tmpdir.
 */
public class MockBulkLoadStream {

    public enum StreamStatus {
        CREATE_ABLE,
        NOT_FOUND
    }

    private static final Map<IngestionV2.TableIdentifier, String> streamIds = new ConcurrentHashMap<>();

    /**
     * CREATE_ABLE for a table the mock metas know, else NOT_FOUND.
     */
    public static StreamStatus getStreamStatus(IngestionV2.TableIdentifier identifier) {
        return getStreamSchema(identifier) != null ? StreamStatus.CREATE_ABLE : StreamStatus.NOT_FOUND;
    }

    /**
     * The table's stream with the options of the create request; a null request keeps the defaults.
     */
    public static IngestionV2.BulkLoadStreamInfo getStreamInfo(IngestionV2.CreateBulkLoadStreamRequest request,
                                                               IngestionV2.TableIdentifier identifier,
                                                               IngestionV2.BulkLoadStreamOperation operation) {
        IngestionV2.BulkLoadStreamInfo.Builder builder = IngestionV2.BulkLoadStreamInfo.newBuilder()
                .setStreamId(getStreamId(identifier))
                .setIdentifier(identifier)
                .setStreamSchema(getStreamSchema(identifier))
                .setOperation(operation)
                .setStreamState(IngestionV2.BulkLoadStreamState.BL_CREATED);
        if (request != null) {
            builder.setPartitionSpec(request.getPartitionSpec())
                    .addAllRecordKeys(request.getRecordKeysList())
                    .addAllPartialUpdateColumns(request.getPartialUpdateColumnsList())
                    .setPreferInternalEndpoint(request.getPreferInternalEndpoint());
        }
        return builder.build();
    }

    /**
     * Staging path of the table's stream; with writerLimits also the file format and the per-file
     * limits a writer keeps to.
     */
    public static IngestionV2.BulkLoadStreamWriterConfig getWriteConfig(IngestionV2.TableIdentifier identifier, boolean writerLimits) {
        String path = new File(System.getProperty("java.io.tmpdir"), "mock-bulkload/" + getStreamId(identifier)).getAbsolutePath();
        IngestionV2.BulkLoadStreamWriterConfig.Builder builder = IngestionV2.BulkLoadStreamWriterConfig.newBuilder()
                .setStagingPath(IngestionV2.StagingPath.newBuilder().setPath(path));
        if (writerLimits) {
            builder.setFileFormat(FileFormatTypeOuterClass.FileFormatType.PARQUET)
                    .setMaxNumRowsPerFile(64 * 1024 * 1024)
                    .setMaxFileSizeInBytesPerFile(256 * 1024 * 1024)
                    .setMaxStringBytes(16 * 1024 * 1024)
                    .setMaxBinaryBytes(16 * 1024 * 1024)
                    .setMaxJsonBytes(16 * 1024 * 1024);
        }
        return builder.build();
    }

    private static String getStreamId(IngestionV2.TableIdentifier identifier) {
        return streamIds.computeIfAbsent(identifier, id -> UUID.randomUUID().toString());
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
