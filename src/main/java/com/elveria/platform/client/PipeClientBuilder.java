/*
 * Fluent builder for a PipeClient: each setter returns the builder so calls chain, and build
 * produces the client. networkMode takes a flag for internal network use, while properties and
 * addProperty supply extra settings.
 */
package com.elveria.platform.client;

import java.sql.Connection;
import java.util.Properties;

public interface PipeClientBuilder {

    PipeClientBuilder serviceAddress(String address);

    PipeClientBuilder workspace(String workspace);

    PipeClientBuilder schema(String schema);

    PipeClientBuilder table(String table);

    PipeClientBuilder authenticate(boolean authenticate);

    PipeClientBuilder networkMode(boolean internalNetwork);

    PipeClientBuilder properties(Properties properties);

    PipeClientBuilder addProperty(Object key, Object value);

    PipeClientBuilder connection(Connection connection);

    PipeClientBuilder showDebugLog(boolean isShowDebugLog);

    PipeClient build();
}
