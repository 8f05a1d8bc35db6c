/*
 * Buffers writes without merging them: every non-empty write becomes its own Netty ByteBuf in a
 * fixed-size array, either wrapping the caller's bytes or, once copy mode is on, copying them.
 * readableBytes sums the write lengths, transformTo(channel) drains the components in write order,
 * and release frees them and resets the counters so the array can be refilled.
 */
package com.elveria.platform.storage.format.io;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.channels.FileChannel;

public class CompositeByteBufHolder implements ByteBufHolder {
    private final int maxNumComposite;
    /**
     * Capacity is fixed at maxNumComposite; each non-empty write, including each single byte,
     * takes one slot until release.
     */
    private final ByteBuf[] byteBufs;
    private int readableBytes;
    private int compositeIndex;
    /**
     * One scratch array per single-byte write, so a wrapped one-byte buffer is not overwritten by
     * the next single-byte write before it is drained.
     */
    private final byte[][] singleBytes;
    private int singleIndex;
    /**
     * Once set it stays set; later writes copy their bytes, so the caller may reuse its arrays as
     * soon as write returns.
     */
    private volatile boolean markCopyByteBuf;

    public CompositeByteBufHolder(int maxNumComposite) {
        this.maxNumComposite = maxNumComposite;
        this.byteBufs = new ByteBuf[maxNumComposite];
        this.singleBytes = new byte[maxNumComposite][1];
        for (int i = 0; i < maxNumComposite; i++) {
            singleBytes[i] = new byte[1];
        }
    }

    @Override
    public int readableBytes() {
        return readableBytes;
    }

    @Override
    public int numComponents() {
        return compositeIndex;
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
                    buf.readBytes(channel, buf.readableBytes());
                }
            }
        } finally {
            buf.release();
        }
    }

    @Override
    public void transformTo(FileChannel channel) throws IOException {
        if (readableBytes > 0) {
            for (int i = 0; i < compositeIndex; i++) {
                ByteBuf buf = byteBufs[i];
                // readBytes may move fewer bytes than asked, so this repeats until the component
                // is empty; components are not released here, release does that.
                while (buf.readableBytes() > 0) {
                    buf.readBytes(channel, buf.readableBytes());
                }
            }
        }
    }

    @Override
    public void release() {
        // Components are only added for len > 0, so a readableBytes of zero means the array is
        // already empty and nothing needs resetting.
        if (readableBytes > 0) {
            for (int i = 0; i < compositeIndex; i++) {
                byteBufs[i].release();
                byteBufs[i] = null;
            }
            compositeIndex = 0;
            readableBytes = 0;
            singleIndex = 0;
        }
    }

    @Override
    public void close() {
        release();
    }

    @Override
    public void markCopyByteBuf() {
        markCopyByteBuf = true;
    }

    @Override
    public void write(byte b) {
        writeSingleByte(b);
    }

    @Override
    public void write(byte[] b) {
        writeByteBuf(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        writeByteBuf(b, off, len);
    }

    private void writeSingleByte(byte b) {
        singleBytes[singleIndex][0] = b;
        writeByteBuf(singleBytes[singleIndex], 0, 1);
        singleIndex++;
    }

    private void writeByteBuf(byte[] bytes, int off, int len) {
        if (len > 0) {
            ByteBuf buf;
            if (markCopyByteBuf) {
                buf = Unpooled.copiedBuffer(bytes, off, len);
            } else {
                buf = Unpooled.wrappedBuffer(bytes, off, len);
            }
            byteBufs[compositeIndex++] = buf;
            readableBytes += len;
        }
    }
}
