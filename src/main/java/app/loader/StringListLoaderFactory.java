/*
 * Static factory that builds a StringListLoader from its three dependencies, so callers in other
 * packages can reach its protected constructor.
 */
package app.loader;

import app.source.StringListSource;

import inject.Provider;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class StringListLoaderFactory {
  public static StringListLoader create(
      StringListSource dataSource,
      BackgroundExecutor executor,
      SchedulerProvider schedulerProvider) {
    return new StringListLoader(dataSource, executor, schedulerProvider);
  }
}
