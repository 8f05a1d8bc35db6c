/*
 * Writes rows for one partition of a bulk load stream into a sequence of staging files and reports
 * them to the server on close. Each write first checks whether the open file has reached its size
 * or row limit, closes it and opens the next one through a row appender when needed, and then
 * appends the batch. Closing a file discards the staging config and file IO, so each later file is
 * created with freshly requested ones. close finishes the last file once and sends the file names
 * and sizes to the server.
 */
package com.elveria.platform.bulkload;

import com.elveria.platform.catalyst.memory.MemoryHolder;
import com.elveria.platform.client.CZClient;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.ArrowRow;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadState;
import com.elveria.platform.client.api.BulkLoadWriter;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.common.CZException;

import cz.calvadex.FileFormatTypeOuterClass.FileFormatType;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.common.base.Preconditions;
import org.apache.iceberg.io.FileIO;
import org.apache.iceberg.io.OutputFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BulkLoadWriterImpl implements BulkLoadWriter {
    private static final Logger LOG = LoggerFactory.getLogger(BulkLoadWriterImpl.class);
    private final CZClient client;
    private final BulkLoadMetaData metaData;
    private final boolean useHttp;
    private final int partitionId;

    private final FileFormatType fileFormat;
    private final long maxFileSize;
    private final long maxFileRecordCount;
    private final long maxStringBytes;
    private final long maxBinaryBytes;
    private final long maxJsonBytes;
    private final Map<String, Object> partitionValues;

    private StagingConfig stagingConfig;
    private FileIO fileIO;
    private String location;
    private RowAppender applier;

    private long totalNumRows = 0L;
    private List<String> finishedFiles = new ArrayList<>();

    private List<Long> finishedFileSizes = new ArrayList<>();
    private String fileNameUuid = UUID.randomUUID().toString();
    private int fileId = 0;

    private volatile boolean closed = false;

    private boolean complexTypeRreCheck;
    private boolean czBitmapTypeCheck;
    private final Map<String, String> extraConfig;

    public BulkLoadWriterImpl(CZClient client, BulkLoadMetaData metaData, BulkLoadConfig config,
                              Map<String, String> extraConfig,
                              int partitionId) throws IOException {
        // Writers may only be opened while the held metadata reports CREATED; the state is not
        // refetched here.
        Preconditions.checkArgument(metaData.getState() == BulkLoadState.CREATED, "Failed to create BulkLoadWriter due to invalid state: " + metaData.getState());
        this.client = client;
        this.metaData = metaData;
        this.useHttp = client.getClientContext().url().startsWith("http://");
        this.partitionId = partitionId;

        stagingConfig = config.getStagingConfig();
        this.extraConfig = extraConfig;
        // Encryption options are copied first and extraConfig is laid over them, so on a shared
        // key the extra configuration wins.
        Map<String, String> parameters = new HashMap<>(metaData.getEncryptionOptions());
        parameters.putAll(extraConfig);

        fileIO = stagingConfig.createFileIO(metaData.preferInternalEndpoint(), useHttp, parameters,
                client.getClientContext().getConfigure().getBoolean("useAwsEks", false));
        location = stagingConfig.getPath();
        fileFormat = config.getFileFormat();
        maxFileRecordCount = config.getMaxNumRowsPerFile();
        maxFileSize = config.getMaxFileSizeInBytesPerFile();

        // Parsed once against the projected table's schema and reused for every write.
        partitionValues = PartitionSpecUtils.parsePartitionSpec(metaData.getArrowTable().getStreamSchema(), metaData.getPartitionSpecs());
        complexTypeRreCheck = client.getClientContext().getConfigure().getBoolean("arrow.row.format.check", true);
        czBitmapTypeCheck = client.getClientContext().getConfigure().getBoolean("cz.bitmap.type.enable", true);
        maxStringBytes = config.getMaxStringBytes();
        maxBinaryBytes = config.getMaxBinaryBytes();
        maxJsonBytes = config.getMaxJsonBytes();
    }

    @Override
    public String getStreamId() {
        return metaData.getStreamId();
    }

    @Override
    public BulkLoadOperation getOperation() {
        return metaData.getOperation();
    }

    @Override
    public Table getTable() {
        return metaData.getArrowTable();
    }

    @Override
    public Optional<String> getPartitionSpecs() {
        return metaData.getPartitionSpecs();
    }

    @Override
    public long getPartitionId() {
        return partitionId;
    }

    @Override
    public Row createRow() {
        // Every supported operation builds rows with the INSERT operation type against the
        // projected table; any other operation throws.
        switch (getOperation()) {
            case APPEND:
            case OVERWRITE:
            case UPSERT:
                return new ArrowRow(metaData.getArrowTable(), IngestionV2.OperationType.INSERT, this.complexTypeRreCheck, this.czBitmapTypeCheck, MemoryHolder.NOOP_MEMORY_HOLDER);
            default:
                throw new CZException("Unsupported bulk load operation " + getOperation());
        }
    }

    @Override
    public void write(Row... rows) throws IOException {
        // Rolling happens before the append, so a batch always lands whole in one file and a file
        // can end above either limit by up to one batch.
        checkFileStatus();
        PartitionSpecUtils.fillPartitionValues(partitionValues, rows);
        applier.append(rows);
        totalNumRows += rows.length;
    }

    @Override
    public void close() throws IOException {
        synchronized (this) {
            // The flag is tested and set under the lock, so only the first close proceeds; later
            // or concurrent calls return without reporting the files twice.
            if (closed) {
                return;
            }
            closed = true;
        }
        closeCurrentFile();
        // If nothing was ever written, no file was opened and the finish call reports empty lists.
        client.finishBulkLoadStreamWriterV2(metaData.getInstanceId(), metaData.getWorkspace(), metaData.getSchemaName(), metaData.getTableName(), metaData.getStreamId(), partitionId, finishedFiles, finishedFileSizes);
        LOG.info("Flush bulk load stream {} partitionId {} with {} files", metaData.getStreamId(), partitionId, finishedFiles.size());
        finishedFiles.clear();
        finishedFileSizes.clear();
    }

    private String getCurrentFileName() {
        // A trailing slash is stripped so that there is one separator: location ".../stage/" with
        // fileId 3 gives ".../stage/<uuid>-000003." followed by the format name in lower case.
        String path = location.endsWith("/") ? location.substring(0, location.length() - 1) : location;
        return String.format("%s/%s-%06d.%s", path, fileNameUuid, fileId, fileFormat.name().toLowerCase(Locale.ENGLISH));
    }

    private void closeCurrentFile() throws IOException {
        if (applier != null) {
            applier.close();
            // The name is taken before fileId is incremented so it matches the file just written;
            // the size is read after the appender is closed.
            String fileName = getCurrentFileName();
            finishedFiles.add(fileName);
            finishedFileSizes.add(applier.length());
            fileId++;
            applier = null;
            // Dropping the file IO and staging config forces createNextFile to fetch a new staging
            // token and path for the next file.
            fileIO.close();
            fileIO = null;
            stagingConfig = null;
        }
    }

    private OutputFile createNextFile() throws IOException {
        // Only the first file reuses the configuration passed to the constructor; after that,
        // stagingConfig is null and a new one is requested.
        if (stagingConfig == null) {
            stagingConfig = client.getBulkLoadStreamStsTokenV2(metaData.getInstanceId(), metaData.getWorkspace(),
                    metaData.getSchemaName(), metaData.getTableName(), metaData.getStreamId());
            Map<String, String> parameters = new HashMap<>(metaData.getEncryptionOptions());
            parameters.putAll(extraConfig);
            fileIO = stagingConfig.createFileIO(metaData.preferInternalEndpoint(), useHttp, parameters,
                    client.getClientContext().getConfigure().getBoolean("useAwsEks", false));
            location = stagingConfig.getPath();
        }

        String fileName = getCurrentFileName();
        return fileIO.newOutputFile(fileName);
    }

    private void checkFileStatus() throws IOException {
        // Size must strictly exceed maxFileSize, while the record count only needs to reach
        // maxFileRecordCount.
        if (applier != null && (applier.length() > maxFileSize || applier.recordCount() >= maxFileRecordCount)) {
            closeCurrentFile();
        }
        if (applier == null) {
            OutputFile outputFile = createNextFile();
            RowAppender.Options options = RowAppender.Options.builder()
                .maxStringBytes(maxStringBytes)
                .maxBinaryBytes(maxBinaryBytes)
                .maxJsonBytes(maxJsonBytes).build();
            applier = RowAppenderFactory.create(outputFile, metaData.getArrowTable(), fileFormat, options);
        }
    }
}
