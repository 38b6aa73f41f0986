package com.ixtefen.android.ocha.domain.interactor.login.model;

/**
 * Body of the app version check: the client type, its version code and the caller's data.
 */
public class VersionCheckRequest extends ClientEnvironment {
    public VersionCheckRequest(int clientType, int clientVersion, String token) {
        super(clientType, clientVersion, token);
    }
}
