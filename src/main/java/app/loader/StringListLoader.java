/*
 * RxTask whose work is a single fetch from a StringListSource: categories when the archived flag
 * is set and tags otherwise. The flag is read each time createTask runs, so set it before the task
 * builds its observable.
 */
package app.loader;

import app.source.StringListSource;
import app.task.RxTask;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import java.util.List;

import rx.Observable;

public class StringListLoader extends RxTask<List<String>> {
  private StringListSource dataSource;

  private boolean archived = false;

  protected StringListLoader(final StringListSource dataSource, BackgroundExecutor executor,
      SchedulerProvider schedulerProvider) {
    super(executor, schedulerProvider);
    this.dataSource = dataSource;
  }

  @Override
  protected Observable<List<String>> createTask() {
    if (archived) {
      return dataSource.fetchCategories();
    }
    return dataSource.fetchTags();
  }

  public void setArchived(boolean archived) {
    this.archived = archived;
  }
}
