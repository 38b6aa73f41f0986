/*
 * Supplies IO executors. getInstance returns one lazily created provider through the holder class.
 * get and createExecutor build a new IoExecutor, with its own pool, on each call.
 */
package app.executor;

import app.di.Provider;

public final class IoExecutorProvider implements Provider {
  public static IoExecutorProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static IoExecutor createExecutor() {
    return new IoExecutor();
  }

  @Override
  public IoExecutor get() {
    return createExecutor();
  }

  private static final class Holder {
    private static final IoExecutorProvider INSTANCE = new IoExecutorProvider();
  }
}
