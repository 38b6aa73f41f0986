/*
 * Supplies UI executors. getInstance returns one lazily created provider through the holder class.
 * get and createExecutor build a new UiExecutor, with its own thread, on each call.
 */
package app.executor;

import app.di.Provider;

public final class UiExecutorProvider implements Provider {
  public static UiExecutorProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static UiExecutor createExecutor() {
    return new UiExecutor();
  }

  @Override
  public UiExecutor get() {
    return createExecutor();
  }

  private static final class Holder {
    private static final UiExecutorProvider INSTANCE = new UiExecutorProvider();
  }
}
