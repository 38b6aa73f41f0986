/*
 * Gson-mapped API reply carrying a support status code, a last support day and a list of newer
 * releases, each read as a VersionRelease.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import base.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppVersionInfo extends ApiResponse implements Serializable {
    @SerializedName("last_support_day")
    public long lastSupportDay;

    @SerializedName("support_status")
    public int supportStatus;

    @SerializedName("newer_releases")
    public List<VersionRelease> versionArray;
}
