package app.sync2;

import app.monitor.CashMonitor;
import app.monitor.StatusMonitor;
import app.order2.Logger3;
import app.task.RxTask;

import executor.BackgroundExecutor;
import executor.SchedulerProvider;

import rx.Observable;
import rx.functions.Func1;

public class BackgroundSyncTask extends RxTask<Object> {
  private CashMonitor firstSyncSource;

  private StatusMonitor secondSyncSource;

  public BackgroundSyncTask(BackgroundExecutor executor, SchedulerProvider schedulerProvider,
      CashMonitor firstSyncSource, StatusMonitor secondSyncSource) {
    super(executor, schedulerProvider);
    this.firstSyncSource = firstSyncSource;
    this.secondSyncSource = secondSyncSource;
  }

  @Override
  protected Observable<Object> createTask() {
    // Combines both monitor tasks. The callback passed to map only logs a line and always returns
    // null, so downstream values carry no payload.
    return Observable.merge(firstSyncSource.createTask(), secondSyncSource.createTask())
        .map(new Func1<Object, Object>() {
          @Override
          public Object call(final Object o) {
            Logger3.info("BackGroundJob success did some task...");
            return null;
          }
        });
  }
}
