package com.elveria.platform.client.api;

import java.util.Properties;

/**
 * Fluent builder of the ingestion client: every setter returns the builder.
 */
public interface ClientBuilder {

    ClientBuilder authenticate(boolean authenticate);

    /**
     * The service url prefixed with "igs:", for example igs:elveria://instance.service/workspace?username=u.
     */
    ClientBuilder streamUrl(String streamUrl);

    ClientBuilder crlAddr(String host, Integer port);

    ClientBuilder workerAddr(String host, Integer port);

    ClientBuilder properties(Properties properties);

    Client build();
}
