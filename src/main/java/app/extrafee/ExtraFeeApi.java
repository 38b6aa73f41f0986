/*
 * Requests extra fees from ExtraFeeService: getExtraFees wraps the caller's version in an
 * ExtraFeeVersionResponse and passes the service call through NetworkUtil.applyAuthRetry.
 */
package app.extrafee;

import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;

import extrafee.ExtraFeeSyncResponse;
import extrafee.ExtraFeeVersionResponse;
import app.core.NetworkUtil;

import rx.Observable;

public class ExtraFeeApi {
    private ExtraFeeService service;

    public ExtraFeeApi(ExtraFeeService service) {
        this.service = service;
    }

    public Observable<ExtraFeeSyncResponse> getExtraFees(long extraFeeVersion) {
        ExtraFeeVersionResponse request = new ExtraFeeVersionResponse();
        // The version is the only field set on the request.
        request.extraFeeVersion = extraFeeVersion;

        return NetworkUtil.applyAuthRetry(service.getExtraFees(request));
    }
}
