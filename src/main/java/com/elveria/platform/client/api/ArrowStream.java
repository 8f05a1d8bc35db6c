/*
 * Wraps a session for row-oriented writes to one table. The create*Row methods hand out rows
 * tagged with an operation type, and apply, flush, heartbeat, listener binding, metrics and close
 * all forward to the session built in the constructor. Rows come from the inherited pool when it
 * is enabled, where a reused row is re-tagged in place, or are built fresh otherwise. The
 * constructor also reads the row check flags and the on-heap memory settings from the options. A
 * per-table server token map is kept alongside and is read and updated through the token methods.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.arrow.CZArrowSession;
import com.elveria.platform.catalyst.memory.HeapMemorySegmentPool;
import com.elveria.platform.catalyst.memory.MemoryHolder;
import com.elveria.platform.client.CZClient;
import com.elveria.platform.client.RowCreate;
import com.elveria.platform.client.pool.AbstractRowPoolSupport;
import com.elveria.platform.client.schemachange.EvolutionManager;
import com.elveria.platform.client.schemachange.EvolutionManagerImpl;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.metrics.MetricBase;

import cz.calvadex.ingestion.v2.IngestionV2;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

public final class ArrowStream
    extends AbstractRowPoolSupport
    implements Stream {
    ArrowTable table;
    CZClient client;
    CZArrowSession czArrowSession;
    private boolean complexTypeRreCheck;
    private boolean czBitmapTypeCheck;
    volatile ServerTokenMap serverTokenMap;
    private EvolutionManager evolutionManager;
    private MemoryHolder memoryHolder;

    public ArrowStream(CZClient client, ArrowTable table, Options options) {
        this.client = client;
        this.table = table;
        // The session is built with this stream before the token map, check flags, pool and memory
        // holder below are assigned.
        this.czArrowSession = CZArrowSession.build(client, this, options);
        this.serverTokenMap = new ServerTokenMap(table.getSchemaName(), table.getTableName());
        // Both checks default to true and are fixed per stream, so every row built here, pooled or
        // fresh, gets the same two flags.
        this.complexTypeRreCheck = options.getConfigure().getBoolean("arrow.row.format.check", true);
        this.czBitmapTypeCheck = options.getConfigure().getBoolean("cz.bitmap.type.enable", true);
        initRowPool(options);
        this.evolutionManager = new EvolutionManagerImpl(options, client);
        double memoryFactor = options.getConfigure().getDouble("onHeap.memory.factor", 0.4D);
        // Memory tracking is off unless onHeap.memory.support is set. When it is on, rows share
        // one TrackMemoryHolder tied to the session; otherwise they use the shared NOOP holder.
        this.memoryHolder = options.getConfigure().getBoolean("onHeap.memory.support", Boolean.valueOf(false)) ? new MemoryHolder.TrackMemoryHolder(this.czArrowSession) : MemoryHolder.NOOP_MEMORY_HOLDER;
        // ON_HEAP is static, so each new stream calls init on the same pool with its own factor,
        // which is 0.4 by default.
        HeapMemorySegmentPool.ON_HEAP.init(memoryFactor);
    }

    @Override
    public Row createInsertRow() {
        return this.getOrCreateRow(IngestionV2.OperationType.INSERT);
    }

    @Override
    public Row createInsertIgnoreRow() {
        return this.getOrCreateRow(IngestionV2.OperationType.INSERT_IGNORE);
    }

    @Override
    public Row createUpdateRow() {
        return this.getOrCreateRow(IngestionV2.OperationType.UPDATE);
    }

    @Override
    public Row createUpsertRow() {
        return this.getOrCreateRow(IngestionV2.OperationType.UPSERT);
    }

    @Override
    public Row createDeleteRow() {
        return this.getOrCreateRow(IngestionV2.OperationType.DELETE);
    }

    @Override
    public Row createDeleteIgnoreRow() {
        return this.getOrCreateRow(IngestionV2.OperationType.DELETE_IGNORE);
    }

    @Override
    protected Row buildEmptyRow() {
        return ArrowRow.buildReuseRow(this.complexTypeRreCheck, this.czBitmapTypeCheck, this.memoryHolder);
    }

    /**
     * The pooled path maps the protocol operation type to RowCreate.Operator by constant name,
     * e.g. UPSERT to Operator.UPSERT, so valueOf throws IllegalArgumentException if a name has no
     * match. The fresh path passes the type straight to ArrowRow.
     */
    private Row getOrCreateRow(IngestionV2.OperationType operationType) {
        WriteOperation operation = null;
        if (this.poolSupport()) {
            operation = this.getRowInPool().getWriteOperation();
            operation.resetRowMeta(this.table, RowCreate.Operator.valueOf(operationType.name()));
        } else {
            operation = new ArrowRow(this.table, operationType, this.complexTypeRreCheck, this.czBitmapTypeCheck, this.memoryHolder);
        }
        return operation.getRow();
    }

    @Override
    public ProtocolType getProtocolType() {
        return ProtocolType.V2;
    }

    @Override
    public ArrowTable getTable() {
        return table;
    }

    @Override
    public EvolutionManager getEvolutionManager() {
        return evolutionManager;
    }

    public CZArrowSession getSession() {
        return this.czArrowSession;
    }

    @Override
    public void bindListener(Listener listener) {
        this.czArrowSession.bindListener(listener);
    }

    @Override
    public CompletableFuture<?> heartbeat() throws IOException {
        return this.czArrowSession.heartbeat(null);
    }

    @Override
    public void apply(Row... rows) throws IOException {
        this.czArrowSession.apply(rows);
    }

    @Override
    public void flush() throws IOException {
        this.czArrowSession.flush();
    }

    @Override
    public MetricBase getMetrics() {
        return this.czArrowSession.getMetrics();
    }

    @Override
    public void close() throws IOException {
        if (czArrowSession != null) {
            czArrowSession.close();
        }
    }

    public ServerTokenMap getServerTokenMap() {
        return serverTokenMap;
    }

    public void resetServerToken() {
        if (this.serverTokenMap != null) {
            this.serverTokenMap.reset();
        }
    }

    public String getServerToken() {
        return serverTokenMap.getLegacyServerToken();
    }

    public void safeSetServerToken(String newServerToken) {
        safeSetServerToken(newServerToken, false);
    }

    /**
     * With forceReset the map is cleared and then updated only with a non-null, non-empty token,
     * so a null or empty token leaves it empty. Without forceReset the token goes to update as
     * given.
     */
    public void safeSetServerToken(String newServerToken, boolean forceReset) {
        if (forceReset) {
            this.serverTokenMap.reset();
            if (newServerToken != null && !newServerToken.isEmpty()) {
                this.serverTokenMap.update(newServerToken);
            }
        } else {
            this.serverTokenMap.update(newServerToken);
        }
    }

}
