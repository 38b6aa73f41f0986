package state;

import rx.Observable;

/**
 * Each method returns an Observable of Boolean values for one state.
 */
public interface StateProvider {

    Observable<Boolean> observeReady();
    Observable<Boolean> observeSynced();
    Observable<Boolean> observeEnabled();
}
