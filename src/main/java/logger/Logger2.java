package logger;

import android.app.Application;

import com.ixtefen.android.ocha.framework.monitor.FileLogger;

import app.order2.Logger3;

/**
 * The logging facade under the name the app start and the push commands use; init starts the
 * file log.
 */
public class Logger2 extends Logger3 {
    public static void init(Application application) {
        FileLogger.Companion.init(application);
    }
}
