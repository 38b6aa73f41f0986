/*
 * Assigns LogoutTask's package-private sessionStore, which its constructor leaves unset.
 */
package com.ixtefen.android.ocha.domain.interactor.login;

import app.push.token.RemoveTokenTask;

public final class LogoutTaskInjector {
    public static void injectSessionStore(LogoutTask target, RemoveTokenTask value) {
        target.sessionStore = value;
    }
}
