/*
 * Requests taxes through TaxService's getTaxesV2: getTaxes wraps the caller's version in a
 * TaxVersionResponse and passes the call through NetworkUtil.applyAuthRetry.
 */
package app.tax;

import com.ixtefen.android.ocha.framework.service.tax.TaxService;

import tax2.TaxSyncResponse;
import tax2.TaxVersionResponse;
import app.core.NetworkUtil;

import rx.Observable;

public class TaxApi {
    private TaxService service;

    public TaxApi(TaxService service) {
        this.service = service;
    }

    public Observable<TaxSyncResponse> getTaxes(long taxVersion) {
        TaxVersionResponse request = new TaxVersionResponse();
        request.taxVersion = taxVersion;

        return NetworkUtil.applyAuthRetry(service.getTaxesV2(request));
    }
}
