package com.ixtefen.android.ocha.framework.service.login;

/**
 * login_mode of a login request: a login typed by the user, or the app signing in again with its
 * saved token.
 */
public enum LoginMode {
    LOGIN_NORMAL(0),
    LOGIN_RECONNECT_AUTO(1);

    private final int intValue;

    LoginMode(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
