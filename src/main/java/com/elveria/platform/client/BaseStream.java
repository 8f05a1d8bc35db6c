package com.elveria.platform.client;

import com.elveria.platform.client.api.ProtocolType;
import com.elveria.platform.client.schemachange.EvolutionManager;
import com.elveria.platform.metrics.MetricBase;

/**
 * What every stream exposes, whatever its rows and session.
 */
public interface BaseStream {

    ProtocolType getProtocolType();

    Table getTable();

    EvolutionManager getEvolutionManager();

    MetricBase getMetrics();
}
