/*
 * Gson model of one receipt line that sorts by its ordering field.
 */
package app.net.config;

import com.ixtefen.android.ocha.domain.interactor.printer.model.PrinterFeatureTranslation;
import com.google.gson.annotations.SerializedName;

public class ReceiptLine implements Comparable<ReceiptLine> {

    @SerializedName("id")
    public long id;

    @SerializedName("ordering")
    public int ordering;

    @SerializedName("text")
    public String text;

    @SerializedName("text_data")
    public PrinterFeatureTranslation textData;

    @Override
    public int compareTo(ReceiptLine another) {
        // Subtraction compare: ordering 2 against 5 gives -3, so the lower ordering sorts first.
        return this.ordering - another.ordering;
    }
}
