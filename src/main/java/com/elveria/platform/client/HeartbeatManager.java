/*
 * Queues heartbeat requests by identifier and sends them from one background daemon thread,
 * capping how many are in flight at once. asyncHeartbeat lazily creates the queue, the in-flight
 * set and the thread, then either joins the future already pending for that identifier or enqueues
 * a new event. The loop takes each event, waits while the cap is reached, calls heartbeatAsync,
 * and on completion copies the outcome to the caller's future, drops the pending entry and wakes
 * the loop. Once closed, requests get a future already failed with an IOException.
 */
package com.elveria.platform.client;

import com.elveria.platform.client.api.multi.TableIdentifier;
import com.elveria.platform.util.Util;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import io.netty.util.internal.ConcurrentSet;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class HeartbeatManager<T, R> implements CloseableInternal {
    /**
     * Limit on identifiers with a heartbeat in flight; the loop blocks before starting a ninth.
     */
    private static final int MAX_CONCURRENT_PARALLEL = 8;
    private ExecutorService threadPool;
    private volatile boolean initialized = false;
    private volatile boolean closed = false;
    private final CompletableFuture<R> closedFuture;
    /**
     * One pending future per identifier; while an entry exists, repeat calls share it and enqueue
     * nothing, and it is removed only when that heartbeat completes or fails to start.
     */
    private Map<Identifier, CompletableFuture<R>> heartbeatFuture = new ConcurrentHashMap<>();
    private BlockingQueue<HeartBeatEvent> eventQueue;
    private final Object lock = new Object();
    private Set<Identifier> maxConcurrentSet;

    /**
     * Shared key for calls made without an identifier, so all such calls coalesce into one pending
     * heartbeat.
     */
    private final Identifier dummyIdentifier = new Identifier("dummy", "dummy");

    /**
     * Private, so only classes nested here can subclass; the closed future is failed once and
     * handed to every caller after close.
     */
    private HeartbeatManager() {
        closedFuture = new CompletableFuture<>();
        closedFuture.completeExceptionally(new IOException("heartbeat has already closed."));
    }

    public CompletableFuture<R> asyncHeartbeat(T t) throws IOException {
        return asyncHeartbeat(dummyIdentifier, t);
    }

    public CompletableFuture<R> asyncHeartbeat(Identifier identifier, T t) throws IOException {
        lazyInit();
        if (closed)
            return closedFuture;

        // The offer runs only when nothing is pending, so a coalesced call's argument t is dropped
        // and that caller receives the first call's result.
        return heartbeatFuture.computeIfAbsent(identifier, x -> {
            CompletableFuture<R> result = new CompletableFuture<>();
            eventQueue.offer(new HeartBeatEvent(x, t, result));
            return result;
        });
    }

    private void runMainLoop() {
        threadPool.execute(() -> {
            // A 500 ms poll instead of a blocking take lets the loop notice closed within half a
            // second even with an empty queue.
            while (!closed && !Thread.currentThread().isInterrupted()) {
                try {
                    HeartBeatEvent event = eventQueue.poll(500, TimeUnit.MILLISECONDS);
                    if (event != null) {
                        // limit the number of heartbeats in flight at the same time
                        synchronized (lock) {
                            // The wait is timed at 5 s, so the size check repeats even without a
                            // notify; while it waits, every later event stays queued behind this
                            // one.
                            while (maxConcurrentSet.size() >= MAX_CONCURRENT_PARALLEL) {
                                lock.wait(5000);
                            }
                            maxConcurrentSet.add(event.identifier);
                        }
                        CompletableFuture<R> result = event.future;
                        try {
                            CompletableFuture<R> resp = heartbeatAsync(event.t);
                            // This may run on whichever thread finishes resp; removing the pending
                            // entry lets the next call for this identifier enqueue afresh, and the
                            // notify wakes the loop if it waits for a slot.
                            resp.whenComplete((r, error) -> {
                                if (error != null) {
                                    result.completeExceptionally(error);
                                } else {
                                    result.complete(r);
                                }
                                heartbeatFuture.remove(event.identifier);
                                synchronized (lock) {
                                    maxConcurrentSet.remove(event.identifier);
                                    lock.notify();
                                }
                            });
                        } catch (Throwable throwable) {
                            // Same cleanup when heartbeatAsync throws before returning a future;
                            // without it the identifier would stay pending and keep its slot.
                            result.completeExceptionally(throwable);
                            heartbeatFuture.remove(event.identifier);
                            synchronized (lock) {
                                maxConcurrentSet.remove(event.identifier);
                                lock.notify();
                            }
                        }
                    }
                } catch (InterruptedException ite) {
                    // Restores the interrupt flag so the while condition ends the loop.
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    /**
     * Double-checked start: the volatile flags keep the common path lock-free, and initialized is
     * set only after the fields and loop exist, so a racing caller blocks on the monitor instead
     * of seeing a null queue.
     */
    private void lazyInit() {
        if (initialized || closed) return;
        if (!initialized) {
            synchronized (this) {
                if (closed) return;
                if (!initialized) {
                    this.maxConcurrentSet = new ConcurrentSet<>();
                    this.eventQueue = new LinkedBlockingQueue<>();
                    this.threadPool = Executors.newSingleThreadExecutor(
                            new ThreadFactoryBuilder()
                                    .setNameFormat("heartbeat-%d")
                                    .setDaemon(true)
                                    .build());
                    runMainLoop();
                    initialized = true;
                }
            }
        }
    }

    public abstract CompletableFuture<R> heartbeatAsync(T t) throws IOException;

    @Override
    public void close(long timeoutMilliseconds) throws IOException {
        // Does nothing if the manager was never used or is already closed; otherwise marks closed,
        // discards queued events, and gives the loop up to timeoutMilliseconds to exit before
        // shutdownNow.
        if (initialized && !closed) {
            synchronized (this) {
                if (!initialized && closed) return;
                initialized = false;
                closed = true;
                if (eventQueue != null) {
                    eventQueue.clear();
                }
                if (threadPool != null) {
                    threadPool.shutdown();
                    try {
                        // This closed is a local meaning the thread ended in time, not the field.
                        boolean closed = threadPool.awaitTermination(timeoutMilliseconds, TimeUnit.MILLISECONDS);
                        if (!closed) {
                            threadPool.shutdownNow();
                        }
                    } catch (Throwable throwable) {
                        // ignore
                    } finally {
                        threadPool = null;
                    }
                }
            }
        }
    }

    private class HeartBeatEvent {
        private final Identifier identifier;
        private final T t;
        private final CompletableFuture<R> future;

        public HeartBeatEvent(Identifier identifier, T t, CompletableFuture<R> future) {
            this.identifier = identifier;
            this.t = t;
            this.future = future;
        }
    }

    /**
     * Built only through build(schemaName, tableName) and used as the key for coalescing requests.
     */
    public static class Identifier extends TableIdentifier {
        private Identifier(String schemaName, String tableName) {
            super(schemaName, tableName);
        }
        public static Identifier build(String schemaName, String tableName) {
            return new Identifier(schemaName, tableName);
        }
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        /**
         * Adapts a plain function to heartbeatAsync, so a manager can be made from a lambda via
         * Builder().build(caller).
         */
        private static class HeartbeatManagerImpl<T, R> extends HeartbeatManager<T, R> {
            private final Util.InternalCaller<T, CompletableFuture<R>> caller;

            private HeartbeatManagerImpl(Util.InternalCaller<T, CompletableFuture<R>> caller) {
                this.caller = caller;
            }

            @Override
            public CompletableFuture<R> heartbeatAsync(T t) throws IOException {
                return caller.call(t);
            }
        }

        public <T, R> HeartbeatManager<T, R> build(Util.InternalCaller<T, CompletableFuture<R>> caller) {
            return new HeartbeatManagerImpl<>(caller);
        }
    }
}
