package com.ixtefen.android.ocha.framework.service.push;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of a cmd 514 push: the ids that changed, each with its count.
 */
public class ReplyIdsResponse {
    @SerializedName("items")
    public List<ReplyItem> items;

    public static class ReplyItem {
        @SerializedName("id")
        public int id;

        @SerializedName("count")
        public long count;
    }
}
