/*
 * Counts rows and bytes for a single table, where each operation adds both its remained size and
 * its row allocation size, with no separate per-batch overhead.
 */
package com.elveria.platform.flusher.buffer.sizemanager;

import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.TableIdentifier;

public class KuduSizeManager implements SizeManager {
    private int currentLines = 0;
    private int currentBytes = 0;

    @Override
    public void addOperation(WriteOperation operation) {
        currentLines++;
        // The remained size is added for every row, not once; 3 rows with remained size 10 and row
        // size 20 give 90.
        currentBytes += operation.getRemainedSize() + operation.getRowAllocSize();
    }

    @Override
    public void addOperation(TableIdentifier identifier, WriteOperation operation) {
        throw new UnsupportedOperationException(String.format("not support addOperation for sizeManager %s", getClass().getCanonicalName()));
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

    }
}
