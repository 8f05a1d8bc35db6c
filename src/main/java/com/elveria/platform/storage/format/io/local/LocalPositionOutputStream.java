/*
 * Buffers bytes written to a local file in memory and writes them to the file's channel in
 * batches, counting how many bytes the caller has written. Small writes collect in a
 * ByteBufHolderAdapt until the next one would pass the context's buffer size or the holder's
 * component limit; the buffer is then written out and released. Writes larger than the buffer size
 * skip it. close flushes what is left before closing the channel, the stream and the holder.
 */
package com.elveria.platform.storage.format.io.local;

import com.elveria.platform.storage.format.io.ByteBufHolder;
import com.elveria.platform.storage.format.io.ByteBufHolderAdapt;
import com.elveria.platform.storage.format.io.PositionOutputStream;

import io.netty.buffer.Unpooled;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class LocalPositionOutputStream extends PositionOutputStream {

    private final FileOutputStream fileOutputStream;
    private final FileChannel fileChannel;
    private final long maxBufSize;
    private final ByteBufHolder byteBufHolder;

    /**
     * Count of bytes accepted from the caller, raised only after a write call returns; close
     * compares it with the channel position when assertions are enabled.
     */
    private long pos;

    public LocalPositionOutputStream(FileOutputStream fileOutputStream, ByteBufHolder.Context bufContext) {
        this.fileOutputStream = fileOutputStream;
        this.fileChannel = fileOutputStream.getChannel();
        this.maxBufSize = bufContext.bufSize;
        this.byteBufHolder = new ByteBufHolderAdapt(bufContext);
    }

    @Override
    public long getPos() throws IOException {
        return pos;
    }

    @Override
    public void write(int b) throws IOException {
        writeSingleByte((byte) b);
        this.pos += 1;
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        writeByteBuf(bytes, 0, bytes.length);
        this.pos += bytes.length;
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws IOException {
        writeByteBuf(bytes, off, len);
        this.pos += len;
    }

    @Override
    public void flush() throws IOException {
        flushCompositeByteBuf();
    }

    private void writeSingleByte(byte b) {
        if (shouldFlushComposite(1)) {
            flushCompositeByteBuf();
        }

        byteBufHolder.write(b);
    }

    private void writeByteBuf(byte[] bytes, int off, int len) throws IOException {
        // Buffered bytes are flushed before a large write so the file keeps the caller's order;
        // the large array is then wrapped without copying and written straight to the channel.
        // Example with maxBufSize 1024: 1000 bytes buffered plus a 30-byte write gives 1030 >
        // 1024, so the 1000 are flushed and the 30 are buffered, while a 2000-byte write flushes
        // and goes direct.
        if (len > maxBufSize) {
            flushCompositeByteBuf();
            byteBufHolder.transformTo(fileChannel, Unpooled.wrappedBuffer(bytes, off, len));
            return;
        }

        if (shouldFlushComposite(len)) {
            flushCompositeByteBuf();
        }

        byteBufHolder.write(bytes, off, len);
    }

    private boolean shouldFlushComposite(int size) {
        return byteBufHolder.readableBytes() + size > maxBufSize ||
                byteBufHolder.numComponents() >= byteBufHolder.maxNumComposite();
    }

    /**
     * Any failure is rethrown as an unchecked RuntimeException, and the holder is released in both
     * the success and the failure case.
     */
    private void flushCompositeByteBuf() {
        try {
            byteBufHolder.transformTo(fileChannel);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        } finally {
            byteBufHolder.release();
        }
    }

    @Override
    public void beforeClose() {
        byteBufHolder.markCopyByteBuf();
    }

    @Override
    public void close() throws IOException {
        // Nested finally blocks let each step run even when an earlier one throws: first the
        // flush, then the channel and stream close, then the holder close.
        try {
            flushCompositeByteBuf();
        } finally {
            try {
                try {
                    assert pos == fileChannel.position();
                } finally {
                    fileChannel.close();
                    fileOutputStream.close();
                }
            } finally {
                if (byteBufHolder != null) {
                    byteBufHolder.close();
                }
            }
        }
    }
}
