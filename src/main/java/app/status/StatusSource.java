/*
 * Observable source of a status response, plus a separate Boolean stream for whether the feature
 * is enabled.
 */
package app.status;

import zendevo.OchaZendeVoAdResponse;

import rx.Observable;

public interface StatusSource {
    Observable<OchaZendeVoAdResponse> observeStatus();
    Observable<Boolean> observeEnabled();
}
