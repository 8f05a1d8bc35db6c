/*
 * Opens a position-tracking output stream on one local file, using the buffer context handed in.
 * create only creates the file, while createOrOverwrite deletes any existing file first. Both
 * throw IOException when a FileUtils step returns false, and otherwise open a FileOutputStream on
 * the file and wrap it together with the context.
 */
package com.elveria.platform.storage.format.io.object.local;

import com.elveria.platform.storage.format.io.ByteBufHolder;
import com.elveria.platform.storage.format.io.OutputFile;
import com.elveria.platform.storage.format.io.PositionOutputStream;
import com.elveria.platform.storage.format.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 对象存储 Local 本地实现
 */
public class ObjectStoreLocalOutputFile implements OutputFile {

  private final File file;
  private final ByteBufHolder.Context bufContext;

  public ObjectStoreLocalOutputFile(File file, ByteBufHolder.Context bufContext) {
    this.file = file;
    this.bufContext = bufContext;
  }

  @Override
  public PositionOutputStream create() throws IOException {
    if (FileUtils.createFile(file)) {
      return new ObjectStoreLocalPositionOutputStream(new FileOutputStream(file), bufContext);
    }
    throw new IOException("create file failed." + file.getPath());
  }

  @Override
  public PositionOutputStream createOrOverwrite() throws IOException {
    // A false result from the delete stops the overwrite before any new file is created, so no
    // stream is opened on stale content.
    if (!FileUtils.deleteFile(file)) {
      throw new IOException("overwrite create file failed." + file.getPath());
    }
    if (FileUtils.createFile(file)) {
      return new ObjectStoreLocalPositionOutputStream(new FileOutputStream(file), bufContext);
    }
    throw new IOException("create file failed." + file.getPath());
  }

  @Override
  public String location() {
    return file.getPath();
  }

}
