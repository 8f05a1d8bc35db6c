/*
 * Client-side handle for one bulk load stream, built from its metadata, the client and the load
 * options. Most getters read the held metadata, while getStreamState replaces it with a fresh copy
 * fetched from the server. openWriter asks the server for a per-partition writer configuration and
 * hands it to a new writer. commit and cancel send the same finish request to the server, in
 * commit or abort mode.
 */
package com.elveria.platform.bulkload;

import com.elveria.platform.client.CZClient;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.BulkLoadCommitOptions;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadOptions;
import com.elveria.platform.client.api.BulkLoadState;
import com.elveria.platform.client.api.BulkLoadStream;
import com.elveria.platform.client.api.BulkLoadWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BulkLoadStreamImpl implements BulkLoadStream {
    private static final Logger LOG = LoggerFactory.getLogger(BulkLoadStreamImpl.class);
    private final CZClient client;
    /**
     * Not final because getStreamState swaps in a newer copy; getters called afterwards see the
     * refreshed values.
     */
    private BulkLoadMetaData metaData;
    private final BulkLoadOptions options;
    /**
     * Holds the staging path from the first writer opened, and is used only in the commit log
     * message.
     */
    private volatile String location = null;

    public BulkLoadStreamImpl(CZClient client, BulkLoadMetaData metaData, BulkLoadOptions options) {
        this.client = client;
        this.metaData = metaData;
        this.options = options;
        LOG.info("BulkLoadStream is created: {}", metaData.getStreamId());
    }

    @Override
    public String getStreamId() {
        return metaData.getStreamId();
    }

    @Override
    public BulkLoadOperation getOperation() {
        return metaData.getOperation();
    }

    @Override
    public BulkLoadState getStreamState() throws IOException {
        // Refetches metadata by schema, table and stream id, so the returned state reflects the
        // server at call time rather than at creation.
        metaData = client.getBulkLoadStreamMetaData(metaData.getSchemaName(), metaData.getTableName(),
                metaData.getStreamId());
        return metaData.getState();
    }

    @Override
    public String getSqlErrorMsg() {
        return metaData.getSqlErrorMsg();
    }

    @Override
    public Table getTable() {
        return metaData.getArrowTable();
    }

    @Override
    public Optional<String> getPartitionSpecs() {
        return metaData.getPartitionSpecs();
    }

    @Override
    public List<String> getRecordKeys() {
        return metaData.getRecordKeys();
    }

    @Override
    public List<String> getPartialUpdateColumns() {
        return metaData.getPartialUpdateColumns();
    }

    @Override
    public BulkLoadWriter openWriter(int partitionId) throws IOException {
        LOG.info("Open writer for BulkLoadStream {} with partitionId {}", metaData.getStreamId(), partitionId);
        BulkLoadConfig config = client.openBulkLoadStreamWriterV2(metaData.getInstanceId(), metaData.getWorkspace(),
                metaData.getSchemaName(), metaData.getTableName(), metaData.getStreamId(), partitionId);
        // Double-checked so that concurrent openWriter calls set the path only once, with volatile
        // letting the unlocked read see the published value; paths from later writers do not
        // replace it.
        if (location == null) {
            synchronized (this) {
                if (location == null) {
                    location = config.getStagingConfig().getPath();
                }
            }
        }

        Map<String, String> extraConfig = new HashMap<>();
        if (options != null) {// 只有不为null时，才需要填充extraConfig
            // Keys and values are converted with toString so that any property objects become
            // strings; the writer later lays this map over the encryption options, so matching
            // keys override them.
            options.getConfigure().getProperties().forEach((key, value) -> {
                extraConfig.put(key.toString(), value.toString());
            });
        }
        return new BulkLoadWriterImpl(client, metaData, config, extraConfig, partitionId);
    }

    @Override
    public void commit(BulkLoadCommitOptions options) throws IOException {
        LOG.info("Committing BulkLoadStream {}, location: {}", metaData.getStreamId(),
                location != null ? location : "");
        // Passes the caller's target workspace, vc and access token along with the stream's own
        // identifiers.
        client.commitBulkLoadStreamV2(metaData.getInstanceId(), metaData.getWorkspace(), metaData.getSchemaName(),
                metaData.getTableName(), metaData.getStreamId(), options.getWorkspace(), options.getVc(),
                options.getAccessToken(), BulkLoadCommitMode.COMMIT_STREAM);
    }

    @Override
    public void cancel() throws IOException {
        // Same server call as commit but in abort mode, with empty strings for workspace, vc and
        // access token.
        client.commitBulkLoadStreamV2(metaData.getInstanceId(), metaData.getWorkspace(), metaData.getSchemaName(),
                metaData.getTableName(), metaData.getStreamId(), "", "", "", BulkLoadCommitMode.ABORT_STREAM);
    }

    @Override
    public void close() throws IOException {

    }
}
