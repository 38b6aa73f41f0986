/*
 * Keeps the category table in step with the server and feeds it to the menu. getPageList sends the
 * stored category version, writes the returned categories as rows and stores the new version. It
 * then reads the enabled rows back, sorted by name, and posts them on the event bus as a Loaded
 * event. getPageListAll merges a one-time read with a subscription to those events, so each later
 * load reaches a stream that is still open.
 */
package app.category;

import com.ixtefen.android.ocha.framework.db.model.DBCategory;
import com.ixtefen.android.ocha.framework.db.model.DBCategoryDao;

import java.util.ArrayList;
import java.util.List;

import app.category.model.ProductModifier;
import app.converter.DataStore;
import app.event.EventBus;
import app.order2.CartSyncType;
import app.repo.ItemSource;
import category.CategoryRepository;
import category.sync.CategorySyncResponse;
import category.sync.CategoryVersionResponse;
import repository.BaseRepository;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * The shop's item categories kept in its database (table DBCATEGORY): the data version sync loads
 * the ones changed on the server since the kept category version; the menu reads the enabled ones
 * and each new load after it.
 */
public class CategoryDataStore extends BaseRepository implements ItemSource {
    private final CategoryRepository api;

    public CategoryDataStore(DataStore dataStore, EventBus eventBus, CategoryRepository api) {
        super(dataStore, eventBus);
        this.api = api;
    }

    /** Loads and keeps the changed categories, then gives the enabled ones (also to the menu's stream). */
    @Override
    public Observable<List<ProductModifier>> getPageList() {
        CategoryVersionResponse request = new CategoryVersionResponse();
        request.categoryVersion = getSyncVersion(CartSyncType.CATEGORY);
        return api.getCategories(request).map((CategorySyncResponse response) -> {
            // A reply without categories writes no rows, but its version is still stored.
            if (response.categories != null) {
                List<DBCategory> rows = new ArrayList<>();
                for (ProductModifier category : response.categories) {
                    DBCategory row = new DBCategory();
                    row.setClientId(category.clientId);
                    row.setServerId(category.serverId);
                    row.setName(category.name);
                    row.setEnabled(category.enabled);
                    row.setUpdTime(category.updTime);
                    row.setAddTime(category.addTime);
                    row.setClientData(category.clientData);
                    rows.add(row);
                }
                dataStore.saveAll(rows);
            }
            // The version is stored only after the rows are saved. If saveAll throws, the old
            // version stays, and the next load asks for the same changes again.
            saveSyncVersion(CartSyncType.CATEGORY, response.categoryVersion);
            // The list comes from the database, not from the reply, so newly disabled categories
            // drop out and unchanged ones stay in.
            List<ProductModifier> enabled = enabled();
            eventBus.post(new Loaded(enabled));
            return enabled;
        });
    }

    @Override
    public Observable<Boolean> isAvailable() {
        // True when at least one enabled category is stored; disabled rows don't count.
        return getAll().map(categories -> !categories.isEmpty());
    }

    /** The enabled categories now, then again after each load. */
    @Override
    public Observable<List<ProductModifier>> getPageListAll() {
        // BUFFER holds every posted list until the subscriber takes it. The bus subscriber ignores
        // completion and errors, so this half of the merge doesn't end by itself.
        return Observable.merge(getAll(), Observable.create((Emitter<List<ProductModifier>> emitter) -> {
            Subscription subscription = eventBus.subscribe(Loaded.class, new Subscriber<Loaded>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Loaded loaded) {
                    emitter.onNext(loaded.categories);
                }
            });
            // Cancelling the returned stream removes the bus subscription, so a closed stream
            // stops receiving Loaded events.
            emitter.setCancellation(() -> eventBus.unsubscribe(Loaded.class, subscription));
        }, Emitter.BackpressureMode.BUFFER));
    }

    @Override
    public Observable<List<ProductModifier>> getAll() {
        // fromCallable runs the query on each subscription, not when getAll is called.
        return Observable.fromCallable(this::enabled);
    }

    @Override
    public Observable<ProductModifier> getById(String clientId) {
        // Emits null when no enabled category has that client id; disabled categories are never
        // found here, because getAll reads only enabled rows.
        return getAll().flatMap(Observable::from).firstOrDefault(null, category -> clientId.equals(category.clientId));
    }

    private List<ProductModifier> enabled() {
        List<ProductModifier> categories = new ArrayList<>();
        // Only enabled rows, in ascending name order; each row is copied field by field into a new
        // ProductModifier.
        for (DBCategory row : dataStore.getSubject(DBCategory.class).where(DBCategoryDao.Properties.Enabled.eq(true))
                .orderAsc(DBCategoryDao.Properties.Name).l()) {
            ProductModifier category = new ProductModifier();
            category.clientId = row.getClientId();
            category.serverId = row.getServerId();
            category.name = row.getName();
            category.enabled = row.getEnabled();
            category.updTime = row.getUpdTime();
            category.addTime = row.getAddTime();
            category.clientData = row.getClientData();
            categories.add(category);
        }
        return categories;
    }

    /** Posted after each load, with the enabled categories. */
    static final class Loaded {
        final List<ProductModifier> categories;

        Loaded(List<ProductModifier> categories) {
            this.categories = categories;
        }
    }
}
