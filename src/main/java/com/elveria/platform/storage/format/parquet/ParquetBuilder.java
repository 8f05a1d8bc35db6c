package com.elveria.platform.storage.format.parquet;

import org.apache.iceberg.io.FileAppender;
import org.apache.iceberg.io.OutputFile;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * Builder to create Parquet {@link FileAppender}.
 *
 * @param <T> record type
 */
public interface ParquetBuilder<T> extends Serializable {
    /**
     * Builds an appender that writes into the given output file, configured by the format
     * properties.
     */
    FileAppender<T> createWriter(OutputFile out, Properties formatConfigure) throws IOException;
}
