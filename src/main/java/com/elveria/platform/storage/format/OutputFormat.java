/*
 * Lifecycle of a record writer: open, write records, flush, read stats and close; close narrows
 * AutoCloseable's Exception to IOException.
 */
package com.elveria.platform.storage.format;

import com.elveria.platform.storage.format.option.FormatOptions;

import java.io.IOException;

public interface OutputFormat<InputT> extends AutoCloseable {
    void open() throws IOException;
    FormatOptions options();
    void write(InputT record) throws IOException;
    void flush() throws IOException;
    Stats stats();
    void close() throws IOException;
}
