package com.ixtefen.android.ocha.framework.utils.gcache.exception;

/**
 * Thrown by the key-value cache when the key cannot name a cache entry.
 */
public class InvalidKeyException extends Exception {
    public InvalidKeyException(String message) {
        super(message);
    }
}
