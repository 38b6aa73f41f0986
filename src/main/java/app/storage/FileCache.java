/*
 * Process-wide singleton that reads and writes whole files as byte arrays. Helper methods resolve
 * bare file names against the app cache directory. Every write goes through saveFileIfNeeded. It
 * rejects null input, honours the overwrite choice, creates a missing parent folder one level
 * deep, and then calls writeBytes. Failures are reported as null or false rather than thrown.
 * Stack traces are logged only when StorageConfig.debugEnabled is set.
 */
package app.storage;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileCache {

    private static volatile FileCache instance;

    final ExecutorService executor = Executors.newSingleThreadExecutor();
    final Context context;

    private FileCache(Context context) {

        // The application context is stored rather than the caller's context, so the long-lived
        // singleton does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static FileCache getInstance(Context context) {

        // Double-checked locking on a volatile field creates exactly one instance. The first
        // caller's context is used, and contexts passed later are ignored.
        if (instance == null) {

            synchronized (FileCache.class) {
                if (instance == null) {
                    instance = new FileCache(context);
                }
            }
        }
        return instance;
    }

    public byte[] readBytes(String path) {

        if (path == null) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;

        try {

            fis = new FileInputStream(file);

            // The file is read in 4096-byte chunks. A 10000-byte file is read as 4096, 4096 and
            // 1808 bytes, then read returns -1.
            byte[] buffer = new byte[4096];
            int size;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            while ((size = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, size);
            }

            // The stream is closed here and again in finally; closing an already closed
            // FileInputStream has no effect.
            fis.close();
            return bos.toByteArray();

        } catch (IOException e) {

            // An I/O failure returns null, the same as a missing file or null path, so callers
            // cannot tell these cases apart.
            return null;

        } finally {

            try {

                if (fis != null) {
                    fis.close();
                }

            } catch (IOException e) {

                if (StorageConfig.debugEnabled) {
                    Log.e(StorageConfig.logTag, e.toString(), e);
                }
            }
        }
    }

    public byte[] readFromCache(String fileName) {

        File dir = context.getCacheDir();
        return readBytes(new File(dir.getAbsolutePath() + File.separator + fileName).getAbsolutePath());
    }

    /**
     * @param filePath  the real disk path
     * @param data      byte array
     * @param overwrite if target file exists, overwrite or not
     */
    public boolean saveFileIfNeeded(String filePath, byte[] data, boolean overwrite, boolean append) {

        if (filePath == null || data == null) {
            // invalid params
            return false;
        }

        File file = new File(filePath);

        try {

            // When the file exists and overwrite is false, nothing is written. The append flag
            // only matters when the file is absent or overwrite is true.
            if (file.exists() && overwrite == false) {
                // the file exists and should not be overwritten

                return false;
            }

            // filePath must contain a parent directory. A bare name gives getParent() null, and
            // new File(null) throws a NullPointerException that is not caught here.
            File parent = new File(file.getParent());

            if (!parent.exists()) {

                // mkdir creates only the last missing level. If a higher folder is also missing,
                // it fails and the method returns false.
                if (!parent.mkdir()) {

                    return false;
                }
            }

            writeBytes(filePath, data, data.length, append);

            return true;

        } catch (IOException e) {

            if (StorageConfig.debugEnabled) {
                Log.e(StorageConfig.logTag, e.toString(), e);
            }
            return false;
        }
    }

    public boolean saveToCacheDir(String fileName, byte[] data, boolean overwrite, boolean append) {

        File dir = context.getCacheDir();
        // Despite its name, threadPath is just the file name resolved under the cache directory.
        String threadPath = new File(dir.getAbsolutePath() + File.separator + fileName).getAbsolutePath();
        return saveFileIfNeeded(threadPath, data, overwrite, append);
    }

    public boolean saveToCache(String fileName, byte[] data, boolean overwrite) {

        // saveToCache never appends, so with overwrite true it replaces the file's whole content.
        return saveToCacheDir(fileName, data, overwrite, false);

    }

    private void writeBytes(String path, byte[] array, int length, boolean append) throws IOException {

        // With append false the existing file is truncated before writing.
        FileOutputStream fos = new FileOutputStream(path, append);
        try {
            fos.write(array, 0, length);
            fos.flush();
        } finally {
            // The stream is closed even when write fails. The IOException still propagates to
            // saveFileIfNeeded, which turns it into false.
            fos.close();
        }
    }
}
