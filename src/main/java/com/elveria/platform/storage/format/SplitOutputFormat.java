/*
 * Writes records to a rolling series of files for one partition, starting a new file when the
 * current one reaches its row or byte limit. open() builds the options and the writer factory and
 * sets the new-file flag. Each write() first rolls the file if the flag is set, then writes the
 * record, updates the counters from the stream position, and sets the flag again once
 * shouldSplit() is true. Rolling closes the current file, asks the subclass's getNextFileConf for
 * a path and properties, and then opens a FileIO, a stream and a writer for that path. open() must
 * run before write() and close().
 */
package com.elveria.platform.storage.format;

import com.elveria.platform.common.Configure;
import com.elveria.platform.storage.format.io.FileIO;
import com.elveria.platform.storage.format.io.OutputFile;
import com.elveria.platform.storage.format.io.PositionOutputStream;
import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.writer.StorageWriter;
import com.elveria.platform.util.Util;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SplitOutputFormat<InputT> implements OutputFormat<InputT>, Splittable {
    protected final Logger LOG = LoggerFactory.getLogger(SplitOutputFormat.class);

    protected final int partitionId;
    protected final LoadOptions loadOptions;

    protected FormatOptions formatOptions;
    private volatile Function<FormatOptions, StorageWriter.Factory<InputT>> storageWriterFactoryFunction;
    private transient volatile StorageWriter.Factory<InputT> storageWriterFactory;
    private transient volatile StorageWriter<InputT> storageWriter;
    private transient volatile FileIO fileIO;
    private transient volatile OutputFile outputFile;
    private transient volatile PositionOutputStream outputStream;

    /**
     * Counters for the current file, reset on each roll; currentSize is the stream position, that
     * is, the bytes written to this file so far.
     */
    protected long currentLines;
    protected long currentSize;

    protected Stats stats;
    protected long totalLines;
    /**
     * Stream position already added to totalSize, so each write adds only the new bytes.
     */
    protected long lastTotalSize;
    protected long totalSize;

    /**
     * Set by open() and by a write that reaches a limit; the roll happens on the next write, so a
     * limit reached by the last record opens no empty file.
     */
    protected volatile boolean markNextToNewFile;
    protected volatile ReentrantLock lock;

    public SplitOutputFormat(int partitionId, LoadOptions loadOptions,
                             Function<FormatOptions, StorageWriter.Factory<InputT>> storageWriterFactoryFunction) {
        this.partitionId = partitionId;
        this.loadOptions = loadOptions;
        this.storageWriterFactoryFunction = storageWriterFactoryFunction;
    }

    @Override
    public void open() throws IOException {
        this.formatOptions = FormatOptions.Builder.build(partitionId, loadOptions);
        this.storageWriterFactory = storageWriterFactoryFunction.apply(formatOptions);
        // The lock is created here, so close() or splitToNewFile() before open() throws
        // NullPointerException.
        this.lock = new ReentrantLock();
        this.markNextToNewFile = true;
        // The anonymous Stats reads the fields on each call, so it reflects writes made after
        // open().
        this.stats = new Stats() {
            @Override
            public long totalCount() {
                return totalLines;
            }

            @Override
            public long totalSize() {
                return totalSize;
            }
        };
    }

    @Override
    public FormatOptions options() {
        return formatOptions;
    }

    @Override
    public boolean shouldSplit() {
        // Either limit is enough. With maxRowCount 100,000, the 100,000th record in a file sets
        // the flag, and record 100,001 goes to a new file.
        return currentLines >= options().fileOptions().maxRowCount() ||
                currentSize >= options().fileOptions().maxFileSize();
    }

    @Override
    public void write(InputT in) throws IOException {
        if (markNextToNewFile) {
            splitToNewFile();
            markNextToNewFile = false;
            // reset
            currentSize = 0L;
            currentLines = 0L;
            lastTotalSize = 0L;
        }
        storageWriter.write(in);
        // Position after the write; bytes that reach the stream only on close are added later by
        // closeCurrentFile.
        currentSize = outputStream.getPos();
        currentLines += 1;
        totalLines += 1;
        // For example, positions 0, then 400, then 1,000 add 400 and then 600 to totalSize.
        totalSize += (currentSize - lastTotalSize);
        lastTotalSize = currentSize;

        if (shouldSplit()) {
            markNextToNewFile = true;
        }
    }

    @Override
    public Stats stats() {
        return stats;
    }

    @Override
    public void flush() throws IOException {
        // Null before the first write and after close, when there is nothing to flush.
        if (storageWriter != null) {
            storageWriter.flush();
        }
    }

    public void splitToNewFile() throws IOException {
        // Runs under the lock and closes the old file first, so at most one file per instance is
        // open at a time.
        tryLock(() -> {
            closeCurrentFile();
            final FileConf.Request request = new FileConf.Request() {
                @Override
                public int partition() {
                    return partitionId;
                }

                @Override
                public String uri() {
                    return formatOptions.fileOptions().uri();
                }

                @Override
                public String basePath() {
                    return formatOptions.fileOptions().basePath();
                }

                @Override
                public String prefix() {
                    return formatOptions.fileOptions().fileNamePrefix();
                }

                @Override
                public String format() {
                    // The enum name is lowercased, so PARQUET is sent as "parquet".
                    return formatOptions.format().name().toLowerCase();
                }
            };

            FileConf.Response<?> nextFileConf = getNextFileConf(request);
            // A fresh FileIO is built for every file and configured with the properties from the
            // response, so each file can use different settings.
            fileIO = FileIO.FactoryBuilder.build(formatOptions.fileOptions()).create();
            fileIO.initialize(new Configure(nextFileConf.fileProperties()));

            outputFile = fileIO.newOutputFile(nextFileConf.path());
            outputStream = outputFile.create();

            storageWriter = storageWriterFactory.create(outputFile.location(), outputStream);
            LOG.info("OutputFormat partitionId {} open newFile with {}.", partitionId, outputFile.location());
        });
    }

    private void closeCurrentFile() throws IOException {
        // Only the first IOException is kept, so every resource still gets a close attempt; that
        // exception is rethrown after cleanup.
        AtomicReference<IOException> exception = new AtomicReference<>();
        Util.tryWithFinally(() -> {
            if (storageWriter != null) {
                try {
                    storageWriter.flush();
                    storageWriter.close();
                } catch (IOException ioe) {
                    exception.compareAndSet(null, ioe);
                }
                LOG.info("OutputFormat partitionId {} close oneFile size {} with {}", partitionId, outputStream.getPos(), outputFile.location());
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                    // Reading the position after close counts the bytes the writer emitted while
                    // closing, such as a file footer, into totalSize.
                    currentSize = outputStream.getPos();
                    totalSize += (currentSize - lastTotalSize);
                } catch (IOException ioe) {
                    exception.compareAndSet(null, ioe);
                }
            }
        }, () -> {
                if (fileIO != null) {
                    try {
                        fileIO.close();
                    } catch (IOException ioe) {
                        exception.compareAndSet(null, ioe);
                    }
                }
                // Clearing these fields makes a second close do nothing and lets flush() skip.
                storageWriter = null;
                outputStream = null;
                fileIO = null;
        });
        if (exception.get() != null) {
            throw exception.get();
        }
    }

    @Override
    public void close() throws IOException {
        // Takes the same lock as splitToNewFile, so a close cannot interleave with a roll on
        // another thread.
        tryLock(this::closeCurrentFile);
    }

    /**
     * Called under the lock during each roll; the returned path and properties decide where and
     * how the next file is written.
     */
    public abstract <CommT> FileConf.Response<CommT> getNextFileConf(FileConf.Request request) throws IOException;

    /**
     * Blocks until the lock is held and always releases it, even when the runner throws.
     */
    private void tryLock(InternalRunner runner) throws IOException {
        lock.lock();
        try {
            runner.run();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Works like Runnable but may throw IOException, which tryLock passes on to its caller.
     */
    interface InternalRunner {
        void run() throws IOException;
    }
}
