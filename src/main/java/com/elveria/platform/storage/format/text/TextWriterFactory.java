/*
 * Creates a text storage writer for each stream, passing along the JSON-format flag and charset
 * name. The path argument is ignored.
 */
package com.elveria.platform.storage.format.text;

import com.elveria.platform.storage.format.io.PositionOutputStream;
import com.elveria.platform.storage.format.writer.StorageWriter;

import java.io.IOException;

public class TextWriterFactory<T> implements StorageWriter.Factory<T> {

    private final boolean jsonFormat;

    private final String charsetName;

    /**
     * The charset name is not resolved here. A bad name fails on the writer's first write.
     */
    public TextWriterFactory(boolean jsonFormat, String charsetName) {
        this.jsonFormat = jsonFormat;
        this.charsetName = charsetName;
    }

    @Override
    public StorageWriter<T> create(String path, PositionOutputStream out) throws IOException {
        return new TextStorageWriter<>(out, jsonFormat, charsetName);
    }
}
