package com.elveria.platform.metrics;

import io.netty.util.internal.PlatformDependent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Direct memory that netty has handed out, shared by every flush task of the process.
 */
public class NettyMemoryMetrics implements MetricBase {
    private static final Logger LOG = LoggerFactory.getLogger(NettyMemoryMetrics.class);
    private static volatile NettyMemoryMetrics instance;

    private NettyMemoryMetrics() {
    }

    /**
     * The first call creates the single instance; with logMetrics the current usage is logged.
     */
    public static NettyMemoryMetrics getInstance(boolean logMetrics) {
        if (instance == null) {
            synchronized (NettyMemoryMetrics.class) {
                if (instance == null) {
                    instance = new NettyMemoryMetrics();
                }
            }
        }
        if (logMetrics) {
            // netty reports -1 used when it does not count its direct memory.
            LOG.info("netty direct memory used {} of {} bytes", PlatformDependent.usedDirectMemory(),
                    PlatformDependent.maxDirectMemory());
        }
        return instance;
    }

}
