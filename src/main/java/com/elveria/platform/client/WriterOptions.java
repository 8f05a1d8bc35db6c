/*
 * Gathers what a pipe writer needs from a channel and user properties. Channel id, format and
 * location come from the channel metadata; file-system type, temporary credentials, endpoints and
 * region come from its temp-dir token; the schema and last commit time come from the channel
 * itself. Three thresholds have defaults that properties can override. Every field is set only in
 * the constructor and read through getters afterwards.
 */
package com.elveria.platform.client;

import com.elveria.platform.storage.format.option.Format;

import cz.calvadex.FileSystem;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass;

import java.util.Properties;

public class WriterOptions {

    /**
     * Property keys whose values, when present, replace the matching default threshold below.
     */
    protected static final String MINIMAL_SIZE_CONFIG = "cz.streaming.pipe.file.minimal.size";
    protected static final String MINIMAL_ROW_CONFIG = "cz.streaming.pipe.file.minimal.row";
    protected static final String MINIMAL_COMMIT_INTERVAL_CONFIG = "cz.streaming.pipe.minimal.commit.interval";
    private long channelId;
    private Format formatType;
    private FileSystem.FileSystemType fileSystemType;
    private String location;
    private String stsAccessId;
    private String stsAccessKey;
    private String stsToken;
    private String endpoint;
    private String internalEndpoint;
    private String region;
    private Properties properties;
    private StreamingPipeServiceOuterClass.StreamSchema schema;
    /**
     * Defaults when no key is given: 131072 bytes (128 * 1024), 100 rows, and a commit interval of
     * 15.
     */
    private long minimalSize = 128 * 1024;
    private long minimalRows = 100;
    private long minimalCommitInterval = 15;
    /**
     * Starts at 0 and is replaced by the channel's value in the constructor.
     */
    private long lastCommitTime = 0L;

    /**
     * properties must not be null, since containsKey is called on it for each threshold.
     */
    public WriterOptions(Channel channel, Properties properties) {
        this.properties = properties;
        this.channelId = channel.getChannelMeta().getChannelId();
        // Only PARQUET and TEXT are accepted; any other format throws IllegalArgumentException
        // before the remaining fields are read.
        switch (channel.getChannelMeta().getFileFormat()) {
            case PARQUET:
                this.formatType = Format.PARQUET;
                break;
            case TEXT:
                this.formatType = Format.TEXT;
                break;
            default:
                throw new IllegalArgumentException("Unsupported file format: " + channel.getChannelMeta().getFileFormat());
        }
        this.fileSystemType = channel.getChannelTempDirToken().getFileSystem();
        this.location = channel.getChannelMeta().getLocation();
        this.stsAccessId = channel.getChannelTempDirToken().getStsAkId();
        this.stsAccessKey = channel.getChannelTempDirToken().getStsAkSecret();
        this.stsToken = channel.getChannelTempDirToken().getStsToken();
        this.endpoint = channel.getChannelTempDirToken().getEndpoint();
        this.internalEndpoint = channel.getChannelTempDirToken().getInternalEndpoint();
        this.region = channel.getChannelTempDirToken().getRegion();
        this.schema = channel.getSchema();
        this.lastCommitTime = channel.getLastCommitTime();
        // An override applies only when its key exists; a present key whose value is empty or not
        // numeric makes Long.valueOf throw NumberFormatException out of the constructor. For
        // example, "1048576" raises minimalSize from 131072 to 1048576.
        if (properties.containsKey(MINIMAL_SIZE_CONFIG)) {
            this.minimalSize = Long.valueOf(properties.getProperty(MINIMAL_SIZE_CONFIG));
        }
        if (properties.containsKey(MINIMAL_ROW_CONFIG)) {
            this.minimalRows = Long.valueOf(properties.getProperty(MINIMAL_ROW_CONFIG));
        }
        if (properties.containsKey(MINIMAL_COMMIT_INTERVAL_CONFIG)) {
            this.minimalCommitInterval = Long.valueOf(properties.getProperty(MINIMAL_COMMIT_INTERVAL_CONFIG));
        }
    }

    public StreamingPipeServiceOuterClass.StreamSchema getSchema() {
        return schema;
    }

    public Properties getProperties() {
        return properties;
    }

    public long getChannelId() {
        return channelId;
    }

    public Format getFormatType() {
        return formatType;
    }

    public FileSystem.FileSystemType getFileSystemType() {
        return fileSystemType;
    }

    public String getLocation() {
        return location;
    }

    public String getStsAccessId() {
        return stsAccessId;
    }

    public String getStsAccessKey() {
        return stsAccessKey;
    }

    public String getStsToken() {
        return stsToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getInternalEndpoint() {
        return internalEndpoint;
    }

    public String getRegion() {
        return region;
    }

    public long getMinimalSize() {
        return minimalSize;
    }

    public long getMinimalRows() {
        return minimalRows;
    }

    public long getMinimalCommitInterval() {
        return minimalCommitInterval;
    }

    public long getLastCommitTime() {
        return lastCommitTime;
    }
}
