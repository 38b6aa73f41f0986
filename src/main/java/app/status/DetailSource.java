/*
 * Two Observable sources: one emits an ad-data response, and the other emits the result of an
 * equipment check for the shop.
 */
package app.status;

import zendevo.CheckZendeVoResponse;
import zendevo.OchaZendeVoAdResponse;

import rx.Observable;

public interface DetailSource {
    Observable<OchaZendeVoAdResponse> getOchaZendeVoAdData();
    Observable<CheckZendeVoResponse> checkShopHaveZendeVoEquipment();
}
