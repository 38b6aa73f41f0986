package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

/**
 * A value before and after a change, as printed on a kitchen ticket.
 */
public class LabelPair {
    @SerializedName("before")
    public final String before;

    @SerializedName("after")
    public final String after;

    public LabelPair(String before, String after) {
        this.before = before;
        this.after = after;
    }
}
