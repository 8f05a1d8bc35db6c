package com.elveria.platform.connection;

import java.io.IOException;

/**
 * Closed state shared by the channel users. Rebuilds run under the channel manager's lock, which
 * getChannel also takes, so a user only has to learn whether the channels were closed meanwhile.
 */
public abstract class AbstractReconnectSupport implements ReconnectSupport {
    private volatile boolean closed = false;

    @Override
    public void waitOnNoInReconnect() throws IOException {
        if (closed) {
            throw new IOException("channels already closed.");
        }
    }

    public void close(long waitTimeMs) {
        closed = true;
    }
}
