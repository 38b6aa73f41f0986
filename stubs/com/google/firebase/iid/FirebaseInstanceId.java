package com.google.firebase.iid;

/**
 * Stand-in for the push SDK's instance id: no push service runs here, so the token is the one the
 * run or test gives, none until then.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    private volatile String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
