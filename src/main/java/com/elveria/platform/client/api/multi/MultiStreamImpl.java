package com.elveria.platform.client.api.multi;

import com.elveria.platform.client.CZClient;
import com.elveria.platform.client.Session;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.ProtocolType;
import com.elveria.platform.client.schemachange.EvolutionManager;
import com.elveria.platform.metrics.MetricBase;

/**
 * Placeholder until the multi-table session exists: the constructor refuses, so no instance is
 * ever made and the members below are never reached.
 */
public class MultiStreamImpl implements MultiStream {

    public MultiStreamImpl(CZClient client, MultiTable multiTable, MultiTablesOptions multiTablesOptions, Options options) {
        throw new UnsupportedOperationException("multi-table streams are not available yet.");
    }

    @Override
    public MultiTablesOptions getMultiTablesOptions() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Session getSession() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProtocolType getProtocolType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Table getTable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public EvolutionManager getEvolutionManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public MetricBase getMetrics() {
        throw new UnsupportedOperationException();
    }
}
