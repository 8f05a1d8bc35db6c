package com.elveria.platform.connection;

import java.io.IOException;

/**
 * Lets users of the channels wait while they are being rebuilt.
 */
public interface ReconnectSupport {

    /**
     * Returns once no reconnect is in progress; throws when closed meanwhile.
     */
    void waitOnNoInReconnect() throws IOException;
}
