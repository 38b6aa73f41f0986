package com.dalveren.xlog.interfaces;

import android.content.Context;

import com.dalveren.xlog.storage.entity.UploadTaskEntity;

/** Stand-in for the xlog SDK's app callback: told once at set-up, then handed each log upload task that the server asks for. */
public interface LogHandler {
    void onInit(Context context, int logLevel);

    void onUploadTask(UploadTaskEntity task);
}
