/*
 * Writes the given task directly into the presenter's checkSettingTask field, replacing any
 * earlier value.
 */
package app.task.assign;

import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask;

public final class TaskAssigner {
    public static void assignTask(NetworkCheckPresenter presenter, CurrentHostInfoTask task) {
        presenter.checkSettingTask = task;
    }
}
