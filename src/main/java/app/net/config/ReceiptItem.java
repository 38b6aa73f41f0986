/*
 * Gson model of one receipt item: id, sort order, plain text and its translated text data. Unlike
 * ReceiptLine it defines no ordering.
 */
package app.net.config;

import com.ixtefen.android.ocha.domain.interactor.printer.model.PrinterFeatureTranslation;
import com.google.gson.annotations.SerializedName;

public class ReceiptItem {

    @SerializedName("id")
    public long id;

    @SerializedName("ordering")
    public int ordering;

    @SerializedName("text")
    public String text;

    @SerializedName("text_data")
    public PrinterFeatureTranslation textData;
}
