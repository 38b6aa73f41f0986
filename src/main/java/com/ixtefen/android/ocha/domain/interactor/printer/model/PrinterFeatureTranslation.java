/*
 * Gson-mapped sync record holding a translated text, its English form and a feature category id.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class PrinterFeatureTranslation extends SyncEntity {

    @SerializedName("translation")
    public String translation;
    @SerializedName("en")
    public String en;
    @SerializedName("feature_category")
    int feature_category;
}
