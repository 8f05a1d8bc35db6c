/*
 * Local-disk implementation of the file IO interface: it turns path strings into java.io.File
 * objects, hands out output files for writing and deletes files through FileUtils.
 */
package com.elveria.platform.storage.format.io.local;

import com.elveria.platform.storage.format.io.ByteBufHolder;
import com.elveria.platform.storage.format.io.FileIO;
import com.elveria.platform.storage.format.io.OutputFile;
import com.elveria.platform.storage.format.option.FileOptions;
import com.elveria.platform.storage.format.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class LocalFileIO implements FileIO {

    private final FileOptions fileOptions;
    private final ByteBufHolder.Context bufContext;

    public LocalFileIO(FileOptions fileOptions) {
        this.fileOptions = fileOptions;
        // Built once per instance, so every output file and stream created here shares one buffer
        // context taken from the file options.
        this.bufContext = new ByteBufHolder.Context(fileOptions);
    }

    @Override
    public OutputFile newOutputFile(String path) {
        return new LocalOutputFile(new File(path), bufContext);
    }

    @Override
    public void deleteFile(String path) throws IOException {
        FileUtils.deleteFile(new File(path));
    }
}
