package com.ixtefen.android.ocha.framework.xlog

import android.content.Context
import com.dalveren.xlog.interfaces.LogHandler
import com.dalveren.xlog.storage.entity.UploadTaskEntity
import logupload2.LogUploadTask
import logupload2.WaitUploadList

/**
 * Joins xlog to the app's upload queue: at set-up the wait list starts watching for idle and
 * trim-memory moments, and each upload task that the server asks for waits there for its start.
 */
class XlogLogHandler : LogHandler {
    override fun onInit(context: Context, logLevel: Int) {
        WaitUploadList.getInstance().register(context, logLevel)
    }

    override fun onUploadTask(task: UploadTaskEntity) {
        WaitUploadList.getInstance().addTask(LogUploadTask(task))
        WaitUploadList.getInstance().wakeUpTasks()
    }
}
