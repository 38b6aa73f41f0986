/*
 * Declares a source that returns one string for a given code.
 */
package app.verification;

import rx.Observable;

public interface RemoteStringSource {

    Observable<String> fetch(String code);
}
