package app.net.config;

import com.google.gson.annotations.SerializedName;

import base.FileChange;

/**
 * The Receipt Settings of a shop.
 */
public class ReceiptSetting {

    /**
     * Primitive fields are 0 or false when absent from the JSON, while footer, watermark and
     * logoData stay null.
     */
    @SerializedName("dirty")
    public boolean dirty;

    /**
     * The footer text of the receipt.
     */
    @SerializedName("footer")
    public String footer;

    /**
     * The localized texts of the watermark
     */
    @SerializedName("watermark")
    public LocalizedTexts watermark;

    /**
     * The version of the logo.
     */
    @SerializedName("logo_version")
    public long logoVersion;

    /**
     * The logo data.
     */
    @SerializedName("logo_data")
    public FileChange logoData;

    /**
     * The purpose of the logo image.
     */
    @SerializedName("image_purpose")
    public int imagePurpose;

    /**
     * The time of the last update of the receipt.
     */
    @SerializedName("upd_time")
    public long updTime;
}
