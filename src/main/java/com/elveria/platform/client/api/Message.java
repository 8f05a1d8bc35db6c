/*
 * Describes the outcome of one written batch: its session, batch, time, tables, row total and
 * error rows.
 */
package com.elveria.platform.client.api;

import java.util.List;

public interface Message {
    String getSessionId();

    long getBatchId();

    long getTimestamp();

    List<String> getSchemaName();

    List<String> getTableName();

    long getTotalRowsCounts();

    int getErrorRowsCounts();

    List<Row> getErrorRows();
}
