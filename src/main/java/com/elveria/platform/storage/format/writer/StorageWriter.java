package com.elveria.platform.storage.format.writer;

import com.elveria.platform.client.CloseableInternal;
import com.elveria.platform.storage.format.io.PositionOutputStream;

import java.io.IOException;
import java.io.Serializable;

/**
 * An interface for implementations that provide the actual writing and flushing logic.
 *
 * @param <InputT> The type of the elements written.
 */
public interface StorageWriter<InputT> extends CloseableInternal {

    /**
     * Writes one element; an implementation may hold it until flush or close.
     */
    void write(InputT element) throws IOException;

    /**
     * An implementation may treat this as a no-op, as the Parquet writer does.
     */
    void flush() throws IOException;

    /**
     * Factory for create {@link StorageWriter}.
     * @param <T> The type of the elements write.
     */
    @FunctionalInterface
    interface Factory<T> extends Serializable {

        /**
         * Create a {@link StorageWriter} for the given path.
         * @param path Filepath to be written.
         * @param out The output stream to write the file.
         * @return The factory created StorageWriter.
         * @throws IOException Thrown when failed to create the StorageWriter.
         */
        StorageWriter<T> create(String path, PositionOutputStream out) throws IOException;
    }
}
