/*
 * Runs flush tasks asynchronously. executorTask puts a Task on the inherited flushQueue, and a
 * loop submitted once to the pool takes tasks off it. The loop calls each task, or skips it with
 * the recorded failure once any earlier task has failed. When a task's future completes, any
 * failure is recorded and the task's buffer is returned. close can first wait for the queue to
 * empty, then closes the base class, then stops the loop and the pool.
 */
package com.elveria.platform.flusher;

import com.elveria.platform.client.api.Options;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.flusher.task.Task;
import com.elveria.platform.util.Util;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AsyncFlusher extends BaseFlusher {

    private ExecutorService flushThreadPool;

    /**
     * While true the loop keeps polling. Once false, it exits on the first empty poll, so tasks
     * still queued are drained first.
     */
    private volatile boolean threadState;

    private int nThreads;

    public AsyncFlusher(Options options, Buffer.Type bufferType) {
        super(options, bufferType);
    }

    @Override
    public void init() {
        // Falls back to 8 threads when "async.flush.thread" is not configured.
        nThreads = options.getConfigure().getInt("async.flush.thread", 8);
        LOG.info("AsyncFlusher init with nThreads {}", nThreads);
        threadState = true;
        flushThreadPool = Executors.newFixedThreadPool(nThreads, new ThreadFactoryBuilder()
                .setNameFormat("Session-Flush-Thread-%d")
                .setDaemon(true)
                .build());
        // Only this one runnable is submitted, so a single pool thread takes tasks from the queue.
        flushThreadPool.execute(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Task task = flushQueue.poll(200, TimeUnit.MILLISECONDS);
                    if (task == null && !threadState) {
                        break;
                    }
                    if (task != null) {
                        CompletableFuture<?> future;
                        if (getException().get() != null) {
                            future = task.skipCall(getException().get());
                        } else {
                            future = task.call();
                        }
                        // whenComplete runs on whichever thread completes the future. The buffer
                        // is returned after success and after failure alike.
                        future.whenComplete((o, t) -> {
                            if (t != null) {
                                setException(t);
                            }
                            returnBuffer(task.getBuffer());
                        });
                    }
                } catch (InterruptedException ite) {
                    // Restores the interrupt flag that poll cleared, so the while condition ends
                    // the loop.
                    Thread.currentThread().interrupt();
                }
            }
        });
        // The loop is already polling before the base class initializes.
        super.init();
    }

    @Override
    public void executorTask(Task task) throws IOException {
        try {
            validCallException();
            // BlockingQueue.put waits for space if flushQueue is bounded; an interrupt while
            // waiting becomes an IOException.
            flushQueue.put(task);
        } catch (InterruptedException ite) {
            throw new IOException(ite);
        }
    }

    @Override
    public void close(boolean wait) throws IOException {
        Util.tryWithFinally(() -> {
            try {
                if (wait) {
                    synchronized (this) {
                        // Checks every 200 ms; wait releases this monitor between checks. An empty
                        // queue only means tasks were taken, not that their futures have
                        // completed.
                        while (flushQueue.size() != 0) {
                            validCallException();
                            this.wait(200);
                        }
                    }
                }
            } catch (InterruptedException ite) {
                throw new IOException(ite);
            }
            validCallException();
            super.close(wait);
        }, () -> {
            // Clears threadState before shutdown so the loop can exit on its next empty poll.
            // After 5000 ms, shutdownNow interrupts it.
            try {
                if (flushThreadPool != null) {
                    threadState = false;
                    flushThreadPool.shutdown();
                    boolean success = flushThreadPool.awaitTermination(5000, TimeUnit.MILLISECONDS);
                    if (!success) {
                        flushThreadPool.shutdownNow();
                    }
                }
            } catch (Throwable t) {
                throw new IOException(t);
            }
        });
    }

}
