package com.elveria.cal.spi.objectstorage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input of one multipart part. initStream opens the part's bytes from the start, so each (re)try
 * of an upload reads the whole part again.
 */
public abstract class PartTagInputStream extends InputStream {

    private final int partId;
    private final long partSize;
    private InputStream in;

    protected PartTagInputStream(int partId, long partSize) {
        this.partId = partId;
        this.partSize = partSize;
    }

    protected abstract InputStream resetStream() throws IOException;

    public void initStream() throws IOException {
        close();
        in = resetStream();
    }

    public int partId() {
        return partId;
    }

    public long partSize() {
        return partSize;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }

    /**
     * Called once the part is uploaded; subclasses then free what holds the part's bytes.
     */
    public void release() throws IOException {
        close();
    }
}
