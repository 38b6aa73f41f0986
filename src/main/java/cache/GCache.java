package cache;

/**
 * The app's key-value cache: byte values under string keys, kept across restarts (login token,
 * credentials, version check, host info, settings snapshots, push token).
 */
public interface GCache {
    byte[] get(String key);

    void put(String key, byte[] value);

    void remove(String key);
}
