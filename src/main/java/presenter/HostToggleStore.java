package presenter;

import app.event.EventBus;
import app.host.HostBroadcaster;
import rx.Observable;

/**
 * The host service's switch: starting it makes this device the host (HostService, through
 * HostBroadcaster); the connection tells whether this device is the host and is connected.
 */
public class HostToggleStore implements ToggleStore {
    private final HostConnection hostConnection;

    public HostToggleStore(HostConnection hostConnection, EventBus eventBus) {
        this.hostConnection = hostConnection;
    }

    /** Starts or stops the host service; emits true once asked. */
    @Override
    public Observable<Boolean> setEnabled(boolean enabled) {
        if (enabled) {
            return start();
        }
        return Observable.fromCallable(() -> {
            HostBroadcaster.broadcastTurnOffSyncFinish();
            return true;
        });
    }

    @Override
    public Observable<Boolean> isEnabled() {
        return Observable.fromCallable(hostConnection::isMaster);
    }

    @Override
    public Observable<Boolean> getStatus() {
        return Observable.fromCallable(hostConnection::isConnected);
    }

    @Override
    public Observable<Boolean> start() {
        return Observable.fromCallable(() -> {
            HostBroadcaster.startForeground();
            return true;
        });
    }
}
