/*
 * Forwards total count and size from wrapped storage stats. The writer builds a fresh wrapper on
 * each stats() call.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.storage.format.Stats;

public class BulkLoadStats implements Stats {
    private final Stats stats;

    public BulkLoadStats(Stats stats) {
        this.stats = stats;
    }

    @Override
    public long totalCount() {
        return stats.totalCount();
    }

    @Override
    public long totalSize() {
        return stats.totalSize();
    }
}
