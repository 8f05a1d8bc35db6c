/*
 * Writes one channel's rows into a series of files at an object-store location, and records each
 * finished file's row count and size so it can be committed. open builds a file-splitting output
 * format and hands it getNextCommittable as the callback it uses to get each next file. That
 * callback names the new file and records a committable. It also closes out the previous
 * ChannelFile by subtracting the running totals saved at the last split from the format's
 * cumulative stats. write sends rows to the format and tags the current file with row ids. close
 * finalizes the last file the same way, and getFileList and clearFileList hand out and reset the
 * finished files between commits.
 */
package com.elveria.platform.client.impl;

import com.elveria.platform.client.ChannelFile;
import com.elveria.platform.client.StreamingPipeWriter;
import com.elveria.platform.client.WriterOptions;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.storage.format.FileConf;
import com.elveria.platform.storage.format.FileSplitOutputFormat;
import com.elveria.platform.storage.format.LoadOptions;
import com.elveria.platform.storage.format.SplitOutputFormat;
import com.elveria.platform.storage.format.Stats;
import com.elveria.platform.storage.format.StorageHandler;
import com.elveria.platform.storage.format.TableFormat;
import com.elveria.platform.storage.format.io.Location;
import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.writer.StorageWriter;
import com.elveria.platform.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamingPipeWriterImpl<InputT, CommT> implements StreamingPipeWriter<InputT, CommT> {
    protected static final Logger LOG = LoggerFactory.getLogger(StreamingPipeWriterImpl.class);
    protected static final String MINIMAL_SIZE_CONFIG = "cz.streaming.pipe.file.minimal.size";
    protected static final String MINIMAL_ROW_CONFIG = "cz.streaming.pipe.file.minimal.row";

    protected final WriterOptions writerOptions;
    private final StreamingPipeHandler<CommittableFile> handler;
    protected List<CommT> committable;
    protected String workspace;
    protected String schema;
    protected String table;
    protected volatile TableFormat tableFormat;
    private volatile boolean initialized = false;
    private volatile SplitOutputFormat<InputT> outputFormat;
    private volatile StorageHandler.Format<InputT> streamingPipeFormat;
    /**
     * Sequence number put into each generated file name, so names from this writer stay distinct
     * even when created in the same millisecond.
     */
    private AtomicInteger index = new AtomicInteger(0);
    /**
     * Cumulative size and row count read from the format's stats at the last file boundary; a
     * file's own figures are the current cumulative stats minus these.
     */
    private long totalSize = 0L;
    private long totalRows = 0L;
    /**
     * File currently receiving rows; null before the first file is generated and again after
     * close.
     */
    private ChannelFile currentFile = null;
    private List<ChannelFile> committableFiles = new ArrayList<>();

    public StreamingPipeWriterImpl(String workspace, String schema, String table, WriterOptions writerOptions) {
        this.writerOptions = writerOptions;
        this.workspace = workspace;
        this.schema = schema;
        this.table = table;
        handler = new StreamingPipeHandler(writerOptions);
        tableFormat = new StreamingPipeTable(schema, table, writerOptions.getSchema());
    }

    @Override
    public void open() throws IOException {
        // Checking and setting initialized under the lock makes a repeated open a no-op.
        synchronized (this) {
            if (initialized) {
                return;
            }
            committable = new ArrayList<>();
            LoadOptions loadOptions = LoadOptions.builder().withFormat(writerOptions.getFormatType()).withURI(Location.OBJECT_STORE.getPrefix() + writerOptions.getLocation()).withFileNamePrefix("streaming_pipe").withProperties(writerOptions.getProperties()).build();
            // Calling getStorageWriterFactoryFunction here also sets streamingPipeFormat lazily,
            // so createRow only works after open.
            outputFormat = new FileSplitOutputFormat<>(0, loadOptions, getStorageWriterFactoryFunction(), (Util.InternalCaller<FileConf.Request, FileConf.Response>) request -> getNextCommittable(request));
            outputFormat.open();
            initialized = true;
        }
        LOG.info("StreamingPipeWriter {} {} {} {} open success.", workspace, schema, table, writerOptions.getChannelId());
    }

    protected Function<FormatOptions, StorageWriter.Factory<InputT>> getStorageWriterFactoryFunction() {
        // Double-checked lazy initialization; the field is volatile, so other threads see a fully
        // assigned format.
        if (streamingPipeFormat == null) {
            synchronized (this) {
                if (streamingPipeFormat == null) {
                    streamingPipeFormat = handler.getTargetFormat(tableFormat);
                }
            }
        }
        return streamingPipeFormat.getStorageWriterFactoryFunction();
    }

    protected FileConf.Response<CommT> getNextCommittable(FileConf.Request request) throws IOException {
        StreamingPipeFileConf.Request pipeRequest = new StreamingPipeFileConf.Request(request);
        StreamingPipeFileConf.Response<CommT> response = generateNextCommittable(pipeRequest);
        // A committable is added for every generated file, the first one included.
        committable.add(response.committable());
        // On the first call there is no previous file to finalize. Example: if stats show 1500
        // rows and totalRows is 1000, the finished file gets 500 rows and totalRows becomes 1500.
        if (currentFile != null) {
            Stats stats = outputFormat.stats();
            currentFile.setRowCount(stats.totalCount() - totalRows);
            currentFile.setFileSize(stats.totalSize() - totalSize);
            totalRows = stats.totalCount();
            totalSize = stats.totalSize();
            committableFiles.add(currentFile);
        }
        currentFile = new ChannelFile(response.path());
        return response;
    }

    protected StreamingPipeFileConf.Response<CommT> generateNextCommittable(StreamingPipeFileConf.Request request) throws IOException {
        // Name has the form prefix_uuid_millis_index.format, with the index taken from the
        // per-writer counter.
        String fileName = String.format("%s_%s_%s_%s.%s", request.prefix(), UUID.randomUUID(), System.currentTimeMillis(), index.getAndIncrement(), request.format());
        String path = String.format("%s/%s", request.basePath(), fileName);
        LOG.info("Generate committable file: {}.", path);
        // The response carries the full path, the I/O config adapted for that path, and a
        // CommittableFile cast unchecked to CommT.
        return new StreamingPipeFileConf.Response<CommT>(path, FileIoConfigAdaptor.adaptConfig(path, writerOptions), (CommT) new CommittableFile(path));
    }

    @Override
    public Row createRow() {
        // Depends on streamingPipeFormat, which is set during open.
        return (Row) streamingPipeFormat.getTargetRow();
    }

    @Override
    public void write(InputT obj, String rowId) throws IOException {
        outputFormat.write(obj);
        // Rows written while no file has been generated yet are not tagged on any ChannelFile.
        if (currentFile != null) {
            currentFile.updateRowId(rowId);
        }
    }

    @Override
    public void flush() throws IOException {
        outputFormat.flush();
    }

    @Override
    public List<ChannelFile> getFileList() {
        // Returns the live list rather than a copy; callers clear it with clearFileList once they
        // have consumed it.
        return committableFiles;
    }

    @Override
    public void clearFileList() {
        committableFiles.clear();
    }

    @Override
    public void close(long wait_time_ms) throws IOException {
        LOG.info("StreamingPipeWriter {} {} {} {} start to close.", workspace, schema, table, writerOptions.getChannelId());
        // Clearing initialized under the lock means only one caller goes on to close the format;
        // any later call logs and returns.
        synchronized (this) {
            if (!initialized) {
                LOG.info("StreamingPipeWriter {} {} {} {} already closed.", workspace, schema, table, writerOptions.getChannelId());
                return;
            }
            this.initialized = false;
        }
        outputFormat.close();
        if (currentFile != null) {
            // Stats are read after the format is closed, so the last file's counts come from the
            // format's final totals.
            Stats stats = outputFormat.stats();
            currentFile.setRowCount(stats.totalCount() - totalRows);
            currentFile.setFileSize(stats.totalSize() - totalSize);
            totalRows = stats.totalCount();
            totalSize = stats.totalSize();
            committableFiles.add(currentFile);
            currentFile = null;
        }
        LOG.info("StreamingPipeWriter {} {} {} {} close success.", workspace, schema, table, writerOptions.getChannelId());
    }

    @Override
    public boolean readyToClose() {
        Stats stats = outputFormat.stats();
        long cur = System.currentTimeMillis() / 1000;
        // Both sides are in seconds. Within the minimal commit interval this returns true without
        // looking at stats. Otherwise it returns true only once rows or bytes reach their minimum;
        // for example, with minimal rows 1000 and 1200 rows written, it returns true.
        if (cur - writerOptions.getLastCommitTime() < writerOptions.getMinimalCommitInterval()) {
            return true;
        }
        return stats.totalCount() >= writerOptions.getMinimalRows() || stats.totalSize() >= writerOptions.getMinimalSize();
    }

    @Override
    public long getTotalSize() {
        Stats stats = outputFormat.stats();
        return stats.totalSize();
    }

    @Override
    public long getTotalRows() {
        Stats stats = outputFormat.stats();
        return stats.totalCount();
    }
}
