/*
 * Groups operations by schema and table in a LinkedHashMap: tables keep the order they were first
 * seen, and operations keep their add order within each table. Counting goes to a MULTI-type
 * SizeManager built from the first operation. The buffer tracks no memory, pooled indexes or
 * callbacks: getMemoryUsage returns 0, registerCallback returns false, and the flat-list and
 * pooled-index accessors throw.
 */
package com.elveria.platform.flusher.buffer;

import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.TableIdentifier;
import com.elveria.platform.flusher.buffer.sizemanager.SizeManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiBuffer implements Buffer {

    private final int lineCapacity;

    private final int byteCapacity;

    private final boolean strictMode;

    private final Map<TableIdentifier, List<WriteOperation>> map;

    private volatile SizeManager sizeManager;

    public MultiBuffer(int lineCapacity, int byteCapacity, boolean strictMode) {
        this.lineCapacity = lineCapacity;
        this.byteCapacity = byteCapacity;
        this.strictMode = strictMode;
        this.map = new LinkedHashMap<>();
    }

    @Override
    public void addOperation(WriteOperation operation) {
        // A new identifier is built on every call, so grouping depends on TableIdentifier's equals
        // and hashCode.
        TableIdentifier identifier = new TableIdentifier(
                operation.getTable().getSchemaName(),
                operation.getTable().getTableName());
        List<WriteOperation> list = map.computeIfAbsent(identifier, x -> new ArrayList<>());
        list.add(operation);
        if (sizeManager == null) {
            // The first operation decides the manager's kind, and the manager is kept across
            // reset.
            sizeManager = SizeManager.Builder.build(operation, Type.MULTI, strictMode);
        }
        sizeManager.addOperation(identifier, operation);
    }

    @Override
    public boolean isEmpty() {
        return sizeManager == null || sizeManager.getCurrentLines() == 0;
    }

    @Override
    public boolean isFull(int byteSize, boolean preCheck) {
        if (sizeManager == null) {
            return false;
        }
        if (preCheck) {
            return sizeManager.getCurrentBytes() + byteSize >= byteCapacity;
        }
        // Same limits as DefaultBuffer: with preCheck only bytes count; otherwise one more line
        // reaching lineCapacity also makes the buffer full.
        return sizeManager.getCurrentLines() + 1 >= lineCapacity ||
                sizeManager.getCurrentBytes() + byteSize >= byteCapacity;
    }

    @Override
    public List<WriteOperation> getOperations() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<TableIdentifier, List<WriteOperation>> getOperationMaps() {
        return map;
    }

    @Override
    public int getCurrentLines() {
        return sizeManager == null? 0: sizeManager.getCurrentLines();
    }

    @Override
    public int getCurrentBytes() {
        return sizeManager == null? 0: sizeManager.getCurrentBytes();
    }

    @Override
    public int getMemoryUsage() { return 0; }

    @Override
    public List<Integer> getPooledOperationIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean registerCallback(Callback callback) {
        // Always false because nothing is stored and reset runs no callback.
        return false;
    }

    @Override
    public void reset() {
        for (List<WriteOperation> operations: map.values()) {
            for (WriteOperation operation: operations) {
                operation.clean();
            }
        }
        if (sizeManager != null) {
            sizeManager.reset();
        }
        // Clearing the map drops every table's list, so the lists are rebuilt as operations arrive
        // again.
        map.clear();
    }
}
