/*
 * Turns any Throwable from ConnectAction's connect-event wait, such as the 15-second timeout, into
 * a CONNECT_FAILED event for the id it was built with. The connect stream therefore ends with a
 * value instead of an error.
 */
package printservice;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.functions.Func1;

class ConnectFailureMapper implements Func1<Throwable, PrinterEvent> {

    final String id;

    final ConnectAction action;

    ConnectFailureMapper(ConnectAction action, String id) {
        this.action = action;
        this.id = id;
    }

    @Override
    public PrinterEvent call(Throwable throwable) {
        return new PrinterEvent(id, com.ixtefen.android.ocha.domain.communication.event.PrinterEvent.PrinterState.CONNECT_FAILED);
    }
}
