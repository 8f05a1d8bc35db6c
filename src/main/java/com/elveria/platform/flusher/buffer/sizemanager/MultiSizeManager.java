/*
 * Estimates the size of a buffer that mixes rows of several tables, keeping one Inner estimate per
 * table identifier and a running total. Each call recomputes that table's estimate and swaps it
 * into the total by subtracting the value last recorded in byteSizeMap. The total therefore stays
 * the sum of the latest estimate of every table seen. Only the two-argument addOperation is
 * supported, and reset drops all tables.
 */
package com.elveria.platform.flusher.buffer.sizemanager;

import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.TableIdentifier;

import java.util.HashMap;
import java.util.Map;

public class MultiSizeManager implements SizeManager {
    private int currentLines = 0;
    private int currentBytes = 0;

    private final Map<TableIdentifier, Inner> map = new HashMap<>();

    /**
     * Last total reported for each table, subtracted from currentBytes before that table's new
     * total is added.
     */
    private final Map<TableIdentifier, Integer> byteSizeMap = new HashMap<>();

    @Override
    public void addOperation(WriteOperation operation) {
        throw new UnsupportedOperationException(String.format("not support addOperation for sizeManager %s", getClass().getCanonicalName()));
    }

    @Override
    public void addOperation(TableIdentifier identifier, WriteOperation operation) {
        Inner inner = map.computeIfAbsent(identifier, tableIdentifier -> new Inner());
        if (!inner.remainSet) {
            inner.remainedSize = operation.getRemainedSize();
            inner.columnSize = ((ArrowTable) operation.getTable()).getArrowSchema().getColumnCount();
            inner.remainSet = true;
        }
        inner.currentBytes += operation.getRowAllocSize();

        // Uses the line count across all tables plus the row being added, not this table's own row
        // count.
        inner.validSetSize = ((currentLines + 1 + 7) / 8) * inner.columnSize;
        inner.metaDataSize = inner.columnSize * 16 + (2 * inner.columnSize + 1) * 16;

        int bytesOld = byteSizeMap.getOrDefault(identifier, 0);

        int innerSize = inner.getTotalSize();

        byteSizeMap.put(identifier, innerSize);

        currentLines++;
        // E.g. a total of 500 where table A last reported 200 and now reports 260 gives 500 - 200
        // + 260 = 560.
        currentBytes = currentBytes - bytesOld + innerSize;
    }

    @Override
    public int getCurrentLines() {
        return currentLines;
    }

    @Override
    public int getCurrentBytes() {
        return currentBytes;
    }

    @Override
    public void reset() {
        currentLines = 0;
        currentBytes = 0;
        map.clear();
        byteSizeMap.clear();
    }

    /**
     * Per-table estimate with the same terms as ArrowSizeManager, captured from that table's first
     * operation.
     */
    private static class Inner {
        public int columnSize = 0;
        public volatile boolean remainSet = false;
        public int remainedSize = 0;
        public int validSetSize = 0;
        public int metaDataSize = 0;
        public int currentBytes = 0;

        public int getTotalSize() {
            return currentBytes + remainedSize + validSetSize + metaDataSize;
        }
    }
}
