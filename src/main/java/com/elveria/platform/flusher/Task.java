/*
 * Contract shared by flush and retry tasks: id, buffer, work start, completion future.
 */
package com.elveria.platform.flusher;

import java.util.concurrent.CompletableFuture;

public interface Task {
    public long getId();
    public Buffer getBuffer();
    public CompletableFuture<?> call() throws Exception;
    public CompletableFuture<?> getFuture();
}
