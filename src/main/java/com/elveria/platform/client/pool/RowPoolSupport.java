package com.elveria.platform.client.pool;

import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.Row;

/**
 * A stream that can hand out pooled rows and take them back once they are sent.
 */
public interface RowPoolSupport {
    void initRowPool(Options options);

    boolean poolSupport();

    Row getRowInPool();

    void returnRow(Row... rows);
}
