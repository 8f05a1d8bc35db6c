/*
 * Wraps the server's bulk-load writer config. The staging location is turned into a StagingConfig
 * once, in the constructor. Every other getter reads its field straight from the wrapped protocol
 * message on each call.
 */
package com.elveria.platform.bulkload;

import cz.calvadex.FileFormatTypeOuterClass.FileFormatType;
import cz.calvadex.ingestion.v2.IngestionV2;

/**
 * What the server tells a bulk-load writer: where to stage its files, their format and the per-file limits.
 */
public class BulkLoadConfig {
    private final IngestionV2.BulkLoadStreamWriterConfig config;
    private final StagingConfig stagingConfig;

    public BulkLoadConfig(IngestionV2.BulkLoadStreamWriterConfig config) {
        this.config = config;
        // The conversion runs eagerly, so the same StagingConfig instance is returned on every
        // getStagingConfig call.
        this.stagingConfig = ProtoUtils.fromProtoV2(config.getStagingPath());
    }

    public StagingConfig getStagingConfig() {
        return stagingConfig;
    }

    public FileFormatType getFileFormat() {
        return config.getFileFormat();
    }

    /**
     * Row and byte limits are returned as the protocol gives them, with no unit conversion or
     * defaulting.
     */
    public long getMaxNumRowsPerFile() {
        return config.getMaxNumRowsPerFile();
    }

    public long getMaxFileSizeInBytesPerFile() {
        return config.getMaxFileSizeInBytesPerFile();
    }

    public long getMaxStringBytes() {
        return config.getMaxStringBytes();
    }

    public long getMaxBinaryBytes() {
        return config.getMaxBinaryBytes();
    }

    public long getMaxJsonBytes() {
        return config.getMaxJsonBytes();
    }
}
