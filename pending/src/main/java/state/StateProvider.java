package state;

import rx.d_2;

/**
 * Each method returns a d_2 of Boolean values for one state.
 */
public interface StateProvider {

    d_2<Boolean> observeReady();
    d_2<Boolean> observeSynced();
    d_2<Boolean> observeEnabled();
}
