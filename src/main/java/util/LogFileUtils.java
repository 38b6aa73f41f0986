package util;

import com.dalveren.xlog.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File work for the xlog upload: copying the log files of a time range into the crop directory,
 * zipping it, and reading the zip back in chunks.
 */
public final class LogFileUtils {
    private LogFileUtils() {
    }

    /** Copies each log file written within [startTime, endTime] (by its last change) into the crop directory. */
    public static void setLogRange(long startTime, long endTime) {
        File crop = new File(LogHelper.getInstance().getCropLogDir());
        File[] logs = new File(LogHelper.getInstance().getLogDir()).listFiles();
        if (logs == null) {
            return;
        }
        for (File log : logs) {
            long modified = log.lastModified();
            // A day file may begin before the range; it counts when it was still written to in it.
            if (modified >= startTime && modified - 24L * 3600 * 1000 <= endTime) {
                try {
                    crop.mkdirs();
                    Files.copy(log.toPath(), new File(crop, log.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    android.util.Log.e("LogFileUtils", "copy failed: " + log, e);
                }
            }
        }
    }

    public static void zipLogs(String dir, String zipPath) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        } catch (IOException e) {
            new File(zipPath).delete();
        }
    }

    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteDir(files[i]);
        }
        dir.delete();
    }

    /** Up to size bytes from offset; empty at or past the end, null when the file can't be read. */
    public static byte[] readChunk(int offset, File file, int size) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            int length = (int) Math.max(0, Math.min(size, in.length() - offset));
            byte[] chunk = new byte[length];
            in.seek(offset);
            in.readFully(chunk);
            return chunk;
        } catch (IOException e) {
            return null;
        }
    }
}
