/*
 * Exposes a written Buffer's bytes as a part input stream and returns the buffer to its pool once
 * released.
 */
package cz.elritec.org.apache.iceberg.cz.cal.buffer;

import com.elveria.cal.spi.objectstorage.PartTagInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * PartTagInputStream Delegate.
 */
public class BufferPartTagInputStream extends PartTagInputStream {
    private final Buffer buffer;

    protected BufferPartTagInputStream(Buffer buffer) {
        super(buffer.getId(), buffer.getByteBuffer().getLength());
        this.buffer = buffer;
    }

    @Override
    protected InputStream resetStream() throws IOException {
        // Each call wraps the shared array without copying, bounded by the written length, so the
        // bytes must stay untouched until release.
        return new ByteArrayInputStream(buffer.getByteBuffer().getBytes(), 0, buffer.getByteBuffer().getLength());
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public void release() throws IOException {
        super.release();
        buffer.reset();
    }
}
