/*
 * Opens a local file for writing and wraps its FileOutputStream in a buffered position stream that
 * uses the shared buffer context. Both create methods first prepare the file through FileUtils and
 * throw IOException when a helper returns false, so no stream is opened for a file that could not
 * be set up.
 */
package com.elveria.platform.storage.format.io.local;

import com.elveria.platform.storage.format.io.ByteBufHolder;
import com.elveria.platform.storage.format.io.OutputFile;
import com.elveria.platform.storage.format.io.PositionOutputStream;
import com.elveria.platform.storage.format.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalOutputFile implements OutputFile {

    private final File file;
    private final ByteBufHolder.Context bufContext;

    public LocalOutputFile(File file, ByteBufHolder.Context bufContext) {
        this.file = file;
        this.bufContext = bufContext;
    }

    @Override
    public PositionOutputStream create() throws IOException {
        // The error message appends the path straight after the period, with no space between
        // them.
        if (!FileUtils.createFile(file))
            throw new IOException("create file failed." + file.getPath());
        return new LocalPositionOutputStream(new FileOutputStream(file), bufContext);
    }

    @Override
    public PositionOutputStream createOrOverwrite() throws IOException {
        // The file is deleted before it is re-created, so earlier content is gone; a false result
        // from deleteFile stops before the create step.
        if (!FileUtils.deleteFile(file))
            throw new IOException("overwrite create file failed." + file.getPath());
        if (!FileUtils.createFile(file))
            throw new IOException("create file failed." + file.getPath());
        return new LocalPositionOutputStream(new FileOutputStream(file), bufContext);
    }

    @Override
    public String location() {
        return file.getPath();
    }
}
