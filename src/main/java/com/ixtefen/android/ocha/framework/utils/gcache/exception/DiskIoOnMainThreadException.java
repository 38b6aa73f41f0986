package com.ixtefen.android.ocha.framework.utils.gcache.exception;

/**
 * Thrown by the key-value cache when a cache read or write was asked for on the main thread.
 */
public class DiskIoOnMainThreadException extends Exception {
    public DiskIoOnMainThreadException(String message) {
        super(message);
    }
}
