package printers;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.List;

import base.ApiResponse;

/**
 * The shop's printers changed after the version asked for, and the printer version to keep.
 */
public class GetPrintersResponseModel extends ApiResponse {
    @SerializedName("printers")
    public List<Printer> printers;

    @SerializedName("printer_version")
    public long version;
}
