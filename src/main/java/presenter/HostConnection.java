/*
 * Reactive contract for talking to a host device. It covers connection status and control
 * (connect, reconnect, disconnect, offline toggle), role and address queries, logins, and calls
 * that create, pay, fetch and delete carts and orders on the host. The helper class gives callers
 * a static entry point that applies the password default for the login call, driven by a bit mask.
 */
package presenter;

import data.payload.LoginResponse;
import data.payload.MSLoginResponse;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartInfo;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPack;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;
import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus;

import java.util.List;

import app.printing2.PrinterJob;

import rx.Observable;

public interface HostConnection {
    Observable<HostConnectionStatus> getConnectionStatus();

    boolean isLoggedIn();

    void reconnect();

    Observable<Boolean> payCarts(List<? extends Cart> carts);

    Observable<List<Cart>> getCartList();

    Observable<List<CartInfo>> createCarts(List<? extends Cart> carts);

    Observable<LoginResponse> getOrderStatus(String orderUuid, String extraInfo, long extraId);

    Observable<LoginResponse> loginByToken(String orderUuid, long shiftId, String extraInfo, long extraId);

    Observable<OrderPackResponse> getOrdersByIds(List<Long> orderIds);

    Observable<Boolean> applyFilter(PrinterJob job);

    Observable<OrderListResponse> getOrderById(long orderId);

    Observable<List<CartInfo>> getCartPacks(List<Long> cartIds);

    Observable<OrderPackResponse> createOrder(List<? extends OrderPack> orders, int orderType);

    Observable<Boolean> deleteOrders(List<Long> orderIds);

    Observable<Boolean> checkOrderSynced(long localId);

    String getHostName();

    String getHostAddress();

    int getPort();

    boolean isConnected();

    boolean isMaster();

    boolean isHost();

    Observable<Integer> toggleOffline(boolean enable);

    Observable<Boolean> disconnect();

    Observable<Boolean> connectTo(String address, int port, String name);

    Observable<MSLoginResponse> loginWithPasswordHash(String shopId, boolean offlineMode, boolean lwh, String password);

    /**
     * The overload without a password passes null for it.
     */
    default Observable<MSLoginResponse> loginWithPasswordHash(String shopId, boolean offlineMode, boolean lwh) {
        return loginWithPasswordHash(shopId, offlineMode, lwh, null);
    }

    final class HostConnectionDefaults {
        /**
         * Bit 8 of mask marks the password as defaulted. With mask 8 any passed password becomes
         * null, and with mask 0 it is kept. A non-null blank throws instead of calling the
         * implementation.
         */
        public static Observable loginWithPasswordHash(HostConnection $this, String shopId, boolean offlineMode, boolean lwh, String password, int mask, Object blank) {
            if ((mask & 8) != 0) {
                password = null;
            }
            if (blank == null) {
                return $this.loginWithPasswordHash(shopId, offlineMode, lwh, password);
            } else {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loginWithPasswordHash");
            }
        }
    }
}
