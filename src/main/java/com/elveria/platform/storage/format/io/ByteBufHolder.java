/*
 * Defines a write buffer that collects bytes in memory and later drains them into a FileChannel,
 * plus a Context that reads buffer settings from file options. The expected cycle is write calls,
 * then transformTo to drain, then release to reuse, and close at the end.
 */
package com.elveria.platform.storage.format.io;

import com.elveria.platform.storage.format.option.FileOptions;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface ByteBufHolder {

    int readableBytes();

    /**
     * component num,
     * <p>1 if single byte buf,
     * <p>up to {@link #maxNumComposite()} if composite byte buf
     */
    int numComponents();

    int maxNumComposite();

    void transformTo(FileChannel channel, ByteBuf buf) throws IOException;

    void transformTo(FileChannel channel) throws IOException;

    void release();

    void close();

    void markCopyByteBuf();

    void write(byte b);

    void write(byte[] b);

    void write(byte[] b, int off, int len);

    class Context {
        public final Type type;
        public final int bufSize;
        public final int maxNumComposite;

        /**
         * Each key starts with the location's conf prefix, so for LOCAL the size comes from
         * local.fileio.buffer.size, falling back to 8192; the type falls back to SINGLE and the
         * component cap to 1024.
         */
        public Context(FileOptions fileOptions) {
            type = fileOptions.fileConfigure().getObject(
                    fileOptions.location().getConfPrefix() + "fileio.buffer.type", Type.SINGLE);
            bufSize = fileOptions.fileConfigure().getInt(
                    fileOptions.location().getConfPrefix() + "fileio.buffer.size", 8192);
            maxNumComposite = fileOptions.fileConfigure().getInt(
                    fileOptions.location().getConfPrefix() + "fileio.max.num.composite", 1024);
        }
    }

    enum Type {
        SINGLE,
        COMPOSITE;
    }
}
