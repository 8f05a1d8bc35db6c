/*
 * Contract for tracking the row and byte counts of a buffer, with a builder that picks the
 * implementation from the buffer type and strict mode. Strict managers measure the fixed overhead
 * by encoding an empty batch, while the others compute it from column counts.
 */
package com.elveria.platform.flusher.buffer.sizemanager;

import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.TableIdentifier;
import com.elveria.platform.flusher.buffer.Buffer;

public interface SizeManager {

    void addOperation(WriteOperation operation);

    void addOperation(TableIdentifier identifier, WriteOperation operation);

    int getCurrentLines();

    int getCurrentBytes();

    void reset();

    class Builder {
        public static SizeManager build(WriteOperation operation, Buffer.Type type, boolean strictMode) {
            switch (type) {
                case DEFAULT:
                    if (strictMode) {
                        return new ArrowStrictSizeManager();
                    } else {
                        return new ArrowSizeManager();
                    }
                case MULTI:
                    if (strictMode) {
                        return new MultiStrictSizeManager();
                    } else {
                        return new MultiSizeManager();
                    }
                default:
                    // Any buffer type other than DEFAULT or MULTI is rejected.
                    throw new UnsupportedOperationException(String.format("not support buffer type %s", type));
            }
        }
    }
}
