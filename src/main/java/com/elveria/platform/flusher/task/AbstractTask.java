package com.elveria.platform.flusher.task;

import java.util.concurrent.CompletableFuture;

/**
 * Runs callPrepare then callInternal, and turns whatever they throw into a failed future. The
 * future completes when the worker answers, not when call returns.
 */
public abstract class AbstractTask implements Task {

    protected final CompletableFuture<Object> future = new CompletableFuture<>();

    protected void callPrepare() throws Exception {
    }

    protected abstract void callInternal() throws Exception;

    @Override
    public CompletableFuture<?> call() {
        try {
            callPrepare();
            callInternal();
        } catch (Throwable t) {
            future.completeExceptionally(t);
        }
        return future;
    }

    @Override
    public CompletableFuture<?> skipCall(Throwable t) {
        future.completeExceptionally(t);
        return future;
    }

    @Override
    public CompletableFuture<?> getFuture() {
        return future;
    }
}
