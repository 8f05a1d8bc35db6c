package com.elveria.platform.flusher.task;

import com.elveria.platform.flusher.buffer.Buffer;

import java.util.concurrent.CompletableFuture;

/**
 * One unit of flusher work: a buffer to encode and send, or (with a null buffer) a request to
 * send again. call never throws; a failure completes the returned future exceptionally.
 */
public interface Task {
    long getId();

    Buffer getBuffer();

    CompletableFuture<?> call();

    /**
     * Fails the task with t instead of running it.
     */
    CompletableFuture<?> skipCall(Throwable t);

    CompletableFuture<?> getFuture();
}
