package com.elveria.platform.metrics;

/**
 * Metrics a stream exposes through getMetrics().
 */
public interface MetricBase {
}
