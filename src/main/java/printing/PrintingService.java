/*
 * Declares printer connection and printing as Rx streams. A LAN printer is connected by IP and
 * port with an SSL flag, and other printers by id through connectSunmiPrinter or connectPrinter;
 * disconnectPrinter also takes an id. Only the connect, disconnect,
 * printInputStream(PrinterConfig) and printWithPrinter methods are abstract. Each default overload
 * forwards to one of the two print methods, chosen by whether it takes a PrinterConfig or a
 * Printer.
 */
package printing;

import android.content.Context;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.io.InputStream;

import printer.PrinterConfig;
import rx.Observable;

/**
 * Connects printers and prints on them; every result arrives as a PrinterEvent. The cashier
 * printer is described by a PrinterConfig, kitchen and label printers by a Printer.
 */
public interface PrintingService {
    Observable<PrinterEvent> connectLanPrinter(boolean isSslPrinter, String ip, int port);

    Observable<PrinterEvent> connectSunmiPrinter(String id);

    Observable<PrinterEvent> connectPrinter(String id);

    Observable<PrinterEvent> disconnectPrinter(String id);

    Observable<PrinterEvent> printInputStream(Context context, PrinterConfig config, InputStream stream);

    Observable<PrinterEvent> printWithPrinter(Context context, Printer printer, InputStream stream);

    /**
     * Every Printer overload ends in printWithPrinter, so an implementation needs only that method
     * for kitchen and label printers.
     */
    default Observable<PrinterEvent> printStream(Context context, Printer printer, InputStream stream) {
        return printWithPrinter(context, printer, stream);
    }

    default Observable<PrinterEvent> print(Context context, PrinterConfig config, InputStream stream) {
        return printInputStream(context, config, stream);
    }

    default Observable<PrinterEvent> print(Context context, Printer printer, InputStream stream) {
        return printWithPrinter(context, printer, stream);
    }

    /**
     * This shares its name with the abstract PrinterConfig method; the argument's static type
     * picks which one runs.
     */
    default Observable<PrinterEvent> printInputStream(Context context, Printer printer, InputStream stream) {
        return printWithPrinter(context, printer, stream);
    }
}
