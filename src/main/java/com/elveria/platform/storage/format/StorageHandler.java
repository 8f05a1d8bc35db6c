/*
 * Maps a table description to a target format. The format supplies the writer factory function
 * that SplitOutputFormat takes and a target row, and initInputTFormat takes a callable from input
 * rows to input rows and returns a format.
 */
package com.elveria.platform.storage.format;

import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.writer.StorageWriter;

import java.util.function.Function;

public interface StorageHandler<CommT> extends AutoCloseable {
    <Input> Format<Input> getTargetFormat(TableFormat tableFormat);

    interface Format<InputT> {
        Function<FormatOptions, StorageWriter.Factory<InputT>> getStorageWriterFactoryFunction();
        Format<InputT> initInputTFormat(Callable<? extends InputT, ? extends InputT> callable);
        InputT getTargetRow();

        interface Callable<InputT, OutputT> {
            OutputT call(InputT wrapper);
        }
    }
}
