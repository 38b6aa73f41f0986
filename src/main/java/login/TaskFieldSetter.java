package login;

import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask;

import com.ixtefen.android.ocha.domain.interactor.login.SessionMonitor;

/**
 * Static setters that assign the connect screen's presenter (ConnectHostPresenter) fields from outside; each call overwrites the field,
 * including with null.
 */
public final class TaskFieldSetter {
    public static void setSlaveTask(ConnectHostPresenter obj, SlaveConnectionTask field) {
        obj.slaveTask = field;
    }

    public static void setSessionData(ConnectHostPresenter obj, SessionMonitor field) {
        obj.sessionMonitoringTask = field;
    }

    public static void setLogoutTask(ConnectHostPresenter obj, LogoutTask field) {
        obj.logoutTask = field;
    }
}
