/*
 * Writes one partition's input records into files through a file-splitting output format built
 * from the load configuration, and collects one committable for each file the format asks for.
 * open() must run before write, flush, stats, createInput or getCommittables, because it resolves
 * the table and creates both the committable list and the output format. When the format needs a
 * new file, it calls back into getNextCommittable, which gets the committable from the subclass's
 * generateNextCommittable and records it. open and close share a lock on this and an initialized
 * flag, so repeated opens are no-ops and only one close reaches the format.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.client.Table;
import com.elveria.platform.storage.format.FileConf;
import com.elveria.platform.storage.format.FileSplitOutputFormat;
import com.elveria.platform.storage.format.LoadOptions;
import com.elveria.platform.storage.format.SplitOutputFormat;
import com.elveria.platform.storage.format.option.Format;
import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.writer.StorageWriter;
import com.elveria.platform.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBulkLoadWriter<InputT, CommT> implements BulkLoadWriter<InputT, CommT> {
    protected static final Logger LOG = LoggerFactory.getLogger(BulkLoadWriter.class);
    protected final BulkLoadContext context;
    protected final BulkLoadConf conf;
    /**
     * When the constructor receives null, open() fills this through getTargetTable; a table given
     * to the constructor is kept as is.
     */
    protected transient volatile Table table;
    /**
     * Holds the committables in the order the output format requested files. It stays null until
     * open() runs.
     */
    protected transient List<CommT> committable;
    /**
     * Set by open() and cleared by close(), so a second close returns early and an open after
     * close builds a new list and output format.
     */
    private volatile boolean initialized = false;
    private transient volatile SplitOutputFormat<InputT> outputFormat;

    public AbstractBulkLoadWriter(BulkLoadContext context, BulkLoadConf conf) {
        this(context, conf, null);
    }

    public AbstractBulkLoadWriter(BulkLoadContext context, BulkLoadConf conf, Table table) {
        this.context = context;
        this.conf = conf;
        this.table = table;
    }

    public void open() throws IOException {
        synchronized (this) {
            if (initialized) {
                return;
            }
            if (table == null) {
                table = getTargetTable();
            }
            committable = new ArrayList<>();
            // The format name is upper-cased with Locale.ROOT before Format.valueOf, so matching
            // does not depend on the JVM's locale case rules. An unrecognised name makes valueOf
            // throw, and open() does not catch it.
            LoadOptions loadOptions = LoadOptions.builder()
                    .withFormat(Format.valueOf(conf.getLoadFormat().toUpperCase(Locale.ROOT)))
                    .withURI(conf.getLoadUri())
                    .withFileNamePrefix(conf.getLoadPrefix())
                    .withMaxRowCount(conf.getMaxRowCount())
                    .withMaxFileSize(conf.getMaxFileSize())
                    .withProperties(conf.getProperties()).build();

            // The anonymous caller is the only path by which the format gets a new file's details,
            // and it routes through getNextCommittable so the committable is recorded before the
            // response goes back.
            outputFormat = new FileSplitOutputFormat<>(context.getPartitionId(), loadOptions, getStorageWriterFactoryFunction(),
                    new Util.InternalCaller<FileConf.Request, FileConf.Response<CommT>>() {
                        @Override
                        public FileConf.Response<CommT> call(FileConf.Request request) throws IOException {
                            return getNextCommittable(request);
                        }
                    });
            outputFormat.open();
            // Set only after outputFormat.open() returns, so a failed open leaves the writer
            // uninitialized and a later open() tries again from the start.
            initialized = true;
        }
        LOG.info("BulkLoadWriter {} partitionId {} {} {} open success.", context.streamId, context.partitionId, context.schemaName, context.tableName);
    }

    protected abstract Table getTargetTable() throws IOException;

    protected abstract Function<FormatOptions, StorageWriter.Factory<InputT>> getStorageWriterFactoryFunction();

    /**
     * The format's request is wrapped before it reaches the subclass, and the committable is added
     * to the list before the response is returned. It needs the list that open() creates.
     */
    protected FileConf.Response<CommT> getNextCommittable(FileConf.Request request) throws IOException {
        BulkLoadFileConf.Request bkRequest = new BulkLoadFileConf.Request(request);
        BulkLoadFileConf.Response<CommT> response = generateNextCommittable(bkRequest);
        committable.add(response.committable());
        return response;
    }

    protected abstract BulkLoadFileConf.Response<CommT> generateNextCommittable(BulkLoadFileConf.Request request) throws IOException;

    @Override
    public String getStreamId() {
        return context.getStreamId();
    }

    @Override
    public int getPartitionId() {
        return context.partitionId;
    }

    @Override
    public <T extends Table> T getTable() {
        // The cast is unchecked, so a caller that asks for the wrong Table subtype gets a
        // ClassCastException at its own call site.
        return (T) table;
    }

    /**
     * Uses the table resolved by open(). Before open this is null unless a table was passed to the
     * constructor.
     */
    public InputT createInput() {
        return createInputWithTable(table);
    }

    protected abstract InputT createInputWithTable(Table table);

    public void write(InputT obj) throws IOException {
        outputFormat.write(obj);
    }

    @Override
    public void flush() throws IOException {
        outputFormat.flush();
    }

    @Override
    public BulkLoadStats stats() {
        return new BulkLoadStats(outputFormat.stats());
    }

    /**
     * Returns the live list, which keeps growing as further writes make the format request new
     * files.
     */
    public Collection<CommT> getCommittables() {
        return committable;
    }

    @Override
    public void close(long wait_time_ms) throws IOException {
        LOG.info("BulkLoadWriter {} partitionId {} {} {} start to close...", context.streamId, context.partitionId, context.schemaName, context.tableName);
        synchronized (this) {
            if (!initialized) {
                LOG.info("BulkLoadWriter {} partitionId {} {} {} already closed.", context.streamId, context.partitionId, context.schemaName, context.tableName);
                return;
            }
            // The flag is cleared before outputFormat.close() runs, so concurrent callers return
            // early. If the format's close throws, the writer still counts as closed.
            initialized = false;
        }
        outputFormat.close();
        LOG.info("BulkLoadWriter {} partitionId {} {} {} close success.", context.streamId, context.partitionId, context.schemaName, context.tableName);
    }
}
