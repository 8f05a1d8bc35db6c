/*
 * Declares a row stream. On top of the base stream and single-row creation contracts, it adds
 * listener binding, heartbeats, applying rows, flushing and closing, plus a deprecated Operator
 * enum of six write operations.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.client.BaseStream;
import com.elveria.platform.client.SingleRowCreate;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

public interface Stream extends BaseStream, SingleRowCreate {

    @Deprecated
    enum Operator {
        INSERT,
        INSERT_IGNORE,
        UPDATE,
        UPSERT,
        DELETE,
        DELETE_IGNORE;
    }

    void bindListener(Listener listener);

    CompletableFuture<?> heartbeat() throws IOException;

    void apply(Row... rows) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
