/*
 * Runs one log upload job described by an UploadTaskEntity. On run it stores the entity in the
 * repository and applies the entity's log level and time range. It then zips the cropped log
 * directory and sends the zip in 256 KiB chunks, one request after another. Each successful chunk
 * saves the next chunk index under the config id, so a later run resumes from there, and the
 * upload id returned by the server is sent with the next chunk. When the server reports finish,
 * the download id and URL are reported, the record is marked SUCCESS and the zip is deleted. Steps
 * and failures are reported as trace calls with numeric action codes, and the optional listener
 * receives the final success or failure.
 */
package logupload2;

import android.text.TextUtils;

import com.dalveren.xlog.LogHelper;
import com.dalveren.xlog.MLog;
import com.dalveren.xlog.interfaces.ResponseListener;
import com.dalveren.xlog.storage.entity.UploadObject;
import com.dalveren.xlog.storage.entity.UploadTaskEntity;
import com.dalveren.xlog.upload.TaskPriority;
import com.dalveren.xlog.upload.TaskStatus;
import com.tencent.mars.xlog.Log;

import java.io.File;

import util.LogFileUtils;
import api.LogUploadApi;
import xlog2.UploadTaskRepository;

public class LogUploadTask extends PrioritizedTask {
    private final UploadTaskEntity entity;
    /**
     * May be null; every callback to it is guarded.
     */
    private final ResponseListener listener;
    /**
     * Set by startUpload once the zip destination is known; until then deleteZipLogFile does
     * nothing.
     */
    private String zipLogPath;
    private final UploadTaskRepository waitList;
    /**
     * Starts at 0 and is replaced by the id in each chunk response, so every later chunk request
     * carries the server's id.
     */
    private int uploadId;
    /**
     * Loaded from the repository at the start of each chunk and pre-incremented on success, so it
     * always holds the index being sent or the next one.
     */
    private int chunkIndex;

    private static final String TAG = "LogUploadTask";
    /**
     * 262144 bytes; it sets both the chunk count and each chunk's byte offset.
     */
    private static final int CHUNK_SIZE = 256 * 1024;

    /**
     * Without a listener, the upload's outcome is visible only through logs, traces and the
     * repository status.
     */
    public LogUploadTask(UploadTaskEntity entity) {
        this(entity, null);
    }

    public LogUploadTask(UploadTaskEntity entity,ResponseListener listener){
        this.entity=entity;
        this.listener=listener;
        // The entity's integer priority is mapped onto TaskPriority here, so the queue order is
        // fixed from construction.
        applyPriority(entity.getPriority());
        waitList=UploadTaskRepository.getInstance(LogHelper.getInstance().getApplication());
    }

    @Override
    public String getTaskId() {
        return String.valueOf(entity.getConfigId());
    }

    /**
     * Tasks are equal when their entities are equal, so TaskQueue.enqueue rejects a second task
     * for an equal entity that is still queued.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LogUploadTask that = (LogUploadTask) o;
        return entity.equals(that.entity);
    }

    @Override
    public int hashCode() {
        return entity.hashCode();
    }

    @Override
    public void run() {
        MLog.i(TAG, "start to run uploadTask: " + entity.getConfigId() + " , " + getTaskPriority() + " , " + getTaskOrder());
        // The record must exist before uploading, because uploadChunk reads and writes the chunk
        // index through the repository by config id.
        waitList.insertTask(entity);
        // Log level and range are applied first, then the crop directory is read and zipped.
        configureLogging();
        startUpload();
    }

    public UploadTaskEntity getEntity() {
        return entity;
    }

    /**
     * Trace calls run in the background; their result is only logged and never changes the upload
     * flow.
     */
    private void addTraceLog(int action, String error) {
        int configId = entity.getConfigId();
        LogUploadApi.getInstance().addTrace(configId, action, error, new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                MLog.i(TAG, "addTraceLog successful");
            }

            @Override
            public void onFailure(Object response) {
                MLog.e(TAG, "addTraceLog Failed: " + response.toString());
            }
        });
    }

    private void deleteZipLogFile() {
        if (TextUtils.isEmpty(zipLogPath)) {
            MLog.e(TAG, "deleteZipLogFile zip log path empty");
            return;
        }
        File file = new File(zipLogPath);
        // The result of delete is ignored.
        if (file.exists()) {
            file.delete();
        }
    }

    private void uploadLogInfo(int downloadID, String downloadURL) {
        LogUploadApi.getInstance().uploadInfo(entity.getConfigId(), downloadID, downloadURL, new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                MLog.i(TAG, "uploadLogInfo successful");
                waitList.updateTaskStatus(entity.getConfigId(), TaskStatus.SUCCESS.getValue());
                // Uses equality, so successful records are cleared only when the count is exactly
                // 10 at this moment.
                if (waitList.countTasksByStatus(TaskStatus.SUCCESS.getValue()) == 10) {
                    waitList.deleteTasksByStatus(TaskStatus.SUCCESS.getValue());
                }
                deleteZipLogFile();
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Object response) {
                MLog.e(TAG, "uploadLogInfo fail");
                deleteZipLogFile();
                // Removes every record in UPLOADING status, not only this task's, which also drops
                // any saved chunk index.
                waitList.deleteTasksByStatus(TaskStatus.UPLOADING.getValue());
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        });
    }

    private void configureLogging() {
        Log.setLogLevel(entity.getLogLevel());
        LogFileUtils.setLogRange(entity.getStartTime(), entity.getEndTime());
    }

    /**
     * Any value other than HIGH's or LOW's, including unknown ones, falls back to COMMON.
     */
    private void applyPriority(int priority) {
        if (TaskPriority.HIGH.getValue() == priority) {
            setTaskPriority(TaskPriority.HIGH);
        } else if (TaskPriority.LOW.getValue() == priority) {
            setTaskPriority(TaskPriority.LOW);
        } else {
            setTaskPriority(TaskPriority.COMMON);
        }
    }

    private void startUpload() {
        final String logPath = LogHelper.getInstance().getCropLogDir();
        File logFile = new File(logPath);
        // A missing crop directory ends the run with only a trace; the listener is not called and
        // the record stays.
        if (!logFile.exists()) {
            MLog.i(TAG, "crop log not exist");
            addTraceLog(3, "crop log path not exist");
            return;
        }

        // The zip path depends on the entity's start and end times.
        zipLogPath = LogHelper.getInstance().getCropLogZipDir(entity.getStartTime(), entity.getEndTime());
        MLog.i(TAG, "zip log path: " + zipLogPath);

        LogFileUtils.zipLogs(logPath, zipLogPath);

        File zipLogFile = new File(zipLogPath);
        if (!zipLogFile.exists()) {
            MLog.i(TAG, "zip log path not exist");
            addTraceLog(3, "zip log path not exist");
            return;
        }

        // The raw crop directory is deleted only after the zip exists, so a later run with the
        // same record relies on the zip alone.
        LogFileUtils.deleteDir(logFile);
        addTraceLog(4, "begin upload file");

        long fileLength = zipLogFile.length();
        // An empty zip ends the run with a trace; the listener is not called.
        if (fileLength == 0) {
            addTraceLog(3, "chunk null or chunk length 0");
            MLog.i(TAG, "file size is 0");
        } else {
            MLog.i(TAG, "file size: " + fileLength);
            // Ceiling division. For 600000 bytes: 600000 / 262144 = 2 with remainder 75712, so the
            // count becomes 3.
            int chunkCount = (int) (fileLength / CHUNK_SIZE);
            int lastChunkSize = (int) (fileLength % CHUNK_SIZE);
            if (lastChunkSize != 0) {
                chunkCount += 1;
            }
            uploadChunk(zipLogFile, chunkCount, CHUNK_SIZE);
        }
    }

    private void uploadChunk(final File logFile, final int chunkCount, final int chunkSize) {
        // Resumes at the stored chunk index. A fresh record starts at 0.
        chunkIndex = waitList.getTaskTimes(entity.getConfigId());

        // The byte offset is chunkIndex * chunkSize; index 2 reads from byte 524288.
        MLog.i(TAG, "startUploadChunk chunkIndex-- " + chunkIndex);
        byte[] chunk = LogFileUtils.readChunk(chunkIndex * chunkSize, logFile, chunkSize);
        // An unreadable or empty chunk removes every UPLOADING record, so the next attempt starts
        // again from index 0.
        if (chunk == null || chunk.length == 0) {
            MLog.e(TAG, "chunk null or chunk length 0");
            addTraceLog(3, "chunk null or chunk length 0");
            waitList.deleteTasksByStatus(TaskStatus.UPLOADING.getValue());
            return;
        }

        LogUploadApi.getInstance().uploadChunk(uploadId, logFile, chunk, chunkIndex, chunkCount,
                new ResponseListener<UploadObject>() {
                    @Override
                    public void onSuccess(UploadObject response) {
                        uploadId = response.getUploadID();
                        // The next index is saved before the next request, so a crash between
                        // chunks resumes after the last acknowledged chunk.
                        waitList.updateTaskField(entity.getConfigId(), ++chunkIndex);

                        // The loop ends when the server reports finish, not when chunkCount is
                        // reached; chunkCount is only passed along to the API.
                        if (response.isFinish()) {
                            MLog.i(TAG, "upload file finish!!!");
                            uploadLogInfo(response.getUploadID(), response.getUrl());
                        } else {
                            // Recursion re-reads the index it just stored, so the repository value
                            // and the field stay in step.
                            uploadChunk(logFile, chunkCount, chunkSize);
                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        MLog.e(TAG, "upload chunk failed");
                        if (listener != null) {
                            listener.onFailure(response);
                        }
                    }
                });
    }
}
