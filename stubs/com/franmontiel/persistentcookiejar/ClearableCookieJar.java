package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * Stand-in for the PersistentCookieJar library (not served by a registry): a cookie jar that can
 * be emptied.
 */
public interface ClearableCookieJar extends CookieJar {
    void clearSession();

    void clear();
}
