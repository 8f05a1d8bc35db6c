package com.elveria.platform.util;

import java.util.concurrent.ForkJoinPool;

public class AsyncUtil {

    private static final ForkJoinPool FORK_JOIN_POOL = new ForkJoinPool(
            Math.max(8, Runtime.getRuntime().availableProcessors()));

    /**
     * The shared pool for the client's own async work, kept apart from the common pool.
     */
    public static ForkJoinPool getForkJoinPool() {
        return FORK_JOIN_POOL;
    }
}
