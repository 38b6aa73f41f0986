/*
 * Wraps the shop host-info service calls and passes each resulting observable through
 * NetworkUtil.applyAuthRetry. getHostInfo sends an empty request object, while updateHostInfo
 * wraps the given config in a DTO before sending it.
 */
package app.cart.host;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import app.core.NetworkUtil;
import app.hostinfo.GetHostInfoRequest;
import app.hostinfo.HostInfoDto;
import app.hostinfo.HostInfoResponse;
import app.network.model.HostConfig;
import base.ApiResponse;

import rx.Observable;

public class HostInfoController {


    private ShopHostInfoService service;

    public HostInfoController(ShopHostInfoService service) {
        this.service = service;
    }

    public Observable<HostInfoResponse> getHostInfo() {

        GetHostInfoRequest param = new GetHostInfoRequest();
        return NetworkUtil.applyAuthRetry(service.getHostInfo(param));
    }

    public Observable<ApiResponse> updateHostInfo(HostConfig info) {

        HostInfoDto param = new HostInfoDto();
        // The service takes the DTO rather than the config itself, so the config is attached to
        // its hostInfo field first.
        param.hostInfo = info;
        return NetworkUtil.applyAuthRetry(service.updateHostInfo(param));
    }
}
