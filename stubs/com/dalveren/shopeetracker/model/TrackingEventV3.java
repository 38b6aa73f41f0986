package com.dalveren.shopeetracker.model;

import com.google.gson.annotations.SerializedName;

/** Stand-in for the tracker SDK's v3 event: its JSON type is "v3" and it carries one info. */
public class TrackingEventV3 {
    @SerializedName("type")
    public final String type = "v3";
    @SerializedName("info")
    public InfoV3 info;

    public TrackingEventV3(InfoV3 info) {
        this.info = info;
    }
}
