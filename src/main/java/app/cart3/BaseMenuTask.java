/*
 * Base for configured tasks that work on one shared GridState, handed in at construction and kept
 * in a protected field that subclasses read and replace.
 */
package app.cart3;

import app.event.EventBus;
import app.grid.model.GridState;
import app.task.ConfiguredTask;
import executor.SchedulerProvider;

import java.util.concurrent.Executor;

public abstract class BaseMenuTask<T> extends ConfiguredTask<T> {
  protected GridState menuData;

  protected GridState getMenuData() {
    return menuData;
  }

  public BaseMenuTask(GridState menuData, EventBus eventBus, Executor executor,
      SchedulerProvider schedulerProvider) {
    super(eventBus, executor, schedulerProvider);
    this.menuData = menuData;
  }
}
