/*
 * Side step of ConnectAction's zip: asks the service's connection manager to start a LAN
 * connection for the id with the action's address and port, then passes the id through.
 */
package printservice;

import rx.functions.Func1;

class ConnectStarter implements Func1<String, String> {

    final ConnectAction action;

    ConnectStarter(ConnectAction action) {
        this.action = action;
    }

    @Override
    public String call(String s) {
        action.service.connectionManager.connectLan(s, action.address, action.port);
        return s;
    }
}
