/*
 * Saves ReceiptLine lists to the DataStore, then keeps the last saved list, sorted, in memory;
 * getAll and getById answer from that list without reading the database.
 */
package app.datastore;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import setting.PrinterRegistry;

import app.net.config.ReceiptLine;

import app.converter.DataStore;
import app.converter.ModelConverters;

import app.cart5.DiscountStore;

public class ShopCategoryDataStoreImpl extends BaseRepository implements DiscountStore {
   private final String cacheKey = "COMMON_DATA_" + CommonDataVersionType.VER_SHOP_CATEGORY.id;
   private PrinterRegistry dataCache;
   private List<ReceiptLine> shopCategories;

   public ShopCategoryDataStoreImpl(DataStore dataStore, PrinterRegistry dataCache) {
      super(dataStore, null);
      this.dataCache = dataCache;
   }

   @Override
   public void saveDiscounts(List<ReceiptLine> discounts) {
      this.dataStore.saveAll(ModelConverters.convertAll(discounts, false, ModelConverters.toReceiptLineEntity));
      // Sorting runs after the DataStore save and sorts the caller's own list in place, so storage
      // receives the incoming order and memory keeps the sorted order.
      Collections.sort(discounts);
      this.shopCategories = discounts;
   }

   /** The list last saved, or null before the first save. */
   @Override
   public Observable<List<ReceiptLine>> getAll() {
      return Observable.just(this.shopCategories);
   }

   @Override
   public Observable<ReceiptLine> getById(Long key) {
      // A null list counts as empty; emits the first entry whose id matches key, or null when none
      // does or nothing has been saved.
      return this.getAll().flatMapIterable(list -> list == null ? Collections.<ReceiptLine>emptyList() : list).firstOrDefault(null, entry -> entry.id == key);
   }

}
