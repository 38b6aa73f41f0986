package com.ixtefen.android.ocha.framework.utils.gcache.exception;

/**
 * Thrown by the key-value cache when the cache file is held by another writer.
 */
public class FileLockedException extends Exception {
    public FileLockedException(String message) {
        super(message);
    }
}
