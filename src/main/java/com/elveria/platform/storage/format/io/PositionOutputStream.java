/*
 * An OutputStream that can report its current write position and offers a beforeClose hook, which
 * does nothing unless overridden.
 */
package com.elveria.platform.storage.format.io;

import java.io.IOException;
import java.io.OutputStream;

public abstract class PositionOutputStream extends OutputStream {

    /**
     * Get current position.
     */
    public abstract long getPos() throws IOException;

    /**
     * Redeclared abstract, so subclasses must write arrays themselves instead of inheriting
     * OutputStream's byte-by-byte fallback.
     */
    @Override
    public abstract void write(byte[] b) throws IOException;

    @Override
    public abstract void write(byte[] b, int off, int len) throws IOException;

    @Override
    public abstract void flush() throws IOException;

    /**
     * Callback before closing this output stream.
     */
    public void beforeClose() {}

    @Override
    public abstract void close() throws IOException;
}
