/*
 * Gson-mapped release entry with a release date, version number and changelog text, plus support
 * fields that isSupported checks against the current time.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import com.google.gson.annotations.SerializedName;
import app.order2.TimeUtils;

import java.io.Serializable;

public class VersionRelease implements Serializable {
    @SerializedName("release_date")
    public long releaseDate;

    @SerializedName("version_number")
    public int versionNumber;
    @SerializedName("changelog")
    public String changeLog = "";

    @SerializedName("changelog_language")
    public String language;

    /**
     * These two fields have no SerializedName, so Gson reads them under their own field names.
     */
    public long lastSupportDay;
    public int supportStatus;


    /**
     * Status 3 returns true at once; any status other than 3 and the timed case of 2 returns
     * false.
     */
    public boolean isSupported() {
        if (supportStatus == 3) {
            return true;
        }

        // status 2 counts only once the last support day has passed
        if (supportStatus == 2 && TimeUtils.currentTime() > lastSupportDay) {
            return true;
        }

        return false;
    }
}
