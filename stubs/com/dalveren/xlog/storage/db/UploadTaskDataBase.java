package com.dalveren.xlog.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalveren.xlog.storage.entity.UploadTaskEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the xlog SDK's task database: one SQLite table of upload task records, keyed by
 * config id. insert keeps a record that is already there, with its progress.
 */
public final class UploadTaskDataBase extends SQLiteOpenHelper {
    private static UploadTaskDataBase instance;
    private final UploadTaskDao dao = new UploadTaskDao();

    private UploadTaskDataBase(Context context) {
        super(context, "xlog_upload_task.db", null, 1);
    }

    public static synchronized UploadTaskDataBase getInstance(Context context) {
        if (instance == null) {
            instance = new UploadTaskDataBase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE upload_task (config_id INTEGER PRIMARY KEY, priority INTEGER, log_level INTEGER,"
                + " start_time INTEGER, end_time INTEGER, status INTEGER, times INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public UploadTaskDao uploadTaskDao() {
        return dao;
    }

    public final class UploadTaskDao {
        public void insert(UploadTaskEntity entity) {
            ContentValues values = new ContentValues();
            values.put("config_id", entity.getConfigId());
            values.put("priority", entity.getPriority());
            values.put("log_level", entity.getLogLevel());
            values.put("start_time", entity.getStartTime());
            values.put("end_time", entity.getEndTime());
            values.put("status", entity.getStatus());
            values.put("times", entity.getTimes());
            getWritableDatabase().insertWithOnConflict("upload_task", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        public void deleteByStatus(int status) {
            getWritableDatabase().delete("upload_task", "status = ?", new String[]{String.valueOf(status)});
        }

        public List<UploadTaskEntity> getTasksByStatus(int status) {
            List<UploadTaskEntity> tasks = new ArrayList<>();
            try (Cursor c = getReadableDatabase().rawQuery("SELECT config_id, priority, log_level, start_time, end_time, status, times"
                    + " FROM upload_task WHERE status = ?", new String[]{String.valueOf(status)})) {
                while (c.moveToNext()) {
                    tasks.add(new UploadTaskEntity(c.getInt(0), c.getInt(1), c.getInt(2), c.getLong(3), c.getLong(4), c.getInt(5), c.getInt(6)));
                }
            }
            return tasks;
        }

        public int countByStatus(int status) {
            try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM upload_task WHERE status = ?",
                    new String[]{String.valueOf(status)})) {
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        }

        public int getTimes(int configId) {
            try (Cursor c = getReadableDatabase().rawQuery("SELECT times FROM upload_task WHERE config_id = ?",
                    new String[]{String.valueOf(configId)})) {
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        }

        public void updateStatus(int configId, int status) {
            update(configId, "status", status);
        }

        public void updateTimes(int configId, int times) {
            update(configId, "times", times);
        }

        private void update(int configId, String column, int value) {
            ContentValues values = new ContentValues();
            values.put(column, value);
            getWritableDatabase().update("upload_task", values, "config_id = ?", new String[]{String.valueOf(configId)});
        }
    }
}
