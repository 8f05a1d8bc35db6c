/*
 * Picks a concrete byte buffer holder from a Context once, at construction, and forwards every
 * ByteBufHolder call to it unchanged, so callers can switch between one growable buffer and a list
 * of buffer components through configuration alone.
 */
package com.elveria.platform.storage.format.io;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.nio.channels.FileChannel;

public class ByteBufHolderAdapt implements ByteBufHolder {

    /**
     * Set once in the constructor and never replaced.
     */
    private final ByteBufHolder realByteBuf;

    public ByteBufHolderAdapt(ByteBufHolder.Context context) {
        // SINGLE gets a SingleByteBufHolder sized by bufSize; any other type gets a
        // CompositeByteBufHolder, which ignores bufSize and uses only maxNumComposite as its fixed
        // component capacity.
        if (context.type == ByteBufHolder.Type.SINGLE) {
            realByteBuf = new SingleByteBufHolder(context.bufSize, context.maxNumComposite);
        } else {
            realByteBuf = new CompositeByteBufHolder(context.maxNumComposite);
        }
    }

    @Override
    public int readableBytes() {
        return realByteBuf.readableBytes();
    }

    @Override
    public int numComponents() {
        return realByteBuf.numComponents();
    }

    @Override
    public int maxNumComposite() {
        return realByteBuf.maxNumComposite();
    }

    @Override
    public void transformTo(FileChannel channel, ByteBuf buf) throws IOException {
        realByteBuf.transformTo(channel, buf);
    }

    @Override
    public void transformTo(FileChannel channel) throws IOException {
        realByteBuf.transformTo(channel);
    }

    @Override
    public void release() {
        realByteBuf.release();
    }

    @Override
    public void close() {
        realByteBuf.close();
    }

    @Override
    public void markCopyByteBuf() {
        realByteBuf.markCopyByteBuf();
    }

    @Override
    public void write(byte b) {
        realByteBuf.write(b);
    }

    @Override
    public void write(byte[] b) {
        realByteBuf.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        realByteBuf.write(b, off, len);
    }
}
