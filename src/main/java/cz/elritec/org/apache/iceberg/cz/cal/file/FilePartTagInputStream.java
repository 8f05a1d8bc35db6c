/*
 * Reads a staged part back from its temporary file and deletes that file once released.
 */
package cz.elritec.org.apache.iceberg.cz.cal.file;

import com.elveria.cal.spi.objectstorage.PartTagInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * PartTagInputStream Delegate.
 */
public class FilePartTagInputStream extends PartTagInputStream {
    private final File file;

    public FilePartTagInputStream(int partId, File file) {
        // The length is taken once here, so the file must be fully written before this constructor
        // runs.
        super(partId, file.length());
        this.file = file;
    }

    @Override
    protected InputStream resetStream() throws IOException {
        // Each call opens a fresh stream at the file's start.
        return new BufferedInputStream(new FileInputStream(file));
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public void release() throws IOException {
        super.release();
        Files.deleteIfExists(file.toPath());
    }
}
