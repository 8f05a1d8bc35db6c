/*
 * Split writer that hands the choice of each next file to an injected caller. SplitOutputFormat
 * builds the FileConf.Request when it rolls to a new file, and this class passes that request to
 * the caller and returns the caller's answer as a Response.
 */
package com.elveria.platform.storage.format;

import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.writer.StorageWriter;
import com.elveria.platform.util.Util;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.function.Function;

public final class FileSplitOutputFormat<InputT> extends SplitOutputFormat<InputT> {
    private final Util.InternalCaller nextFileCaller;

    public FileSplitOutputFormat(
            int partitionId,
            LoadOptions loadOptions,
            Function<FormatOptions, StorageWriter.Factory<InputT>> storageWriterFactoryFunction,
            Util.InternalCaller nextFileCaller) {
        super(partitionId, loadOptions, storageWriterFactoryFunction);
        this.nextFileCaller = nextFileCaller;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <CommT> FileConf.Response<CommT> getNextFileConf(FileConf.Request request) throws IOException {
        // A null caller fails here on the first roll, so the error appears on the first write
        // rather than at construction.
        Preconditions.checkNotNull(nextFileCaller, "nextFileCaller.");
        // Only the Response type is checked at runtime; CommT is erased, so a wrong committable
        // type is not caught here.
        return (FileConf.Response<CommT>) nextFileCaller.call(request);
    }
}
