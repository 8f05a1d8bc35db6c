/*
 * Collects connection and table settings through chained setters and turns them into a
 * PipeClientImpl. The flag setters authenticate, networkMode and showDebugLog store Boolean values
 * in the Properties, next to whatever properties or addProperty add. build checks the required
 * names before handing everything to the client constructor.
 */
package com.elveria.platform.client.impl;

import com.elveria.platform.client.PipeClient;
import com.elveria.platform.client.PipeClientBuilder;

import org.apache.commons.lang3.StringUtils;

import java.sql.Connection;
import java.util.Properties;

public class PipeClientBuilderImpl implements PipeClientBuilder {

    private String serviceAddress;
    private String workspace;
    private String schema;
    private String table;
    /**
     * Starts empty and is passed as this same instance to the client in build, so entries added
     * through this builder afterwards are visible to a client it already built.
     */
    private Properties properties = new Properties();
    private Connection connection;

    @Override
    public PipeClientBuilder serviceAddress(String address) {
        this.serviceAddress = address;
        return this;
    }

    @Override
    public PipeClientBuilder workspace(String workspace) {
        this.workspace = workspace;
        return this;
    }

    @Override
    public PipeClientBuilder schema(String schema) {
        this.schema = schema;
        return this;
    }

    @Override
    public PipeClientBuilder table(String table) {
        this.table = table;
        return this;
    }

    @Override
    public PipeClientBuilder authenticate(boolean authentication) {
        // Stored as a Boolean rather than a String, so Properties.getProperty on this key returns
        // null; readers must use get.
        this.properties.put("authentication", authentication);
        return this;
    }

    @Override
    public PipeClientBuilder networkMode(boolean direct) {
        properties.put("isDirect", direct);
        return this;
    }

    @Override
    public PipeClientBuilder properties(Properties properties) {
        // putAll replaces any entries that have the same keys; a null argument throws
        // NullPointerException.
        this.properties.putAll(properties);
        return this;
    }

    @Override
    public PipeClientBuilder addProperty(Object key, Object value) {
        // Properties does not accept null keys or values, so either one being null throws
        // NullPointerException.
        this.properties.put(key, value);
        return this;
    }

    @Override
    public PipeClientBuilder connection(Connection connection) {
        this.connection = connection;
        return this;
    }

    @Override
    public PipeClientBuilder showDebugLog(boolean showDebugLog) {
        this.properties.put("showDebugLog", showDebugLog);
        return this;
    }

    @Override
    public PipeClient build() {
        // isEmpty treats null and "" as missing but accepts blanks such as " "; serviceAddress is
        // not checked because the client reads it only when no connection is supplied.
        if (StringUtils.isEmpty(workspace)) {
            throw new RuntimeException("Workspace is required.");
        }

        if (StringUtils.isEmpty(schema)) {
            throw new RuntimeException("Schema is required.");
        }

        if (StringUtils.isEmpty(table)) {
            throw new RuntimeException("Table is required.");
        }

        return new PipeClientImpl(workspace, schema, table, serviceAddress, properties, connection);
    }
}
