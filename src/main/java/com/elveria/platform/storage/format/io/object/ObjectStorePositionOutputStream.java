/*
 * Forwards every write, flush and close to an Iceberg position stream while keeping its own count
 * of the bytes written.
 */
package com.elveria.platform.storage.format.io.object;

import com.elveria.platform.storage.format.io.PositionOutputStream;

import java.io.IOException;

public class ObjectStorePositionOutputStream extends PositionOutputStream {

    private final org.apache.iceberg.io.PositionOutputStream positionOutputStream;
    /**
     * Starts at 0 and grows by the byte count of each completed write, so getPos reports bytes
     * written through this wrapper without asking the wrapped stream.
     */
    private long pos;

    public ObjectStorePositionOutputStream(org.apache.iceberg.io.PositionOutputStream positionOutputStream) {
        this.positionOutputStream = positionOutputStream;
    }

    @Override
    public long getPos() throws IOException {
        return pos;
    }

    @Override
    public void write(int b) throws IOException {
        // The count moves only after the delegate write returns, so a write that throws leaves pos
        // unchanged.
        positionOutputStream.write(b);
        pos++;
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        positionOutputStream.write(bytes);
        pos += bytes.length;
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws IOException {
        positionOutputStream.write(bytes, off, len);
        pos += len;
    }

    @Override
    public void flush() throws IOException {
        positionOutputStream.flush();
    }

    @Override
    public void close() throws IOException {
        positionOutputStream.close();
    }
}
