/*
 * Adapts the MultiStream contract onto a CZMultiArrowSession: the constructor builds the session
 * around this stream, and apply, flush, close, bindListener and getMetrics forward to it
 * unchanged. createRow is the only method with its own logic: it resolves the named table in the
 * MultiTable and wraps it in a new ArrowRow, using two check switches read from the configuration
 * once at construction. Schema evolution is refused.
 */
package com.elveria.platform.client.api.multi;

import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.arrow.CZMultiArrowSession;
import com.elveria.platform.catalyst.memory.MemoryHolder;
import com.elveria.platform.client.CZClient;
import com.elveria.platform.client.api.ArrowRow;
import com.elveria.platform.client.api.Listener;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.ProtocolType;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;
import com.elveria.platform.client.schemachange.EvolutionManager;
import com.elveria.platform.metrics.MetricBase;

import cz.calvadex.ingestion.v2.IngestionV2;

import java.io.IOException;

/**
 * Multi-table stream on the V2 protocol. Rows are built fresh for the table they name, and all
 * sending is handed to the session built in the constructor.
 */
public class MultiStreamImpl implements MultiStream {
    /**
     * Looked up on every createRow call, so tables added to or evicted from it later change which
     * names createRow accepts.
     */
    private final MultiTable multiTable;
    private final MultiTablesOptions multiTablesOptions;
    private final CZMultiArrowSession session;
    /**
     * Read from arrow.row.format.check (default true) and passed to every ArrowRow made here; a
     * configuration change after construction does not reach this stream.
     */
    private final boolean complexTypeRreCheck;
    private final boolean czBitmapTypeCheck;

    public MultiStreamImpl(CZClient client, MultiTable multiTable, MultiTablesOptions multiTablesOptions, Options options) {
        this.multiTable = multiTable;
        this.multiTablesOptions = multiTablesOptions;
        // The session is built before the two check flags are assigned, so anything the session
        // reads through this stream during build sees both final booleans still false.
        this.session = CZMultiArrowSession.build(client, this, options);
        this.complexTypeRreCheck = options.getConfigure().getBoolean("arrow.row.format.check", true);
        this.czBitmapTypeCheck = options.getConfigure().getBoolean("cz.bitmap.type.enable", true);
    }

    @Override
    public MultiTablesOptions getMultiTablesOptions() {
        return multiTablesOptions;
    }

    @Override
    public CZMultiArrowSession getSession() {
        return session;
    }

    @Override
    public Row createRow(String schemaName, String tableName, Stream.Operator operator) {
        ArrowTable table = multiTable.getTable(schemaName, tableName);
        // getTable gives null for a table never added or since evicted from the MultiTable's
        // size-bounded cache, so the caller gets an IllegalArgumentException naming schema.table
        // instead of a row with no table.
        if (table == null) {
            throw new IllegalArgumentException(String.format("table %s.%s is not in the multi stream.", schemaName, tableName));
        }
        // The operator is mapped to the protocol's OperationType by constant name, so each
        // Stream.Operator needs a same-named OperationType or valueOf throws
        // IllegalArgumentException; getRow returns the row view of the new ArrowRow.
        return new ArrowRow(table, IngestionV2.OperationType.valueOf(operator.name()),
                complexTypeRreCheck, czBitmapTypeCheck, MemoryHolder.NOOP_MEMORY_HOLDER).getRow();
    }

    @Override
    public ProtocolType getProtocolType() {
        return ProtocolType.V2;
    }

    @Override
    public MultiTable getTable() {
        return multiTable;
    }

    /**
     * Schema evolution is a single-table feature.
     */
    @Override
    public EvolutionManager getEvolutionManager() {
        throw new UnsupportedOperationException("multi stream not support schema evolution.");
    }

    @Override
    public MetricBase getMetrics() {
        return session.getMetrics();
    }

    @Override
    public void bindListener(Listener listener) {
        session.bindListener(listener);
    }

    @Override
    public void apply(Row... rows) throws IOException {
        session.apply(rows);
    }

    @Override
    public void flush() throws IOException {
        session.flush();
    }

    @Override
    public void close() throws IOException {
        session.close();
    }
}
