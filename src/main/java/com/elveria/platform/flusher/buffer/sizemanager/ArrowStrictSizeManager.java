/*
 * Estimates batch size for one Arrow table by measuring, once, the length of an encoded batch with
 * no rows and adding each operation's row allocation size. The measurement runs on the first
 * addOperation after construction or reset, so that call pays for a full encode.
 */
package com.elveria.platform.flusher.buffer.sizemanager;

import com.elveria.platform.arrow.ArrowRecordBatchWriter;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.TableIdentifier;

public class ArrowStrictSizeManager implements SizeManager {

    private int currentLines = 0;
    private int currentBytes = 0;

    private volatile boolean remainSet = false;
    private int remainedSize = 0;

    @Override
    public void addOperation(WriteOperation operation) {

        if (!remainSet) {
            ArrowTable arrowTable = ((ArrowTable) operation.getTable());
            // Pooling is off and the row count is zero, unlike the flush task's writer, so the
            // measured length is what an empty batch of this table encodes to.
            ArrowRecordBatchWriter recordBatchWriter = new ArrowRecordBatchWriter(arrowTable, false, 0);
            try {
                recordBatchWriter.finish();
                byte[] arrow_payload = recordBatchWriter.encodeArrowRow();
                remainedSize = arrow_payload.length;
                arrow_payload = null;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            } finally {
                // Closed on every path so the writer's memory is released even when encoding
                // fails.
                recordBatchWriter.close();
                recordBatchWriter = null;
            }
            remainSet = true;
        }

        currentLines++;
        currentBytes += operation.getRowAllocSize();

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
        return remainedSize + currentBytes;
    }

    @Override
    public void reset() {
        currentLines = 0;
        currentBytes = 0;

        remainedSize = 0;
        remainSet = false;

    }
}
