/*
 * Reads an Arrow result stored as files. Each presigned URL in the job's result location is one
 * block, and it is opened only when CZArrowResult's nextBatch reaches that block.
 */
package com.elveria.client.jdbc.arrow;

import com.elveria.client.jdbc.core.CZUtil;

import cz.calvadex.coordinator.CoordinatorServiceOuterClass;
import org.apache.arrow.memory.RootAllocator;

import java.io.InputStream;

/**
 * An Arrow result written to files, fetched one at a time from their presigned URLs.
 */
public class CZArrowFileResult extends CZArrowResult {
  private final CoordinatorServiceOuterClass.JobResultLocation location;

  public CZArrowFileResult(CoordinatorServiceOuterClass.JobResultLocation location, RootAllocator allocator) {
    super(allocator);
    this.location = location;
  }

  @Override
  protected int getBlockCount() {
    // The number of presigned URLs gives the block count; with none, nextBatch returns null at
    // once.
    return location.getPresignedUrlsCount();
  }

  @Override
  protected InputStream openBlock(int index) throws Exception {
    // The stream for block i is opened only after block i - 1 is read to its end and its reader
    // closed.
    return CZUtil.getPresignedFileInputStream(location.getPresignedUrls(index));
  }
}
