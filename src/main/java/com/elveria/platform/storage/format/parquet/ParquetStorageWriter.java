/*
 * Adapts an Iceberg FileAppender to the StorageWriter interface. Each record goes straight to the
 * appender, flush does nothing, and close signals the position stream before it closes the
 * appender.
 */
package com.elveria.platform.storage.format.parquet;

import com.elveria.platform.storage.format.io.PositionOutputStream;
import com.elveria.platform.storage.format.writer.StorageWriter;

import com.google.common.base.Preconditions;
import org.apache.iceberg.io.FileAppender;

import java.io.IOException;

/**
 * Writer of parquet format files.
 *
 * @param <T> The type of the records written.
 */
public class ParquetStorageWriter<T> implements StorageWriter<T> {

    private final FileAppender<T> parquetWriter;

    private final PositionOutputStream out;

    public ParquetStorageWriter(FileAppender<T> parquetWriter, PositionOutputStream out) {
        this.parquetWriter = Preconditions.checkNotNull(parquetWriter, "parquetWriter.");
        this.out = out;
    }

    @Override
    public void write(T element) throws IOException {
        parquetWriter.add(element);
    }

    @Override
    public void flush() {
        // Flushing is not supported by Parquet Writer.
    }

    @Override
    public void close(long wait_time_ms) throws IOException {
        // The stream may be null, since the constructor checks only the appender. When present,
        // beforeClose runs before the appender's own close.
        if (out != null) {
            out.beforeClose();
        }
        parquetWriter.close();
    }
}
