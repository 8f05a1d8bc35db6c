/*
 * Buffers writes in a ByteBufHolder and drains them to the file's channel, counting accepted bytes
 * in pos. Small writes pile up until the next one would push the buffered size past bufSize or the
 * holder reaches its component limit; the holder is then written out and released. A write longer
 * than bufSize flushes the buffer first and then goes straight to the channel, so bytes reach disk
 * in call order. close flushes, then closes channel, stream and holder in nested finally blocks so
 * each runs even if an earlier step throws.
 */
package com.elveria.platform.storage.format.io.object.local;

import com.elveria.platform.storage.format.io.ByteBufHolder;
import com.elveria.platform.storage.format.io.ByteBufHolderAdapt;
import com.elveria.platform.storage.format.io.PositionOutputStream;

import io.netty.buffer.Unpooled;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 对象存储 local 本地 LocalPositionOutputStream
 */
public class ObjectStoreLocalPositionOutputStream extends PositionOutputStream {

  private final FileOutputStream fileOutputStream;
  private final FileChannel fileChannel;
  private final long maxBufSize;
  private final ByteBufHolder byteBufHolder;
  /**
   * Counts every byte accepted by write, buffered or already on disk; getPos returns it without
   * asking the channel.
   */
  private long pos;

  public ObjectStoreLocalPositionOutputStream(FileOutputStream fileOutputStream, ByteBufHolder.Context bufContext) {
    this.fileOutputStream = fileOutputStream;
    this.fileChannel = this.fileOutputStream.getChannel();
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
    ++this.pos;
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
    this.byteBufHolder.write(b);
  }

  private void writeByteBuf(byte[] bytes, int off, int len) throws IOException {
    // Example: with bufSize 1024, a 2000-byte write flushes what is buffered, then the array slice
    // is wrapped by Unpooled.wrappedBuffer rather than copied and written in one step.
    if (len > this.maxBufSize) {
      flushCompositeByteBuf();
      this.byteBufHolder.transformTo(this.fileChannel, Unpooled.wrappedBuffer(bytes, off, len));
      return;
    }
    if (shouldFlushComposite(len)) {
      flushCompositeByteBuf();
    }
    this.byteBufHolder.write(bytes, off, len);
  }

  /**
   * 是否需要将合并的 CompositeByteBuf flush 到磁盘
   *
   * @param size 每次写入大小
   * @return true flush，false 非 flush
   */
  private boolean shouldFlushComposite(int size) {
    // Example: with 1000 bytes buffered and bufSize 1024, a 30-byte write gives 1030 > 1024 and
    // flushes first, while a 24-byte write gives exactly 1024 and still fits.
    return byteBufHolder.readableBytes() + size > maxBufSize ||
        byteBufHolder.numComponents() >=
            byteBufHolder.maxNumComposite();
  }

  /**
   * 将 {@link ByteBufHolder} 中缓存的 CompositeByteBuf 内容写入磁盘并释放
   */
  private void flushCompositeByteBuf() {
    try {
      this.byteBufHolder.transformTo(this.fileChannel);
    } catch (Throwable e) {
      // Channel errors are rethrown unchecked because writeSingleByte declares no IOException;
      // release in finally still frees the buffers on failure.
      throw new RuntimeException(e);
    } finally {
      this.byteBufHolder.release();
    }
  }

  @Override
  public void beforeClose() {
    // Only marks the holder; no bytes are written here, the last flush happens in close.
    this.byteBufHolder.markCopyByteBuf();
  }

  @Override
  public void close() throws IOException {
    try {
      flushCompositeByteBuf();
    } finally {
      try {
        try {
          // With assertions enabled, this checks that every counted byte reached the channel after
          // the final flush; the channel and stream are closed whether it holds or not.
          assert this.pos == this.fileChannel.position();
        } finally {
          fileChannel.close();
          fileOutputStream.close();
        }
      } finally {
        if (this.byteBufHolder != null) {
          this.byteBufHolder.close();
        }
      }
    }
  }
}
