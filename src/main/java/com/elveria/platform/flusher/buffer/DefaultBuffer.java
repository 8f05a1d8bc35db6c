/*
 * Holds operations in one list in the order they were added. Line and byte counting goes to a
 * SizeManager built from the first operation. The buffer also sums the operations' memory sizes
 * and records where pooled operations sit. reset cleans every operation, runs the registered
 * callback and clears all counts so the buffer can be filled again.
 */
package com.elveria.platform.flusher.buffer;

import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.TableIdentifier;
import com.elveria.platform.flusher.buffer.sizemanager.SizeManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DefaultBuffer implements Buffer {

    private final int lineCapacity;

    private final int byteCapacity;

    private final List<WriteOperation> operations;

    private final boolean strictMode;

    /**
     * Null until the first addOperation. Its kind is fixed by that first operation and strictMode,
     * and it survives reset.
     */
    private volatile SizeManager sizeManager;
    
    private int memorySize;

    private List<Integer> pooledIndex;

    private Callback callback;

    public DefaultBuffer(int lineCapacity, int byteCapacity, boolean strictMode) {
        this.lineCapacity = lineCapacity;
        this.byteCapacity = byteCapacity;
        this.strictMode = strictMode;
        // Sized one above lineCapacity so that filling up to the line limit does not reallocate.
        this.operations = new ArrayList<>(lineCapacity + 1);
        this.pooledIndex = new LinkedList<>();
    }

    @Override
    public void addOperation(WriteOperation operation) {
        if (sizeManager == null) {
            sizeManager = SizeManager.Builder.build(operation, Type.DEFAULT, strictMode);
        }
        if (operation.getPoolStatus()) {
            // Records the line count before this operation is counted. With three lines already
            // held, the new pooled operation is recorded as 3.
            pooledIndex.add(sizeManager.getCurrentLines());
        }
        operations.add(operation);
        sizeManager.addOperation(operation);
        memorySize += operation.getMemorySize();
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
        return sizeManager.getCurrentLines() + 1 >= lineCapacity ||
                sizeManager.getCurrentBytes() + byteSize >= byteCapacity;
    }

    @Override
    public List<WriteOperation> getOperations() {
        return operations;
    }

    @Override
    public Map<TableIdentifier, List<WriteOperation>> getOperationMaps() {
        throw new UnsupportedOperationException();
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
    public int getMemoryUsage() {
        return memorySize;
    }

    @Override
    public boolean registerCallback(Callback callback) {
        // A null argument only asks whether a callback is registered. Otherwise the first
        // registration wins, and later ones are ignored but still return true.
        if (callback == null) {
            return this.callback != null;
        }
        if (this.callback == null) {
            this.callback = callback;
        }
        return true;
    }

    @Override
    public List<Integer> getPooledOperationIndex() {
        return pooledIndex;
    }

    @Override
    public void reset() {
        // Operations are cleaned before the callback runs, so the callback sees them still listed
        // but already cleaned.
        for (WriteOperation operation: operations) {
            operation.clean();
        }
        if (callback != null) {
            callback.call(this);
        }
        // The manager is reset rather than dropped.
        if (sizeManager != null) {
            sizeManager.reset();
        }
        operations.clear();
        pooledIndex.clear();
        memorySize = 0;
    }
}
