package com.ixtefen.android.ocha.domain.interactor.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * The client's type, version code and token, sent as client_release with the config request.
 */
public class AppVersionUpdateFlags {
    @SerializedName("client_type")
    public int clientType;

    @SerializedName("client_version")
    public int clientVersion;

    @SerializedName("token")
    public String token;
}
