/*
 * Saves ReceiptItem lists to the DataStore and keeps the last saved list in memory; getAll and
 * getById answer from that list without reading the database.
 */
package app.datastore;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import setting.PrinterRegistry;

import app.cart5.CartItemStore;
import app.net.config.ReceiptItem;
import app.converter.DataStore;
import app.converter.ModelConverters;

public class ProductCategoryDataStoreImpl extends BaseRepository implements CartItemStore {
   private final String cacheKey = "COMMON_DATA_" + CommonDataVersionType.VER_PRODUCT_CATEGORY.id;
   private PrinterRegistry dataCache;
   private List<ReceiptItem> productCategories;

   public ProductCategoryDataStoreImpl(DataStore dataStore, PrinterRegistry dataCache) {
      super(dataStore, null);
      this.dataCache = dataCache;
   }

   @Override
   public void saveItems(List<ReceiptItem> items) {
      this.dataStore.saveAll(ModelConverters.convertAll(items, false, ModelConverters.toReceiptItemEntity));
      // The caller's list reference is kept as is, so later changes to that list by the caller
      // show up in getAll.
      this.productCategories = items;
   }

   /** The list last saved, or null before the first save. */
   @Override
   public Observable<List<ReceiptItem>> getAll() {
      return Observable.just(this.productCategories);
   }

   @Override
   public Observable<ReceiptItem> getById(Long key) {
      // A null list counts as empty; emits the first entry whose id matches key, or null when none
      // does or nothing has been saved yet.
      return this.getAll().flatMapIterable(list -> list == null ? Collections.<ReceiptItem>emptyList() : list).firstOrDefault(null, entry -> entry.id == key);
   }

}
