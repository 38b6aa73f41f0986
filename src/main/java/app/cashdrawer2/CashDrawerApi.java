/*
 * Builds the request bodies for the two cash drawer session calls on CashDrawerService and passes
 * each resulting Observable through NetworkUtil.applyAuthRetry. syncSession sends the last known
 * state and version, and updateSession uploads one session.
 */
package app.cashdrawer2;

import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;

import app.core.NetworkUtil;

import cashier.CashDrawerSession;

import session.DrawerSyncRequest;
import session.DrawerSyncResponse;
import session.SessionPayload;
import session.SessionState;

import rx.Observable;

public class CashDrawerApi {
    private CashDrawerService service;

    public CashDrawerApi(CashDrawerService service) {
        this.service = service;
    }

    public Observable<DrawerSyncResponse> syncSession(int state, long version) {
        SessionState param = new SessionState();
        param.lastState = state;
        param.lastVersion = version;
        return NetworkUtil.applyAuthRetry(service.syncCashDrawerSession(param));
    }

    /**
     * The session goes out as a one-element drawerPacks array, and its activities are taken from
     * session.flows as they are at call time. Callers must fill flows first if the flows should be
     * sent, as hasItem does.
     */
    public Observable<DrawerSyncRequest> updateSession(CashDrawerSession session) {
        DrawerSyncRequest param = new DrawerSyncRequest();
        SessionPayload payload = new SessionPayload();
        payload.session = session;
        payload.activities = session.flows;
        param.drawerPacks = new SessionPayload[]{payload};
        return NetworkUtil.applyAuthRetry(service.updateCashDrawerSession(param));
    }
}
