/*
 * Estimates the size of a buffer holding rows of several Arrow tables. For each table it measures
 * once the encoded length of a batch with no rows, then adds each row's allocation size. A running
 * total is kept by replacing each table's previous share with its new total, so getCurrentBytes is
 * the sum of the latest per-table values. Only the two-argument addOperation is supported, and
 * reset forgets every table so each is measured again.
 */
package com.elveria.platform.flusher.buffer.sizemanager;

import com.elveria.platform.arrow.ArrowRecordBatchWriter;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.TableIdentifier;

import java.util.HashMap;
import java.util.Map;

public class MultiStrictSizeManager implements SizeManager {

    private int currentLines = 0;
    private int currentBytes = 0;
    private final Map<TableIdentifier, Inner> map = new HashMap<>();
    private final Map<TableIdentifier, Integer> byteSizeMap = new HashMap<>();

    @Override
    public void addOperation(WriteOperation operation) {
        throw new UnsupportedOperationException(String.format("not support addOperation for sizeManager %s", getClass().getCanonicalName()));
    }

    @Override
    public void addOperation(TableIdentifier identifier, WriteOperation operation) {
        Inner inner = map.computeIfAbsent(identifier, tableIdentifier -> new Inner());
        // The first operation seen for each identifier triggers an encode of that table with no
        // rows.
        if (!inner.remainSet) {
            int remainedSize = 0;
            ArrowTable arrowTable = (ArrowTable) operation.getTable();
            ArrowRecordBatchWriter recordBatchWriter = new ArrowRecordBatchWriter(arrowTable, false, 0);
            try {
                recordBatchWriter.finish();
                byte[] arrow_payload = recordBatchWriter.encodeArrowRow();
                remainedSize = arrow_payload.length;
                arrow_payload = null;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            } finally {
                recordBatchWriter.close();
                recordBatchWriter = null;
            }
            inner.remainedSize = remainedSize;
            inner.remainSet = true;
        }

        inner.currentBytes += operation.getRowAllocSize();

        int bytesOld = byteSizeMap.getOrDefault(identifier, 0);

        int innerSize = inner.getTotalSize();

        byteSizeMap.put(identifier, innerSize);

        currentLines++;
        // E.g. a total of 300 with table B previously at 120 and now at 150 gives 300 - 120 + 150
        // = 330.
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

    private static class Inner {
        public volatile boolean remainSet = false;
        public int remainedSize = 0;
        public int currentBytes = 0;

        public int getTotalSize() {
            return remainedSize + currentBytes;
        }
    }
}
