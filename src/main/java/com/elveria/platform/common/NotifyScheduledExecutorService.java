package com.elveria.platform.common;

import com.elveria.platform.client.CloseableInternal;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A scheduler whose waiting tasks can be told to run at once instead of at their delay.
 */
public interface NotifyScheduledExecutorService extends CloseableInternal {

  void schedule(Runnable command, long delay, TimeUnit unit) throws IOException;

  <T> Future<T> schedule(Callable<T> callable, long delay, TimeUnit unit) throws IOException;

  /**
   * Makes every scheduled task that has not run yet run now.
   */
  void notifyAllScheduledTask();

  @Override
  void close(long wait_time_ms) throws IOException;
}
