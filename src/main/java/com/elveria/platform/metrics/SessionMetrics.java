package com.elveria.platform.metrics;

/**
 * Metrics of one streaming session.
 */
public class SessionMetrics implements MetricBase {
}
