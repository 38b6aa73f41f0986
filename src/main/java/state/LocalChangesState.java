package state;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.framework.db.model.DBCartDao;

import java.util.ArrayList;
import java.util.List;

import app.converter.DataStore;
import app.converter.ModelConverters;
import app.db.entity.CartItem;
import presenter.HostConnection;
import rx.Observable;

/**
 * This device's own outstanding changes: the carts kept in the shop's store whose changes were
 * not sent yet. When a waiter joins a host they go to that host first (SyncWithHostTask), which
 * takes them as its carts; once sent, they are no longer outstanding.
 */
public class LocalChangesState implements StateProvider {
    private final DataStore store;
    private final HostConnection host;

    public LocalChangesState(DataStore store, HostConnection host) {
        this.store = store;
        this.host = host;
    }

    /** A cart dropped before it ever reached a server is not sent. */
    private List<CartItem> outstandingCarts() {
        List<CartItem> carts = new ArrayList<>();
        for (CartItem row : store.getSubject(CartItem.class).u(DBCartDao.Properties.Pending.a(true)).l()) {
            if (row.isEnabled() || row.getServerId() > 0) {
                carts.add(row);
            }
        }
        return carts;
    }

    /** Whether this device is joined to a host now. */
    @Override
    public Observable<Boolean> observeReady() {
        return Observable.just(host.isConnected());
    }

    /** Whether nothing is left to send. */
    @Override
    public Observable<Boolean> observeSynced() {
        return Observable.fromCallable(() -> outstandingCarts().isEmpty());
    }

    /** Sends the outstanding carts to the host; true once none is left outstanding. */
    @Override
    public Observable<Boolean> observeEnabled() {
        return Observable.fromCallable(this::outstandingCarts).flatMap(rows -> {
            if (rows.isEmpty()) {
                return Observable.just(true);
            }
            List<Cart> carts = ModelConverters.convertList(rows, false, ModelConverters.ENTITY_TO_CART_FOR_UPLOAD);
            return host.createCarts(carts).map(answer -> {
                for (CartItem row : rows) {
                    row.setActive(false);
                }
                store.saveAll(rows);
                return true;
            });
        });
    }
}
