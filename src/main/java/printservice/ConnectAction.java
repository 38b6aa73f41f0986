/*
 * Maps a printer id to an Observable that starts a LAN connection and yields its outcome. Zip
 * subscribes the service's connect-event wait first, then runs ConnectStarter, which calls
 * connectLan with the stored address and port. ResultZipper keeps only the event. The result is
 * the first event published for that id, or CONNECT_FAILED from ConnectFailureMapper after 15
 * seconds or on any error.
 */
package printservice;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

class ConnectAction implements Func1<String, Observable<? extends PrinterEvent>> {

    /**
     * Address and port are read by ConnectStarter when the connection request is issued.
     */
    final String address;

    final int port;

    final PrinterService2 service;

    ConnectAction(PrinterService2 service, String address, int port) {
        this.service = service;
        this.address = address;
        this.port = port;
    }

    @Override
    public Observable<? extends PrinterEvent> call(String s) {
        // waits for the connect event while the connection is started
        return Observable.zip(
            service.getConnectEvent(s)
                .timeout(15, TimeUnit.SECONDS)
                .first()
                .onErrorReturn(new ConnectFailureMapper(this, s)),
            Observable.just(s).map(new ConnectStarter(this)),
            new ResultZipper(this));
    }

}
