/*
 * Settings for a load: the target URI, file format, file-name prefix, the per-file byte and row
 * limits that drive file splitting, and extra properties. Values are gathered through the Builder,
 * which starts from defaults and validates in build(). The constructor is private and only build()
 * calls it, so every LoadOptions has a non-empty URI and limits above zero.
 */
package com.elveria.platform.storage.format;

import com.elveria.platform.storage.format.option.Format;

import com.google.common.base.Preconditions;
import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.Properties;

public class LoadOptions implements Serializable {
    private static final Format FORMAT = Format.PARQUET;
    private static final String FILENAME_PREFIX = "load";
    /**
     * 128 * 1024 * 1024L is 134,217,728 bytes; the L on the last factor makes the product a long.
     */
    private static final Long MAX_FILE_SIZE = 128 * 1024 * 1024L; // 128M
    private static final Long MAX_ROW_COUNT = 100_000L;

    private final String uri;
    private final Format format;
    private final String fileNamePrefix;
    private final Long maxFileSize;
    private final Long maxRowCount;
    /**
     * This is the Builder's own Properties object, not a copy, so later changes made through the
     * same builder also show up here.
     */
    private final Properties properties;

    private LoadOptions(String uri, Format format, String fileNamePrefix, Long maxFileSize, Long maxRowCount, Properties properties) {
        this.uri = uri;
        this.format = format;
        this.fileNamePrefix = fileNamePrefix;
        this.maxFileSize = maxFileSize;
        this.maxRowCount = maxRowCount;
        this.properties = properties;
    }

    public String getUri() {
        return uri;
    }

    public Format getFormat() {
        return format;
    }

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public Long getMaxFileSize() {
        return maxFileSize;
    }

    public Long getMaxRowCount() {
        return maxRowCount;
    }

    public Properties getProperties() {
        return properties;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "LoadOptions{" +
                "uri='" + uri + '\'' +
                ", format=" + format +
                ", fileNamePrefix='" + fileNamePrefix + '\'' +
                ", maxFileSize=" + maxFileSize +
                ", maxRowCount=" + maxRowCount +
                ", properties=" + properties +
                '}';
    }

    /**
     * Each setter returns the same builder for chaining; nothing is validated until build().
     */
    public static class Builder {
        private String uri;
        private Format format;
        private String fileNamePrefix;
        private Long maxFileSize;
        private Long maxRowCount;
        private final Properties properties;

        /**
         * Defaults are Parquet, prefix "load", 128 MB and 100,000 rows; the URI has no default, so
         * build() fails unless withURI is called.
         */
        private Builder() {
            this.format = FORMAT;
            this.fileNamePrefix = FILENAME_PREFIX;
            this.maxFileSize = MAX_FILE_SIZE;
            this.maxRowCount = MAX_ROW_COUNT;
            this.properties = new Properties();
        }

        public Builder withURI(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder withFormat(Format format) {
            this.format = format;
            return this;
        }

        public Builder withFileNamePrefix(String fileNamePrefix) {
            this.fileNamePrefix = fileNamePrefix;
            return this;
        }

        public Builder withMaxFileSize(Long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Builder withMaxRowCount(Long maxRowCount) {
            this.maxRowCount = maxRowCount;
            return this;
        }

        public Builder withProperties(Properties properties) {
            // putAll merges into the existing properties, so repeated calls accumulate and a later
            // value replaces an earlier one for the same key; a null argument throws
            // NullPointerException.
            this.properties.putAll(properties);
            return this;
        }

        public Builder withShowDebugLog(boolean showDebugLog) {
            // Stores a Boolean object rather than a String, so
            // Properties.getProperty("showDebugLog") returns null; readers must use get().
            this.properties.put("showDebugLog", showDebugLog);
            return this;
        }

        public LoadOptions build() {
            // isEmpty rejects null and "" but lets a blank string such as " " through.
            Preconditions.checkArgument(!StringUtils.isEmpty(uri), "load uri can not be empty.");
            // Unboxing means a null given to withMaxFileSize throws NullPointerException here
            // instead of IllegalArgumentException; the same applies to maxRowCount.
            Preconditions.checkArgument(maxFileSize > 0, "load max file size must more than 0.");
            Preconditions.checkArgument(maxRowCount > 0, "load max row count must more than 0.");
            return new LoadOptions(uri, format, fileNamePrefix, maxFileSize, maxRowCount, properties);
        }
    }
}
