package cache;

import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;

import java.io.IOException;

/**
 * The app's key-value cache: byte values under string keys, kept across restarts (login token,
 * credentials, version check, host info, settings snapshots, push token).
 */
public interface GCache {
    byte[] get(String key) throws DiskIoOnMainThreadException;

    void put(String key, byte[] value) throws DiskIoOnMainThreadException, IOException, InvalidKeyException, FileLockedException;

    void remove(String key);
}
