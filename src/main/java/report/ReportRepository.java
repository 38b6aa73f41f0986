package report;

import app.converter.DataStore;
import app.delivery.DeliveryCartQuery;
import app.delivery.model.DeliveryCartsResponse;
import app.delivery.state.DeliveryState;
import app.event.EventBus;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.DeliveryCart;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.DeliveryCartResponse;
import java.util.ArrayList;
import java.util.List;
import repository.CartRepository;
import rx.Observable;
import rx.observers.Subscribers;

/**
 * The shop's delivery carts, loaded from the cloud by version and held for this session (the
 * database has no table for them); each load posts the new DeliveryState on the bus.
 */
public class ReportRepository implements CartRepository {
    private final DataStore store;
    private final EventBus eventBus;
    private final DeliveryCartQuery query;
    private volatile List<DeliveryCart> carts;
    private volatile DeliveryState state;

    public ReportRepository(DataStore store, EventBus eventBus, DeliveryCartQuery query) {
        this.store = store;
        this.eventBus = eventBus;
        this.query = query;
    }

    @Override
    public Observable<List<DeliveryCart>> getCarts() {
        List<DeliveryCart> held = carts;
        return held != null ? Observable.just(held) : refreshCarts();
    }

    /** Asks the cloud for every delivery cart (no version range) and keeps what it answers. */
    @Override
    public Observable<List<DeliveryCart>> refreshCarts() {
        return query.queryCartsByVersion(null, null).map(this::keep);
    }

    private List<DeliveryCart> keep(DeliveryCartsResponse response) {
        List<DeliveryCart> loaded = new ArrayList<>();
        if (response.carts != null) {
            for (DeliveryCartResponse data : response.carts) {
                DeliveryCart cart = data.getCart();
                cart.cartData = data;
                cart.cartLoaded = true;
                loaded.add(cart);
            }
        }
        carts = loaded;
        state = new DeliveryState(loaded.size(), 0, new ArrayList<>());
        eventBus.post(state);
        return loaded;
    }

    @Override
    public Observable<DeliveryState> observeState() {
        Observable<DeliveryState> changes = Observable.create(subscriber -> subscriber.add(eventBus.subscribe(DeliveryState.class, Subscribers.<DeliveryState>wrap(subscriber))));
        DeliveryState now = state;
        return now == null ? changes : changes.startWith(now);
    }
}
