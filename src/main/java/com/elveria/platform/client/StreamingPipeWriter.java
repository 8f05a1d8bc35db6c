/*
 * Writer for one channel that takes rows tagged with row ids, exposes the ChannelFile list it
 * produced for committing, and reports total bytes and rows written.
 */
package com.elveria.platform.client;

import com.elveria.platform.client.api.Row;

import java.io.IOException;
import java.util.List;

public interface StreamingPipeWriter<InputT, CommT> extends CloseableInternal {

    void open() throws IOException;

    Row createRow();

    void write(InputT row, String rowId) throws IOException;
    void flush() throws IOException;
    List<ChannelFile> getFileList();
    void clearFileList();
    boolean readyToClose();

    long getTotalSize();

    long getTotalRows();
}
