package com.elveria.platform.connection;

import java.io.IOException;

/**
 * Lets users of the channels check, before taking one, that they are still usable.
 */
public interface ReconnectSupport {

    /**
     * Returns once no reconnect is in progress; throws when the channels were closed.
     */
    void waitOnNoInReconnect() throws IOException;
}
