/*
 * Zip combiner for ConnectAction: keeps the connect event and drops the id from ConnectStarter,
 * which only marks that the connection request was issued.
 */
package printservice;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.functions.Func2;

class ResultZipper implements Func2<PrinterEvent, String, PrinterEvent> {

    final ConnectAction action;

    ResultZipper(ConnectAction action) {
        this.action = action;
    }

    @Override
    public PrinterEvent call(PrinterEvent event, String s) {
        return event;
    }
}
