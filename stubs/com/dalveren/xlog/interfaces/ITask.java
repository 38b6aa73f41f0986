package com.dalveren.xlog.interfaces;

import com.dalveren.xlog.upload.TaskPriority;

/** Stand-in for the xlog SDK's upload task: runnable, ordered in the upload queue by priority and then by order. */
public interface ITask extends Runnable, Comparable<ITask> {
    String getTaskId();

    TaskPriority getTaskPriority();

    int getTaskOrder();

    void setTaskOrder(int order);
}
