/*
 * Wraps an OutputStream for one multipart part and passes every write, flush and close on to it. A
 * subclass decides through available(int) whether the part can still take bytes.
 */
package com.elveria.cal.spi.objectstorage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output of one multipart part.
 */
public abstract class PartTagOutputStream extends OutputStream {

    private final int partId;
    /**
     * The wrapped stream that receives every byte of the part; closing this object closes it.
     */
    private final OutputStream out;

    protected PartTagOutputStream(int partId, OutputStream out) {
        this.partId = partId;
        this.out = out;
    }

    public int partId() {
        return partId;
    }

    /**
     * Whether this part can take size more bytes.
     */
    public abstract boolean available(int size);

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // The write methods do not consult available(int); bytes go straight to the wrapped
        // stream.
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
