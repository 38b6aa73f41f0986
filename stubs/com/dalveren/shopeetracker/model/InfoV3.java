package com.dalveren.shopeetracker.model;

import com.google.gson.annotations.SerializedName;

/** Stand-in for the tracker SDK's v3 event info: where the event happened, what was done, and its data. */
public class InfoV3 {
    @SerializedName("page_type")
    public String pageType;
    @SerializedName("page_section")
    public String pageSection;
    @SerializedName("target_type")
    public String targetType;
    @SerializedName("operation")
    public String operation;
    @SerializedName("position")
    public int position;
    @SerializedName("data")
    public Object data;

    public InfoV3(String pageType, String pageSection, String targetType, String operation, int position, Object data) {
        this.pageType = pageType;
        this.pageSection = pageSection;
        this.targetType = targetType;
        this.operation = operation;
        this.position = position;
        this.data = data;
    }
}
