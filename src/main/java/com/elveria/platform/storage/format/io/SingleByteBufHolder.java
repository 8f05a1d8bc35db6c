/*
 * Buffers all writes by copying them into one heap ByteBuf, so it always reports a single
 * component and has no use for copy mode. transformTo(channel) drains that buffer into the
 * channel, release clears it for reuse without freeing memory, and close frees it for good.
 */
package com.elveria.platform.storage.format.io;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.channels.FileChannel;

public class SingleByteBufHolder implements ByteBufHolder {
    private final int maxNumComposite;
    private ByteBuf byteBuf;

    public SingleByteBufHolder(int maxBufSize, int maxNumComposite) {
        this.maxNumComposite = maxNumComposite;
        // maxBufSize is only the initial capacity; Netty grows the buffer when writes exceed it.
        this.byteBuf = Unpooled.buffer(maxBufSize);
    }

    @Override
    public int readableBytes() {
        return byteBuf.readableBytes();
    }

    @Override
    public int numComponents() {
        return 1;
    }

    @Override
    public int maxNumComposite() {
        return maxNumComposite;
    }

    @Override
    public void transformTo(FileChannel channel, ByteBuf buf) throws IOException {
        try {
            if (buf.readableBytes() != 0) {
                while (buf.readableBytes() > 0) {
                    // Writes until the passed buffer is empty and then releases it even on
                    // failure, so buf belongs to this call once passed in.
                    buf.readBytes(channel, buf.readableBytes());
                }
            }
        } finally {
            buf.release();
        }
    }

    @Override
    public void transformTo(FileChannel channel) throws IOException {
        if (byteBuf.readableBytes() > 0) {
            while (byteBuf.readableBytes() > 0) {
                byteBuf.readBytes(channel, byteBuf.readableBytes());
            }
        }
    }

    @Override
    public void release() {
        byteBuf.clear();
    }

    @Override
    public void close() {
        byteBuf.release();
        // With the field nulled, any later call fails instead of touching freed memory.
        byteBuf = null;
    }

    @Override
    public void markCopyByteBuf() {

    }

    @Override
    public void write(byte b) {
        byteBuf.writeByte(b);
    }

    @Override
    public void write(byte[] b) {
        byteBuf.writeBytes(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        byteBuf.writeBytes(b, off, len);
    }
}
