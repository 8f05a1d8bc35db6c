/*
 * Writes every byte to a temporary file in the staging directory, counting them in pos, and
 * uploads the whole file with one putObject when closed. The staging file is deleted after the
 * upload whether it succeeds or fails, and a second close does nothing.
 */
package cz.elritec.org.apache.iceberg.cz.cal;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;

import cz.elritec.org.apache.iceberg.cz.ElveRiaProperties;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.apache.iceberg.io.PositionOutputStream;

/**
 * Stages the object in a local file and puts it with one request on close.
 */
public class CALOutputStream extends PositionOutputStream {

    private final ObjectStorageClient client;
    private final CALObject calObject;
    private final Map<String, String> parameters;
    private final File stagingFile;
    private final OutputStream stream;
    private long pos;
    private boolean closed;

    public CALOutputStream(ObjectStorageClient client, CALObject calObject, ElveRiaProperties properties) throws IOException {
        this.client = client;
        this.calObject = calObject;
        this.parameters = properties.getProperties();
        // Created at construction, so an unusable staging directory fails when the stream is
        // opened rather than on the first write.
        this.stagingFile = File.createTempFile("stage-file-io-", ".tmp", new File(properties.getStagingDirectory()));
        // Covers a file still present when the JVM exits before close has run.
        stagingFile.deleteOnExit();
        this.stream = new BufferedOutputStream(new FileOutputStream(stagingFile));
    }

    @Override
    public long getPos() {
        return pos;
    }

    @Override
    public void write(int b) throws IOException {
        stream.write(b);
        pos++;
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws IOException {
        stream.write(bytes, off, len);
        pos += len;
    }

    @Override
    public void flush() throws IOException {
        stream.flush();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        // Set before the upload, so a close that failed is not retried by a later close.
        closed = true;
        try {
            // The buffered stream is closed first so that every written byte is in the file before
            // it is read back for the upload.
            stream.close();
            try (InputStream in = new FileInputStream(stagingFile)) {
                client.putObject(calObject.bucket(), calObject.key(), in, parameters);
            }
        } finally {
            Files.deleteIfExists(stagingFile.toPath());
        }
    }
}
