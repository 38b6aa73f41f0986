/*
 * Runs tasks on a single worker thread named ui_opt_0, ui_opt_1 and so on. Null tasks are rejected
 * with IllegalArgumentException before they reach the pool.
 */
package app.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import executor.UiTaskExecutor;

public class UiExecutor implements UiTaskExecutor {
  private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
  private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
  private final ThreadFactory threadFactory = new UiThreadFactory();
  /**
   * Core and maximum are both one thread, so queued tasks run one at a time, in the order they
   * were submitted.
   */
  private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, keepAliveUnit, workQueue, threadFactory);

  @Override
  public void execute(Runnable runnable) {
    if (runnable == null) {
      throw new IllegalArgumentException("Runnable to execute cannot be null");
    }
    executor.execute(runnable);
  }

  private static class UiThreadFactory implements ThreadFactory {
    private int counter = 0;

    @Override
    public Thread newThread(Runnable runnable) {
      return new Thread(runnable, "ui_opt_" + counter++);
    }
  }
}
