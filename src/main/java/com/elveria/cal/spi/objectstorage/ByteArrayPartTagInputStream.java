/*
 * Exposes a slice of a caller's byte array as one upload part, rebuilding a stream over that slice
 * whenever the base class requests one.
 */
package com.elveria.cal.spi.objectstorage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArrayPartTagInputStream extends PartTagInputStream {

    private final byte[] bytes;
    private final int off;
    private final int len;

    public ByteArrayPartTagInputStream(int partId, byte[] buffer, int off, int len) {
        super(partId, len);
        bytes = buffer;
        this.off = off;
        this.len = len;
    }

    @Override
    protected InputStream resetStream() throws IOException {
        // A new stream starts at off each time, so a retried upload rereads the same bytes; the
        // array is held by reference, not copied.
        return new ByteArrayInputStream(bytes, off, len);
    }
}
