/*
 * Value key for the per-table maps of the multi-table classes: equals and hashCode both use the
 * two names with null-tolerant comparison, so identifiers built separately from the same strings
 * find the same entry, and toString prints schema.table.
 */
package com.elveria.platform.client.api.multi;

import java.util.Objects;

/**
 * Schema and table name of one table; equal when both names are.
 */
public class TableIdentifier {
    public final String schemaName;
    public final String tableName;

    public TableIdentifier(String schemaName, String tableName) {
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TableIdentifier)) return false;
        TableIdentifier that = (TableIdentifier) o;
        return Objects.equals(schemaName, that.schemaName) && Objects.equals(tableName, that.tableName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(schemaName, tableName);
    }

    @Override
    public String toString() {
        return schemaName + "." + tableName;
    }
}
