package presenter;

import rx.Observable;

/**
 * Both writing and reading the flag go through Observables.
 */
public interface ToggleStore {
    Observable<Boolean> setEnabled(boolean enabled);

    Observable<Boolean> isEnabled();

    Observable<Boolean> getStatus();

    /** Starts the host service; emits whether it started. */
    Observable<Boolean> start();
}
