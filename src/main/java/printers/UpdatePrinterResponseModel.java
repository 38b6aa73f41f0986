package printers;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.List;

import base.ApiResponse;

/**
 * The printers as the server now keeps them, and the printer version they changed at.
 */
public class UpdatePrinterResponseModel extends ApiResponse {
    @SerializedName("printers")
    public List<Printer> printers;

    @SerializedName("printer_version")
    public long version;
}
