package com.elveria.platform.client.api.multi;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tables of a multi-table stream, each with the tablet count its stream is created with.
 */
public class MultiTablesOptions {
    private final Map<TableIdentifier, Integer> tabletNums = new ConcurrentHashMap<>();

    public MultiTablesOptions addTable(String schemaName, String tableName, int tabletNum) {
        tabletNums.put(new TableIdentifier(schemaName, tableName), tabletNum);
        return this;
    }

    public Collection<TableIdentifier> getAllTableIdentifiers() {
        return tabletNums.keySet();
    }

    /**
     * A table that was never added gets one tablet.
     */
    public int getTabletNum(String schemaName, String tableName) {
        return tabletNums.getOrDefault(new TableIdentifier(schemaName, tableName), 1);
    }

    public void removeTable(String schemaName, String tableName) {
        tabletNums.remove(new TableIdentifier(schemaName, tableName));
    }

    public void mergeFrom(MultiTablesOptions other) {
        tabletNums.putAll(other.tabletNums);
    }
}
