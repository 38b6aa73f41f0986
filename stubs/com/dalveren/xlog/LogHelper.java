package com.dalveren.xlog;

import android.app.Application;

import com.dalveren.xlog.enums.LogLevel;
import com.dalveren.xlog.interfaces.DomainProvider;
import com.dalveren.xlog.interfaces.LogHandler;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Stand-in for the xlog SDK's entry point. init opens the log files under files/xlog/log (deleting
 * those older than the alive time), tells the handler, then asks the log server for upload tasks
 * (GET domain + "/xlog/v1/tasks") on a background thread and hands each to the handler.
 */
public final class LogHelper {
    private static final LogHelper INSTANCE = new LogHelper();
    private Application application;
    private File root;

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public Builder create(Application application) {
        return new Builder(application);
    }

    public Application getApplication() {
        return application;
    }

    public String getLogDir() {
        return new File(root, "log").getPath();
    }

    public String getCropLogDir() {
        return new File(root, "crop").getPath();
    }

    public String getCropLogZipDir(long startTime, long endTime) {
        return new File(root, "crop_" + startTime + "_" + endTime + ".zip").getPath();
    }

    public final class Builder {
        private final Application app;
        private boolean console;
        private LogLevel level = LogLevel.LEVEL_INFO;
        private long maxAliveSeconds;
        private String prefix = "xlog";
        private DomainProvider domainProvider;
        private LogHandler handler;

        Builder(Application app) {
            this.app = app;
        }

        public Builder consoleLogOpen(boolean open) {
            console = open;
            return this;
        }

        public Builder logLevel(LogLevel logLevel) {
            level = logLevel;
            return this;
        }

        public Builder maxAliveTime(int seconds) {
            maxAliveSeconds = seconds;
            return this;
        }

        public Builder namePrefix(String namePrefix) {
            prefix = namePrefix;
            return this;
        }

        public Builder debugMode(boolean debug) {
            return this;
        }

        public Builder domainProvider(DomainProvider provider) {
            domainProvider = provider;
            return this;
        }

        public Builder logHandler(LogHandler logHandler) {
            handler = logHandler;
            return this;
        }

        public void init() {
            application = app;
            root = new File(app.getFilesDir(), "xlog");
            File logDir = new File(getLogDir());
            File[] old = logDir.listFiles();
            long oldest = System.currentTimeMillis() - maxAliveSeconds * 1000;
            for (int i = 0; old != null && i < old.length; i++) {
                if (old[i].lastModified() < oldest) {
                    old[i].delete();
                }
            }
            MLog.console = console;
            Log.setLogLevel(level.getValue());
            Log.appenderOpen(logDir.getPath(), prefix);
            if (handler != null) {
                handler.onInit(app, level.getValue());
                new Thread(this::fetchTasks, "xlog-tasks").start();
            }
        }

        private void fetchTasks() {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(domainProvider.getDomain() + "/xlog/v1/tasks").openConnection();
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    TaskList list = new Gson().fromJson(reader, TaskList.class);
                    for (int i = 0; list != null && list.tasks != null && i < list.tasks.size(); i++) {
                        handler.onUploadTask(list.tasks.get(i));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                MLog.e("LogHelper", "fetch upload tasks failed: " + e);
            }
        }
    }

    private static final class TaskList {
        @SerializedName("tasks")
        List<UploadTaskEntity> tasks;
    }
}
