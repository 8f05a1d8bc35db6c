package com.elveria.platform.client;

/**
 * Operation kinds a row can be created for. The names equal IngestionV2.OperationType's, which
 * callers convert with valueOf(name()).
 */
public interface RowCreate {

    enum Operator {
        INSERT,
        INSERT_IGNORE,
        UPDATE,
        UPSERT,
        DELETE,
        DELETE_IGNORE
    }
}
