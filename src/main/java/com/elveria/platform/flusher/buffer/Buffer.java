/*
 * A batch of write operations that a flusher fills until isFull reports a limit, flushes, then
 * resets for reuse. DefaultBuffer keeps a flat list and MultiBuffer keeps a per-table map, and
 * each throws from the other's accessor.
 */
package com.elveria.platform.flusher.buffer;

import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.TableIdentifier;

import java.util.List;
import java.util.Map;

public interface Buffer {

    void addOperation(WriteOperation operation);

    boolean isEmpty();

    boolean isFull(int byteSize, boolean preCheck);

    List<WriteOperation> getOperations();

    Map<TableIdentifier, List<WriteOperation>> getOperationMaps();

    List<Integer> getPooledOperationIndex();

    int getCurrentLines();

    int getCurrentBytes();

    int getMemoryUsage();

    boolean registerCallback(Callback callback);

    void reset();

    interface Callback {
        void call(Buffer buffer);
    }

    enum Type {
        DEFAULT, MULTI
    }

}
