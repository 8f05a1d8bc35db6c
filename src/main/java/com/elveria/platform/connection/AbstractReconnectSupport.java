package com.elveria.platform.connection;

import java.io.IOException;

/**
 * Reconnect flag shared by the channel users: while it is set, waitOnNoInReconnect blocks; close
 * releases the waiters and makes later waits fail.
 */
public abstract class AbstractReconnectSupport implements ReconnectSupport {
    private final Object reconnectLock = new Object();
    private boolean inReconnect = false;
    private boolean closed = false;

    protected void setInReconnect(boolean inReconnect) {
        synchronized (reconnectLock) {
            this.inReconnect = inReconnect;
            reconnectLock.notifyAll();
        }
    }

    @Override
    public void waitOnNoInReconnect() throws IOException {
        synchronized (reconnectLock) {
            while (inReconnect && !closed) {
                try {
                    reconnectLock.wait();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            if (closed) {
                throw new IOException("channels already closed.");
            }
        }
    }

    public void close(long waitTimeMs) {
        synchronized (reconnectLock) {
            closed = true;
            reconnectLock.notifyAll();
        }
    }
}
