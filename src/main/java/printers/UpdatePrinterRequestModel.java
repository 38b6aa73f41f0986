package printers;

import com.google.gson.annotations.SerializedName;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.List;

/**
 * The printers to add or change on the server, by client id.
 */
public class UpdatePrinterRequestModel {
    @SerializedName("printers")
    public List<Printer> printers;

    public UpdatePrinterRequestModel(List<Printer> printers) {
        this.printers = printers;
    }
}
