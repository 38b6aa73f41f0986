package login;

import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask;

import sessiondata.SessionData;

/**
 * Static setters that assign LoginTask fields from outside; each call overwrites the field,
 * including with null.
 */
public final class TaskFieldSetter {
    public static void setSlaveTask(LoginTask obj, SlaveConnectionTask field) {
        obj.slaveTask = field;
    }

    public static void setSessionData(LoginTask obj, SessionData field) {
        obj.sessionData = field;
    }

    public static void setLogoutTask(LoginTask obj, LogoutTask field) {
        obj.logoutTask = field;
    }
}
