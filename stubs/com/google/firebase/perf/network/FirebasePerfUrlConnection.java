package com.google.firebase.perf.network;

import java.net.URLConnection;

/** Stand-in for Firebase Performance's URL connection wrapper: no performance service here, so the connection is handed back as it is. */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
