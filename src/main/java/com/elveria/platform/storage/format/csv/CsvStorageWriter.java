/*
 * Writes each record by first mapping it through a Converter and then serializing the result with
 * a Jackson ObjectWriter straight onto the wrapped output stream. flush forwards to that stream,
 * and close takes no action, so the stream is not closed here.
 */
package com.elveria.platform.storage.format.csv;

import com.elveria.platform.storage.format.io.PositionOutputStream;
import com.elveria.platform.storage.format.writer.StorageWriter;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.io.OutputStream;

public class CsvStorageWriter<T, R> implements StorageWriter<T> {

    private final OutputStream outputStream;
    private final ObjectWriter objectWriter;
    private final Converter<T, R> converter;

    public CsvStorageWriter(PositionOutputStream out,
                            ObjectWriter objectWriter,
                            Converter<T, R> converter) {
        this.outputStream = out;
        this.objectWriter = objectWriter;
        this.converter = converter;
    }

    @Override
    public void write(T value) throws IOException {
        // The converter runs first, so the ObjectWriter only ever sees values of the target type
        // R.
        R r = converter.convert(value);
        objectWriter.writeValue(outputStream, r);
    }

    @Override
    public void flush() throws IOException {
        outputStream.flush();
    }

    @Override
    public void close(long wait_time_ms) throws IOException {
    }
}
