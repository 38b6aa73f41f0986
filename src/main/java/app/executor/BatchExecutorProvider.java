/*
 * Supplies batch executors. getInstance returns one provider, created lazily through the holder
 * class. get and createExecutor build a new BatchExecutor, with its own pool, on every call.
 */
package app.executor;

import app.di.Provider;

public final class BatchExecutorProvider implements Provider {
  public static BatchExecutorProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static BatchExecutor createExecutor() {
    return new BatchExecutor();
  }

  @Override
  public BatchExecutor get() {
    return createExecutor();
  }

  private static final class Holder {
    private static final BatchExecutorProvider INSTANCE = new BatchExecutorProvider();
  }
}
