package com.elveria.client.jdbc.arrow;

import org.apache.arrow.memory.RootAllocator;
import org.apache.arrow.vector.VectorSchemaRoot;
import org.apache.arrow.vector.ipc.ArrowStreamReader;

import java.io.InputStream;

/**
 * An Arrow result made of blocks, each an Arrow IPC stream of record batches. The batches are
 * read one after another, across blocks.
 */
public abstract class CZArrowResult implements AutoCloseable {
  protected final RootAllocator allocator;
  private ArrowStreamReader reader = null;
  private int nextBlock = 0;

  protected CZArrowResult(RootAllocator allocator) {
    this.allocator = allocator;
  }

  protected abstract int getBlockCount();

  protected abstract InputStream openBlock(int index) throws Exception;

  /**
   * Loads the next batch and returns its root, which stays valid until the next call; null once
   * every block is read.
   */
  public VectorSchemaRoot nextBatch() throws Exception {
    while (true) {
      if (reader != null && reader.loadNextBatch()) {
        return reader.getVectorSchemaRoot();
      }
      if (reader != null) {
        reader.close();
        reader = null;
      }
      if (nextBlock >= getBlockCount()) {
        return null;
      }
      reader = new ArrowStreamReader(openBlock(nextBlock++), allocator);
    }
  }

  @Override
  public void close() throws Exception {
    if (reader != null) {
      reader.close();
      reader = null;
    }
    allocator.close();
  }
}
