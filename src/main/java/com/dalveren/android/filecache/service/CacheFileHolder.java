package com.dalveren.android.filecache.service;

import java.io.File;

/**
 * CacheFileHolder is an interface to hold file cached
 */
public interface CacheFileHolder {
    /**
     * Get file instance for the cached file
     */
    File getFile();

    /**
     * Get the cached file path.
     */
    String getPath();
}
