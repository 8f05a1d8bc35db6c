/*
 * Contract for reusing rows: a pool status flag, and a way to reset a row's table and operator
 * metadata.
 */
package com.elveria.platform.client.pool;

import com.elveria.platform.client.RowCreate;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.TableApi;

public interface RowReuseSupport {
    void setPoolStatus();
    boolean getPoolStatus();
    Row resetRowMeta(TableApi table, RowCreate.Operator operator);
}
