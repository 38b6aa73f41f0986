package logger;

import android.app.Application;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.ixtefen.android.ocha.framework.monitor.FileLogger;

import app.order2.Logger3;

/**
 * The logging facade under the name the app start and the push commands use; init starts the
 * file log.
 */
public class Logger2 extends Logger3 {
    public static void init(Application application) {
        // The file log schedules its daily worker; WorkManager starts here if the start-up
        // provider has not started it yet (it starts once either way).
        AppInitializer.getInstance(application).initializeComponent(WorkManagerInitializer.class);
        FileLogger.Companion.init(application);
    }
}
