package com.ixtefen.android.ocha.domain.interactor.login.model;

/**
 * AppVersionUpdateFlags filled from the environment indexes and the caller's token.
 */
public class ClientEnvironment extends AppVersionUpdateFlags {
    public ClientEnvironment(int clientType, int clientVersion, String token) {
        this.clientType = clientType;
        this.clientVersion = clientVersion;
        this.token = token;
    }
}
