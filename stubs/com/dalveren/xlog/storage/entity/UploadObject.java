package com.dalveren.xlog.storage.entity;

import com.google.gson.annotations.SerializedName;

/** Stand-in for the xlog SDK's chunk upload reply: the upload's id, whether the file is complete, and its URL once it is. */
public class UploadObject {
    @SerializedName("upload_id")
    private int uploadId;
    @SerializedName("finish")
    private boolean finish;
    @SerializedName("url")
    private String url;

    public int getUploadID() {
        return uploadId;
    }

    public boolean isFinish() {
        return finish;
    }

    public String getUrl() {
        return url;
    }
}
