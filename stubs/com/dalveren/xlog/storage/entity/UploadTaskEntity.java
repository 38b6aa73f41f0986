package com.dalveren.xlog.storage.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the xlog SDK's upload task record: which logs to send (time range and level) for
 * one server config, its priority, and its stored state and count. Equal when the config id is.
 */
public class UploadTaskEntity {
    @SerializedName("config_id")
    private int configId;
    @SerializedName("priority")
    private int priority;
    @SerializedName("log_level")
    private int logLevel;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    private int status;
    private int times;

    /** As the server sends it: a new task, uploading, none of it sent yet. */
    private UploadTaskEntity() {
        status = com.dalveren.xlog.upload.TaskStatus.UPLOADING.getValue();
    }

    public UploadTaskEntity(int configId, int priority, int logLevel, long startTime, long endTime, int status, int times) {
        this.configId = configId;
        this.priority = priority;
        this.logLevel = logLevel;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.times = times;
    }

    public int getConfigId() {
        return configId;
    }

    public int getPriority() {
        return priority;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTimes() {
        return times;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UploadTaskEntity && ((UploadTaskEntity) o).configId == configId;
    }

    @Override
    public int hashCode() {
        return configId;
    }
}
