/*
 * Exposes read-only metadata of one table: its id, owner, names, bucket count, comment and
 * columns.
 */
package com.elveria.platform.client.api;

import java.util.List;
import java.util.Map;

public interface TableApi {

    long getTableId();

    String getOwner();

    String getSchemaName();

    String getTableName();

    long getBucketsNum();

    String getComment();

    List<String> getColumnNames();

    Map<String, Integer> getColumnNamesMap();

}
