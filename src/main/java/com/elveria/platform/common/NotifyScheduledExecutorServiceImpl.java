/*
 * Runs delayed tasks on a fixed pool of daemon workers that share a priority queue ordered by
 * trigger time. A worker that polls a task not yet due puts it back and waits on a shared
 * condition for the remaining delay. Schedule calls, finished tasks and notifyAllScheduledTask
 * signal that condition, so workers re-check the head. Each task completes its own
 * CompletableFuture, while the first failure inside a worker loop is kept and rethrown by later
 * schedule and close calls. close stops new work, makes every queued task due, then shuts the pool
 * down.
 */
package com.elveria.platform.common;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class NotifyScheduledExecutorServiceImpl implements NotifyScheduledExecutorService {
  private final String name;
  private final int corePoolSize;
  private ExecutorService executorService;
  /**
   * Ordered by FutureTask.compareTo: earliest trigger time first, then creation order.
   */
  private BlockingQueue<FutureTask<?>> taskQueue;
  /**
   * Holds only the first worker failure.
   */
  private AtomicReference<IOException> exception;
  /**
   * Gives each task a unique, increasing number that breaks ties between equal trigger times.
   */
  private AtomicLong sequencer;
  private ReentrantLock lock;
  private Condition condition;
  private volatile boolean isStopped;

  public NotifyScheduledExecutorServiceImpl(String name, int corePoolSize) {
    this.name = name;
    this.corePoolSize = corePoolSize;

    init();
  }

  public synchronized void init() {
    executorService =
        Executors.newFixedThreadPool(
            corePoolSize,
            new ThreadFactoryBuilder()
                .setNameFormat(name + "-notifyScheduledPool-%d")
                .setDaemon(true)
                .build());
    taskQueue = new PriorityBlockingQueue<>();
    lock = new ReentrantLock();
    condition = lock.newCondition();
    exception = new AtomicReference<>();
    sequencer = new AtomicLong();

    for (int i = 0; i < corePoolSize; i++) {
      executorService.execute(
          () -> {
            while (!Thread.currentThread().isInterrupted()) {
              try {
                // The 500 ms timeout lets an idle worker see isStopped at least every half second.
                FutureTask<?> task = taskQueue.poll(500, TimeUnit.MILLISECONDS);
                // A worker leaves only when stopped and the poll came back empty, so tasks still
                // queued at close keep being run.
                if (task != null || !isStopped) {
                  if (task != null) {
                    long delay = task.getDelay(TimeUnit.NANOSECONDS);
                    // A task not yet due goes back on the queue for any worker, and this worker
                    // sleeps up to the remaining delay unless signalled, e.g. 3 s left means up to
                    // 3 s asleep.
                    if (delay > 0) {
                      taskQueue.offer(task);
                      waitLock(delay);
                    } else {
                      task.call();
                      notifyLock();
                    }
                  }
                } else {
                  return;
                }
              } catch (InterruptedException ite) {
                // Restoring the flag ends the loop; this is how shutdownNow's interrupts stop the
                // workers.
                Thread.currentThread().interrupt();
              } catch (Throwable t) {
                IOException ioe;
                if (t instanceof IOException) {
                  ioe = (IOException) t;
                } else {
                  ioe = new IOException(t);
                }
                exception.compareAndSet(null, ioe);
              }
            }
          });
    }
  }

  @Override
  public synchronized void close(long wait_time_ms) throws IOException {
    // Set first so new schedule calls are rejected while queued tasks drain.
    isStopped = true;
    // Makes every queued task due at once, so workers run the tasks rather than wait out their
    // delays.
    notifyAllScheduledTask();
    try {
      if (executorService != null) {
        executorService.shutdown();
        boolean closed = executorService.awaitTermination(wait_time_ms, TimeUnit.MILLISECONDS);
        // Workers still busy after wait_time_ms are interrupted; shutdown errors are ignored so
        // the stored failure can still be reported.
        if (!closed) {
          executorService.shutdownNow();
        }
      }
    } catch (Throwable e) {
    }
    validException();
  }

  private void waitLock(long delay) throws IOException {
    lock.lock();
    try {
      condition.await(delay, TimeUnit.NANOSECONDS);
    } catch (InterruptedException ite) {
      throw new IOException(ite);
    } finally {
      lock.unlock();
    }
  }

  private void notifyLock() {
    lock.lock();
    try {
      condition.signalAll();
    } finally {
      lock.unlock();
    }
  }

  private void validStopped() throws IOException {
    if (isStopped) {
      throw new IOException(
          String.format("ScheduledExecutorService-%s has already stopped.", name));
    }
  }

  private void validException() throws IOException {
    // 抛出最初遇到的异常
    if (exception.get() != null) {
      throw exception.get();
    }
  }

  @Override
  public void schedule(Runnable command, long delay, TimeUnit unit) throws IOException {
    validStopped();
    validException();

    long nanoTime = triggerTime(delay, unit);
    FutureTask<?> futureTask =
        new FutureTask<>(
            nanoTime,
            () -> {
              command.run();
              return null;
            });
    try {
      taskQueue.put(futureTask);
    } catch (InterruptedException ite) {
      throw new IOException(ite);
    }
    // Wakes waiting workers so a task due sooner than the one they wait on is not held back.
    notifyLock();
  }

  @Override
  public <T> Future<T> schedule(Callable<T> callable, long delay, TimeUnit unit) throws IOException {
    validStopped();
    validException();

    long nanoTime = triggerTime(delay, unit);
    FutureTask<T> futureTask = new FutureTask<>(nanoTime, callable);
    try {
      taskQueue.put(futureTask);
    } catch (InterruptedException ite) {
      throw new IOException(ite);
    }
    notifyLock();

    return futureTask.getFuture();
  }

  private long now() {
    return System.nanoTime();
  }

  private long triggerTime(long delay, TimeUnit unit) {
    // Negative delays count as zero, so such tasks are due at once.
    return triggerTime(unit.toNanos((delay < 0) ? 0 : delay));
  }

  private long triggerTime(long delay) {
    // Delays under Long.MAX_VALUE >> 1 nanoseconds are added directly; larger ones pass through
    // overflowFree first.
    return now() + ((delay < (Long.MAX_VALUE >> 1)) ? delay : overflowFree(delay));
  }

  private long overflowFree(long delay) {
    FutureTask<?> futureTask = taskQueue.peek();
    if (futureTask != null) {
      long headDelay = futureTask.getDelay(TimeUnit.NANOSECONDS);
      // Caps the delay so its distance from an overdue head stays within long range and
      // compareTo's subtraction keeps the right sign, e.g. headDelay -5 with delay Long.MAX_VALUE
      // - 2 overflows, so delay becomes Long.MAX_VALUE - 5.
      if (headDelay < 0 && (delay - headDelay < 0)) {
        delay = Long.MAX_VALUE + headDelay;
      }
    }
    return delay;
  }

  @Override
  public void notifyAllScheduledTask() {
    Iterator<FutureTask<?>> iterator = taskQueue.iterator();

    while (iterator.hasNext()) {
      FutureTask<?> futureTask = iterator.next();
      futureTask.setNextRunImmediately();
    }

    notifyLock();
  }

  private class FutureTask<R> implements Delayed {
    private final long sequenceNumber;
    private final long time;
    private final CompletableFuture<R> future;
    private final Callable<R> callable;
    private volatile boolean notify;

    public FutureTask(long ns, Callable<R> callable) {
      this.time = ns;
      this.callable = callable;
      this.future = new CompletableFuture<>();
      this.sequenceNumber = sequencer.getAndIncrement();
    }

    @Override
    public long getDelay(TimeUnit unit) {
      // Once flagged, the task reports itself due whatever its trigger time; queue order is
      // unchanged since compareTo reads time, not this flag.
      if (notify) {
        return 0;
      }
      return unit.convert(time - now(), TimeUnit.NANOSECONDS);
    }

    public void setNextRunImmediately() {
      notify = true;
    }

    public Future<R> getFuture() {
      return future;
    }

    public void call() {
      try {
        R r = callable.call();
        future.complete(r);
      } catch (Throwable t) {
        future.completeExceptionally(t);
      }
    }

    @Override
    public int compareTo(Delayed other) {
      if (other == this) {
        return 0;
      }
      if (other instanceof FutureTask) {
        FutureTask<?> x = (FutureTask) other;
        // Subtracting instead of comparing directly keeps order right across nanoTime wraparound
        // while times lie within Long.MAX_VALUE of each other; equal times fall back to sequence,
        // giving FIFO order.
        long diff = time - x.time;
        if (diff < 0) {
          return -1;
        } else if (diff > 0) {
          return 1;
        } else if (sequenceNumber < x.sequenceNumber) {
          return -1;
        } else {
          return 1;
        }
      }
      long diff = getDelay(TimeUnit.NANOSECONDS) - other.getDelay(TimeUnit.NANOSECONDS);
      return (diff < 0) ? -1 : (diff > 0) ? 1 : 0;
    }
  }
}
