/*
 * Second step of the item sync chain: takes the service response, attaches each pack's tile,
 * printer, prices, ingredients and modifier sets to its item and collects its taxes, saves the
 * collected rows, stores the new item version, and then returns the requested page from the db.
 * Items that already have stored prices are merged with them, and pending updates gathered from
 * every pack are applied to every item's prices. The db query runs even when the response or its
 * packs are null.
 */
package app.item;

import com.ixtefen.android.ocha.framework.db.model.DBItemPrice;
import com.ixtefen.android.ocha.framework.db.model.DBItemPriceDao;

import query.DbQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.converter.ModelConverters;
import app.ingredient.model.ItemIngredient;
import app.item.model.Item;
import app.item.model.ItemBundle;
import app.item.model.ItemPrice;
import app.item.model.ItemTile;
import app.item.model.PendingPriceUpdate;
import app.item2.ItemSyncData;
import app.logging.Logger2;
import app.modifier.model.ModifierItemLink;
import app.order2.CartSyncType;
import app.printer.ItemPrinterBinding;
import taxmodel.ItemTax;

import rx.Observable;
import rx.functions.Func1;

/**
 * Write service response data to db.
 */
class ItemPageLoader implements Func1<ItemSyncData, Observable<List<Item>>> {

    /**
     * Local item version the sync was requested with; it decides whether stored prices are read
     * for merging.
     */
    final Long version;
    final ItemLoadFunc loadFunc;

    ItemPageLoader(ItemLoadFunc loadFunc, Long version) {
        this.loadFunc = loadFunc;
        this.version = version;
    }

    @Override
    public Observable<List<Item>> call(ItemSyncData response) {

        // A null response skips every write and the version update, but the cached db page is
        // still returned.
        if (response != null) {
            if (response.itemPacks != null) {
                Logger2.debug("load items: %d", response.itemPacks.size());

                // 1. Collect entities to save.
                List<app.item.model.Item> items = new ArrayList<>();
                List<ItemTile> tiles = new ArrayList<>();
                List<ItemPrice> prices = new ArrayList<>();
                List<ItemPrinterBinding> printers = new ArrayList<>();
                List<ItemIngredient> ingrs = new ArrayList<>();
                List<ModifierItemLink> modsets = new ArrayList<>();
                List<ItemTax> itemTaxes = new ArrayList<>();

                // 2. Merge with locally stored prices when a local version exists.
                List<String> itemIds = new ArrayList<>();
                // Each pack's item must be non-null; its client id keys both the stored-price
                // lookup and the merge below.
                for (ItemBundle i : response.itemPacks) {
                    itemIds.add(i.item.clientId);
                }
                Map<String, ArrayList<ItemPrice>> combinedPrices = new HashMap<>();

                // When the stored version is zero or less, no prices are read, so combinedPrices
                // stays empty and every item takes the mergeItemLists path. Example: with version
                // 5, two stored rows for item "A" give combinedPrices {"A": [p1, p2]}, and item A
                // is merged with them.
                if (this.version > 0) {
                    DbQuery<DBItemPrice> q = loadFunc.repository.dataStore.getSubject(DBItemPrice.class).u(DBItemPriceDao.Properties.ItemClientId.c(itemIds));
                    for (DBItemPrice p : q.l()) {
                        ArrayList<ItemPrice> localItemPrices = combinedPrices.get(p.getItemClientId());
                        if (localItemPrices == null) {
                            localItemPrices = new ArrayList<>();
                            combinedPrices.put(p.getItemClientId(), localItemPrices);
                        }
                        localItemPrices.add(ModelConverters.dbPriceToEntityConverter.convert(p, false));
                    }
                }

                // pendingUpdate Map. Key is objectId, value is PendingUpdate.
                Map<String, PendingPriceUpdate> pendingUpdateMap = new HashMap<>();
                // Gathered across all packs before any merge, so an update shipped in one pack
                // reaches any price whose client id equals its objectId; a later update with the
                // same objectId replaces an earlier one.
                for (ItemBundle pack : response.itemPacks) {
                    // pack with pendingUpdate.
                    if (pack.pendingUpdates != null) {
                        for (PendingPriceUpdate u : pack.pendingUpdates) {
                            pendingUpdateMap.put(u.objectId, u);
                        }
                    }
                }

                for (ItemBundle pack : response.itemPacks) {

                    if (pack.itemTile != null) {
                        tiles.add(pack.itemTile);
                        pack.item.tile = pack.itemTile;
                    }

                    if (pack.printer != null) {
                        printers.add(pack.printer);
                        pack.item.printer = pack.printer;
                    }

                    if (pack.taxes != null && pack.taxes.size() > 0) {
                        itemTaxes.addAll(pack.taxes);
                    }

                    // update item price.
                    ArrayList<ItemPrice> localItemPrices = combinedPrices.get(pack.item.clientId);
                    // Items with stored prices keep the stored prices the response omits; items
                    // without stored prices take only the response's fixed and variable prices.
                    if (localItemPrices != null) {
                        pack.item.prices = loadFunc.repository.mergeItemsWithPrices(localItemPrices, pack.itemPrices, pack.variablePrices, pendingUpdateMap);
                    } else {
                        pack.item.prices = loadFunc.repository.mergeItemLists(pack.itemPrices, pack.variablePrices, pendingUpdateMap);
                    }
                    // Runs only after the merged prices are set on the item.
                    pack.item.updateDeliveryType();
                    prices.addAll(pack.item.prices);

                    // update item ingredients.
                    if (pack.ingredients != null && !pack.ingredients.isEmpty()) {
                        ingrs.addAll(pack.ingredients);
                        pack.item.ingredients = pack.ingredients;
                    }

                    // update item modifier sets.
                    if (pack.modSets != null && !pack.modSets.isEmpty()) {
                        modsets.addAll(pack.modSets);
                        pack.item.modSets = pack.modSets;
                    }

                    // update delivery info.
                    pack.item.deliveryUnavailable = pack.deliveryUnavailable;
                    items.add(pack.item);
                }

                // save everything.
                loadFunc.repository.dataStore.saveAll(ModelConverters.toModelList(items, false, ModelConverters.itemToDbConverter));
                loadFunc.repository.dataStore.saveAll(ModelConverters.toModelList(tiles, false, ModelConverters.printerCacheToEntityConverter));
                loadFunc.repository.dataStore.saveAll(ModelConverters.toModelList(printers, false, ModelConverters.toCartSectionEntity));
                loadFunc.repository.dataStore.saveAll(ModelConverters.toModelList(prices, false, ModelConverters.entityPriceToDbConverter));
                loadFunc.repository.dataStore.saveAll(ModelConverters.toModelList(ingrs, false, ModelConverters.ingredientConverter));
                loadFunc.repository.dataStore.saveAll(ModelConverters.toModelList(modsets, false, ModelConverters.dbModelConverter));
                loadFunc.repository.dataStore.saveAll(ModelConverters.toModelList(itemTaxes, false, ModelConverters.dbStockConverter));
            }
            // done save, then update local version
            long newVersion = response.itemVersion;
            if (newVersion > 0) {
                loadFunc.repository.putLong(CartSyncType.ITEM_VERSION, newVersion);
            }
        }

        // Uses the category, offset and status flag the load was created with; statusFilter is
        // passed on as showDeleted.
        return loadFunc.repository.queryItemsFromDb(loadFunc.category, loadFunc.offset, loadFunc.statusFilter);
    }
}
