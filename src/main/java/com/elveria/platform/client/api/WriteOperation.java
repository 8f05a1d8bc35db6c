/*
 * Declares a reusable write unit that holds a row and its table, reports sizes and can be cleaned.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.client.pool.RowReuseSupport;

public interface WriteOperation extends RowReuseSupport {

    <T extends TableApi> T getTable();

    int getRemainedSize();

    int getRowAllocSize();

    int getMemorySize();

    <T extends Row> T getRow();
    void clean();
}
