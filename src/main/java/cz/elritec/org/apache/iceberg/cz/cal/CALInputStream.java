/*
 * Tracks the read position over a single content stream of the object, counting only bytes
 * actually read or skipped. seek reopens the stream from byte 0 when moving backwards and skips
 * forward from the current position, so each backward seek costs a new request.
 */
package cz.elritec.org.apache.iceberg.cz.cal;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;

import java.io.IOException;
import java.io.InputStream;

import org.apache.iceberg.io.SeekableInputStream;

/**
 * Reads the object from the start; seeking back reopens it, seeking forward skips.
 */
public class CALInputStream extends SeekableInputStream {

    private final ObjectStorageClient client;
    private final CALObject calObject;
    private InputStream stream;
    /**
     * Starts at 0, matching the freshly opened stream.
     */
    private long pos;

    public CALInputStream(ObjectStorageClient client, CALObject calObject) throws IOException {
        this.client = client;
        this.calObject = calObject;
        this.stream = client.getObjectContentStream(calObject.bucket(), calObject.key());
    }

    @Override
    public long getPos() {
        return pos;
    }

    @Override
    public void seek(long newPos) throws IOException {
        // Example: at pos 100, seek(40) closes the stream, reopens it at 0 and then skips 40
        // bytes.
        if (newPos < pos) {
            stream.close();
            stream = client.getObjectContentStream(calObject.bucket(), calObject.key());
            pos = 0;
        }
        while (pos < newPos) {
            long skipped = stream.skip(newPos - pos);
            // skip may return 0 before the end of the data; one read tells the two cases apart,
            // and a successful read counts as one skipped byte.
            if (skipped <= 0) {
                if (stream.read() < 0) {
                    throw new IOException("Seek past the end of " + calObject.location());
                }
                skipped = 1;
            }
            pos += skipped;
        }
    }

    @Override
    public int read() throws IOException {
        int b = stream.read();
        if (b >= 0) {
            pos++;
        }
        return b;
    }

    @Override
    public int read(byte[] bytes, int off, int len) throws IOException {
        int n = stream.read(bytes, off, len);
        if (n > 0) {
            pos += n;
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
