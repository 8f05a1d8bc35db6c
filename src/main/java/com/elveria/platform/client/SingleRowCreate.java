/*
 * Maps each operation kind to its own factory method, and createRow picks one of them by switch,
 * so callers can create a row from an operator value.
 */
package com.elveria.platform.client;

import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.Stream;

/**
 * Creates one row of a single-table stream per operation kind.
 */
public interface SingleRowCreate {

    Row createInsertRow();

    Row createInsertIgnoreRow();

    Row createUpdateRow();

    Row createUpsertRow();

    Row createDeleteRow();

    Row createDeleteIgnoreRow();

    default Row createRow(Stream.Operator operator) {
        // A null operator throws NullPointerException at the switch; a constant outside these six
        // cases reaches the default branch.
        switch (operator) {
            case INSERT:
                return createInsertRow();
            case INSERT_IGNORE:
                return createInsertIgnoreRow();
            case UPDATE:
                return createUpdateRow();
            case UPSERT:
                return createUpsertRow();
            case DELETE:
                return createDeleteRow();
            case DELETE_IGNORE:
                return createDeleteIgnoreRow();
            default:
                throw new UnsupportedOperationException("not support operator " + operator);
        }
    }
}
