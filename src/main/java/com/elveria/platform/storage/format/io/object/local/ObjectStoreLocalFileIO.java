/*
 * Maps string paths to local files: newOutputFile wraps the path in a java.io.File and pairs it
 * with one buffer context built from the options at construction, while deleteFile removes the
 * file at the path through FileUtils.
 */
package com.elveria.platform.storage.format.io.object.local;

import com.elveria.platform.storage.format.io.ByteBufHolder;
import com.elveria.platform.storage.format.io.FileIO;
import com.elveria.platform.storage.format.io.OutputFile;
import com.elveria.platform.storage.format.option.FileOptions;
import com.elveria.platform.storage.format.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 对象存储 Local 本地实现
 */
public class ObjectStoreLocalFileIO implements FileIO {

  private final FileOptions fileOptions;
  /**
   * Built once per instance and passed to every output file this object creates, so all their
   * streams are sized from the same options.
   */
  private final ByteBufHolder.Context bufContext;

  public ObjectStoreLocalFileIO(FileOptions fileOptions) {
    this.fileOptions = fileOptions;
    this.bufContext = new ByteBufHolder.Context(fileOptions);
  }

  @Override
  public OutputFile newOutputFile(String path) {
    return new ObjectStoreLocalOutputFile(new File(path), bufContext);
  }

  @Override
  public void deleteFile(String path) throws IOException {
    FileUtils.deleteFile(new File(path));
  }
}
