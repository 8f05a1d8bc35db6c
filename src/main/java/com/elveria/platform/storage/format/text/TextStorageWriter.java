package com.elveria.platform.storage.format.text;

import com.elveria.platform.storage.format.io.PositionOutputStream;
import com.elveria.platform.storage.format.writer.StorageWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Writes each value's toString() in the given charset. With jsonFormat false, each value is
 * followed by a newline.
 */
public class TextStorageWriter<T> implements StorageWriter<T> {

    private static final int NEWLINE = '\n';

    private final OutputStream outputStream;

    private final boolean jsonFormat;

    private final String charsetName;

    /**
     * Resolved from charsetName on first write, so an unknown charset name fails there rather than
     * in the constructor.
     */
    private transient Charset charset;

    /**
     * Creates a new TextStorageWriter that writes the byte data of values with a specified charset using the
     * PositionOutputStream directly.
     * @param out The OutputStream to write the data to.
     * @param jsonFormat Whether values are written without a trailing newline.
     * @param charset The name of charset to encode values.
     */
    public TextStorageWriter(
            final PositionOutputStream out,
            boolean jsonFormat,
            final String charset) {
        this.outputStream = out;
        this.jsonFormat = jsonFormat;
        charsetName = charset;
    }

    @Override
    public void write(T value) throws IOException {
        if (charset == null) {
            charset = Charset.forName(charsetName);
        }
        // A null value throws NullPointerException.
        byte[] bytes = value.toString().getBytes(charset);
        outputStream.write(bytes, 0, bytes.length);
        if (!jsonFormat) {
            outputStream.write(NEWLINE);
        }
    }

    @Override
    public void flush() throws IOException {
        outputStream.flush();
    }

    @Override
    public void close(long wait_time_ms) throws IOException {

    }
}
