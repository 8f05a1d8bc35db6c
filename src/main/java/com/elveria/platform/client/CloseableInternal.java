package com.elveria.platform.client;

import com.elveria.platform.common.Constant;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes with a bound on the time spent waiting for pending work. close() waits
 * Constant.CLOSEABLE_INTERNAL_DEFAULT_WAIT_TIME_MS.
 */
public interface CloseableInternal extends Closeable {

    void close(long wait_time_ms) throws IOException;

    @Override
    default void close() throws IOException {
        close(Constant.CLOSEABLE_INTERNAL_DEFAULT_WAIT_TIME_MS);
    }
}
