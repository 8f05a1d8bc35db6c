/*
 * Serves an Arrow result that arrived inside the job reply. Each byte array in the list is one
 * block that CZArrowResult reads as an Arrow IPC stream.
 */
package com.elveria.client.jdbc.arrow;

import org.apache.arrow.memory.RootAllocator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * An Arrow result that came inline with the job reply.
 */
public class CZInMemoryArrowResult extends CZArrowResult {
  private final List<byte[]> blocks;

  public CZInMemoryArrowResult(List<byte[]> blocks, RootAllocator allocator) {
    super(allocator);
    this.blocks = blocks;
  }

  @Override
  protected int getBlockCount() {
    // An empty list gives no blocks, so nextBatch returns null on its first call.
    return blocks.size();
  }

  @Override
  protected InputStream openBlock(int index) {
    // ByteArrayInputStream reads the array in place, so the bytes must not change while the result
    // is being read.
    return new ByteArrayInputStream(blocks.get(index));
  }
}
