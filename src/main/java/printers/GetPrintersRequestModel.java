package printers;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the shop's printers changed after the printer version the app holds.
 */
public class GetPrintersRequestModel {
    @SerializedName("printer_version")
    public long version;

    public GetPrintersRequestModel(long version) {
        this.version = version;
    }
}
