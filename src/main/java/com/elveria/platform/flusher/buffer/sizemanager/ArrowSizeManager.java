/*
 * Estimates the encoded size of a batch for one Arrow table by adding up each row's allocation
 * size. It adds a fixed overhead taken from the first operation and two terms computed from the
 * column count. The overhead is only counted once addOperation has run, and reset clears
 * everything so the next operation captures the table again.
 */
package com.elveria.platform.flusher.buffer.sizemanager;

import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.TableIdentifier;

public class ArrowSizeManager implements SizeManager {

    private int currentLines = 0;
    private int currentBytes = 0;

    private int columnSize = 0;
    private volatile boolean remainSet = false;
    private int remainedSize = 0;
    private int validSetSize = 0;
    private int metaDataSize = 0;

    @Override
    public void addOperation(WriteOperation operation) {

        // The overhead and column count come from the first operation only, so every later
        // operation is treated as belonging to that same table.
        if (!remainSet) {
            remainedSize = operation.getRemainedSize();
            columnSize = ((ArrowTable) operation.getTable()).getArrowSchema().getColumnCount();
            remainSet = true;
        }

        currentLines++;
        currentBytes += operation.getRowAllocSize();

        // Rounds the row count up to whole groups of eight for each column; e.g. 9 rows and 3
        // columns give ((9+7)/8)*3 = 6.
        validSetSize = ((currentLines + 7) / 8) * columnSize;

        // Depends only on the column count; 3 columns give 3*16 + 7*16 = 160.
        metaDataSize = columnSize*16 + (2*columnSize+1)*16;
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
        return currentBytes + remainedSize + validSetSize + metaDataSize;
    }

    @Override
    public void reset() {
        currentLines = 0;
        currentBytes = 0;

        remainedSize = 0;
        columnSize = 0;
        validSetSize = 0;
        metaDataSize = 0;
        remainSet = false;

    }
}
