/*
 * Carries a list of Printer objects as a ValueHolder value; the list itself is stored.
 */
package app.result;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import java.util.List;

public class PrintingItemListValue extends ValueHolder<List<Printer>> {
    public PrintingItemListValue(List<Printer> printers) {
        super(printers);
    }
}
