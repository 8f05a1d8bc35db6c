/*
 * Wraps an Iceberg OutputFile for use through the platform's OutputFile interface, returning each
 * opened stream inside a counting position stream.
 */
package com.elveria.platform.storage.format.io.object;

import com.elveria.platform.storage.format.io.OutputFile;
import com.elveria.platform.storage.format.io.PositionOutputStream;

import java.io.IOException;

public class ObjectStoreOutputFile implements OutputFile {

    private final org.apache.iceberg.io.OutputFile outputFile;

    public ObjectStoreOutputFile(org.apache.iceberg.io.OutputFile outputFile) {
        this.outputFile = outputFile;
    }

    @Override
    public PositionOutputStream create() throws IOException {
        // There is no existence check here: create does exactly what createOrOverwrite does.
        return createOrOverwrite();
    }

    @Override
    public PositionOutputStream createOrOverwrite() throws IOException {
        return new ObjectStorePositionOutputStream(outputFile.createOrOverwrite());
    }

    @Override
    public String location() {
        return outputFile.location();
    }
}
