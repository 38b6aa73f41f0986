package com.google.firebase.iid;

/**
 * Stand-in for the push SDK's instance id: no push service runs here, so there is no token.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
