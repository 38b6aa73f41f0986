/*
 * Keeps modifier sets in the local database and syncs them with the server through TaxClient.
 * fetchCartList asks for the changes since the stored MODIFIER sync version, writes each returned
 * pack, saves the new version and then reads every enabled set back. saveCarts sends sets as packs
 * and stores what the server returns. Each set that store writes is read back and pushed into the
 * changes subject, which fetchCart hands to live subscribers. dataStore, getSyncVersion and
 * saveSyncVersion come from BaseRepository.
 */
package cart.repository;

import com.ixtefen.android.ocha.domain.interactor.enumdata.IngredientUsageObjectType;
import com.ixtefen.android.ocha.framework.db.model.DBItemIngredientDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemModSet;
import com.ixtefen.android.ocha.framework.db.model.DBItemModSetDao;
import com.ixtefen.android.ocha.framework.db.model.DBModOption;
import com.ixtefen.android.ocha.framework.db.model.DBModOptionDao;
import com.ixtefen.android.ocha.framework.db.model.DBModSet;
import com.ixtefen.android.ocha.framework.db.model.DBModSetDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.converter.DataStore;
import app.converter.ModelConverters;
import app.db.entity.ItemIngredientEntity;
import app.event.EventBus;
import app.modifier.model.ModifierGroup;
import app.modifier.model.ModifierSet;
import app.order2.CartSyncType;
import itemmodifier.ModifierSetPack;
import itemmodifier.TaxClient;
import repository.BaseRepository;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The modifier sets in the local database (DBMOD_SET with DBMOD_OPTION, the item links in
 * DBITEM_MOD_SET and the option ingredients in DBITEM_INGREDIENT_DATA), synced by version with the
 * server's modifier endpoints.
 */
public class ModifierDataStore extends BaseRepository implements CartRepository {
    private final TaxClient api;
    /**
     * Hot subject: a subscriber sees only sets stored after it subscribes; nothing is replayed.
     */
    private final PublishSubject<ModifierSet> changes = PublishSubject.create();

    public ModifierDataStore(DataStore dataStore, EventBus eventBus, TaxClient api) {
        super(dataStore, eventBus);
        this.api = api;
    }

    @Override
    public Observable<ModifierSet> fetchCart() {
        // Buffers sets when a subscriber requests more slowly than store emits, so none are
        // dropped.
        return changes.onBackpressureBuffer();
    }

    @Override
    public Observable<List<ModifierSet>> fetchCartList(final boolean withIngredients) {
        // The sync version is read when this method is called, not when the Observable is
        // subscribed.
        return api.fetchModifiers(getSyncVersion(CartSyncType.MODIFIER))
                .map(response -> {
                    if (response.packs != null) {
                        store(response.packs);
                    }
                    // The version is saved even when packs is null, so an empty reply still moves
                    // the sync point.
                    saveSyncVersion(CartSyncType.MODIFIER, response.modifierVersion);
                    // Reads the database rather than the reply, so the list holds every enabled
                    // set, not only the changed ones.
                    return loadAll(withIngredients);
                });
    }

    @Override
    public Observable<List<ModifierSet>> fetchCartListRemote(final boolean withIngredients) {
        // Any error, from the network or from storing, falls back to the stored sets; if that read
        // fails too, its error reaches the subscriber.
        return fetchCartList(withIngredients)
                .onErrorResumeNext(e -> Observable.fromCallable(() -> loadAll(withIngredients)));
    }

    @Override
    public Observable<ModifierSet> fetchCartById(final String clientId, final boolean withIngredients) {
        return Observable.fromCallable(() -> {
            DBModSet row = dataStore.getSubject(DBModSet.class).where(DBModSetDao.Properties.ClientId.eq(clientId)).unique();
            // No row with this client id gives null, which RxJava 1's fromCallable emits as an
            // item.
            return row == null ? null : toSet(row, withIngredients);
        });
    }

    @Override
    public Observable<List<ModifierSet>> saveCarts(List<ModifierSet> sets) {
        List<ModifierSetPack> packs = new ArrayList<>();
        for (ModifierSet set : sets) {
            ModifierSetPack pack = new ModifierSetPack();
            pack.modSet = set;
            pack.options = set.options;
            pack.itemLinks = set.itemLinks;
            // The ingredients of all options are flattened into one list on the pack; store writes
            // them back through the ingredient converter.
            pack.optionIngredients = new ArrayList<>();
            if (set.options != null) {
                for (ModifierGroup option : set.options) {
                    if (option.itemOptions != null) {
                        pack.optionIngredients.addAll(option.itemOptions);
                    }
                }
            }
            packs.add(pack);
        }
        return api.updateModifiers(packs).map(response -> {
            List<ModifierSet> stored = response.packs == null ? new ArrayList<>() : store(response.packs);
            // The version only moves forward here, so a reply carrying an older version can't roll
            // back the sync point that fetchCartList keeps.
            if (response.modifierVersion > getSyncVersion(CartSyncType.MODIFIER)) {
                saveSyncVersion(CartSyncType.MODIFIER, response.modifierVersion);
            }
            return stored;
        });
    }

    /** Writes the packs and hands each stored set to fetchCart's subscribers. */
    private List<ModifierSet> store(List<ModifierSetPack> packs) {
        List<ModifierSet> stored = new ArrayList<>();
        for (ModifierSetPack pack : packs) {
            // A pack without a set is skipped whole, including its options, links and ingredients.
            if (pack.modSet == null) {
                continue;
            }
            dataStore.putItem(toRow(pack.modSet));
            if (pack.options != null) {
                List<DBModOption> options = new ArrayList<>();
                for (ModifierGroup option : pack.options) {
                    options.add(toRow(option));
                }
                dataStore.saveAll(options);
            }
            if (pack.itemLinks != null) {
                dataStore.saveAll(ModelConverters.convertAll(pack.itemLinks, false, ModelConverters.dbModelConverter));
            }
            if (pack.optionIngredients != null) {
                dataStore.saveAll(ModelConverters.convertAll(pack.optionIngredients, false, ModelConverters.ingredientConverter));
            }
            // Blocks the current thread to read the set back with ingredients, so the caller and
            // subscribers get the stored state rather than the reply's copy; a missing row would
            // be added and emitted as null.
            ModifierSet set = fetchCartById(pack.modSet.clientId, true).toBlocking().first();
            stored.add(set);
            changes.onNext(set);
        }
        return stored;
    }

    private List<ModifierSet> loadAll(boolean withIngredients) {
        List<ModifierSet> sets = new ArrayList<>();
        // Disabled sets are left out, and the rest come in ascending sequence order.
        for (DBModSet row : dataStore.getSubject(DBModSet.class).where(DBModSetDao.Properties.Enabled.eq(true))
                .orderAsc(DBModSetDao.Properties.Sequence).list()) {
            sets.add(toSet(row, withIngredients));
        }
        return sets;
    }

    private ModifierSet toSet(DBModSet row, boolean withIngredients) {
        ModifierSet set = new ModifierSet();
        set.clientId = row.getClientId();
        set.serverId = row.getServerId();
        set.enabled = row.isEnabled();
        set.updTime = row.getUpdTime();
        set.addTime = row.getAddTime();
        set.clientData = row.getClientData();
        set.name = row.getName();
        set.allowMultipleQuantity = row.isAllowMultipleQuantity();
        set.maxQuantity = row.getMaxQuantity();
        set.minQuantity = row.getMinQuantity();
        set.sequence = row.getSequence();
        set.stockType = row.getStockType();
        set.options = new ArrayList<>();
        // Options are matched by the set's client id, in ascending sequence order.
        for (DBModOption optionRow : dataStore.getSubject(DBModOption.class)
                .where(DBModOptionDao.Properties.ModSetClientId.eq(set.clientId))
                .orderAsc(DBModOptionDao.Properties.Sequence).list()) {
            ModifierGroup option = new ModifierGroup();
            option.clientId = optionRow.getClientId();
            option.serverId = optionRow.getServerId();
            option.enabled = optionRow.isEnabled();
            option.updTime = optionRow.getUpdTime();
            option.addTime = optionRow.getAddTime();
            option.clientData = optionRow.getClientData();
            option.modSetClientId = optionRow.getModSetClientId();
            option.sequence = optionRow.getSequence();
            option.name = optionRow.getName();
            // The row keeps the price as a string; "12.50" becomes a BigDecimal of 12.50 with its
            // scale of 2 kept.
            option.price = optionRow.getPrice() == null ? null : new BigDecimal(optionRow.getPrice());
            // Without ingredients, itemOptions is not set here.
            if (withIngredients) {
                option.itemOptions = new ArrayList<>();
                // Only ingredient rows of the modifier option type whose object client id is this
                // option's are taken.
                for (ItemIngredientEntity ingredient : dataStore.getSubject(ItemIngredientEntity.class)
                        .where(DBItemIngredientDataDao.Properties.ObjectCid.eq(option.clientId),
                                DBItemIngredientDataDao.Properties.ObjectType.eq(IngredientUsageObjectType.IngredientUsage_MOD_OPT.id)).list()) {
                    option.itemOptions.add(ModelConverters.toItemIngredient(ingredient));
                }
            }
            set.options.add(option);
        }
        // Item links are read whether or not ingredients are asked for.
        set.itemLinks = new ArrayList<>();
        for (DBItemModSet link : dataStore.getSubject(DBItemModSet.class)
                .where(DBItemModSetDao.Properties.ModSetClientId.eq(set.clientId)).list()) {
            set.itemLinks.add(ModelConverters.toModSetLink(link));
        }
        return set;
    }

    private static DBModSet toRow(ModifierSet set) {
        DBModSet row = new DBModSet();
        row.setClientId(set.clientId);
        row.setServerId(set.serverId);
        row.setEnabled(set.enabled);
        row.setUpdTime(set.updTime);
        row.setAddTime(set.addTime);
        row.setClientData(set.clientData);
        row.setName(set.name);
        row.setAllowMultipleQuantity(set.allowMultipleQuantity);
        row.setMaxQuantity(set.maxQuantity);
        row.setMinQuantity(set.minQuantity);
        row.setSequence(set.sequence);
        row.setStockType(set.stockType);
        return row;
    }

    private static DBModOption toRow(ModifierGroup option) {
        DBModOption row = new DBModOption();
        row.setClientId(option.clientId);
        row.setServerId(option.serverId);
        row.setEnabled(option.enabled);
        row.setUpdTime(option.updTime);
        row.setAddTime(option.addTime);
        row.setClientData(option.clientData);
        row.setModSetClientId(option.modSetClientId);
        row.setSequence(option.sequence);
        row.setName(option.name);
        // toPlainString avoids exponent notation, so a BigDecimal of 1E+2 is stored as "100" and
        // parses back in toSet.
        row.setPrice(option.price == null ? null : option.price.toPlainString());
        return row;
    }
}
