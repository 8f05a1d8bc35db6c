package com.elveria.platform.client.api;

/**
 * What a bulk load does to the table: APPEND adds rows, OVERWRITE replaces them, UPSERT updates
 * rows by record key and inserts the others. getOperation gives the name the JDBC load compares.
 */
public enum BulkLoadOperation {
    APPEND("APPEND"),
    OVERWRITE("OVERWRITE"),
    UPSERT("UPSERT");

    private final String operation;

    BulkLoadOperation(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
