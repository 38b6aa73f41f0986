/*
 * Persists location data (regions with their districts) and two other entity lists into the
 * DataStore, and fills in missing region and district names on the shop address taken from the
 * live settings stream. saveCartPayload takes a Country's regions, gathers their districts into
 * one list, saves both through ModelConverters and then posts the regions on the EventBus.
 * loadCartStatus maps each ShopSettings from settingStore.observeActiveCart to its ShopAddress,
 * querying the database only for names that are empty.
 */
package app.datastore;

import android.text.TextUtils;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;

import java.util.ArrayList;
import java.util.List;

import app.cart5.CartStateStore;
import app.cart5.CartWriter;
import app.config3.BaseEntity;
import app.config3.LocationNode;
import app.db.entity.OrderPack;
import app.db.entity.PrintResult;
import app.event.EventBus;
import app.result.ProductItemListValue;
import log.Logger2;
import setting.PrinterRegistry;

import rx.Observable;
import rx.functions.Func1;

import app.net.config.Country;
import app.net.config.District;
import app.net.config.Region;
import app.net.config.Shop;
import app.net.config.ShopAddress;
import app.net.config.ShopSettings;

import app.converter.DataStore;
import app.converter.ModelConverters;

public class LocationDataStoreImpl extends BaseRepository implements CartWriter {
   private final String cacheKey = "COMMON_DATA_" + CommonDataVersionType.VER_LOCATION_LIST.id;
   private PrinterRegistry dataCache;
   private CartStateStore settingStore;

   public LocationDataStoreImpl(DataStore dataStore, EventBus eventBus, PrinterRegistry dataCache, CartStateStore settingStore) {
      super(dataStore, eventBus);
      this.dataCache = dataCache;
      this.settingStore = settingStore;
   }

   /**
    * Regions are saved before districts, and district lists that are null are skipped; for
    * example, regions holding 3 districts and a null list give 2 region rows and 3 district rows,
    * after which the region list is posted.
    */
   private void saveRegions(List<Region> list) {
      ArrayList districts = new ArrayList();

      for(Region region : list) {
         List<District> subList = region.districts;
         if (subList != null) {
            districts.addAll(subList);
         }
      }

      this.dataStore.saveAll(ModelConverters.convertAll(list, false, ModelConverters.toCartDiscount));
      this.dataStore.saveAll(ModelConverters.convertAll(districts, false, ModelConverters.toCartSection));
      this.eventBus.post(new ProductItemListValue(list));
   }

   /**
    * Looks up the row by primary key and returns null when none exists, so the caller leaves the
    * district name empty.
    */
   private District loadDistrictFromDb(long districtId) {
      OrderPack pack = this.dataStore.getSession().load(OrderPack.class, districtId);
      return pack == null?null:ModelConverters.toDistrict(pack);
   }

   private Region loadRegionFromDb(long id) {
      PrintResult result = this.dataStore.getSession().load(PrintResult.class, id);
      return result == null?null:ModelConverters.toRegion(result);
   }

   @Override
   public Observable<ShopAddress> loadCartStatus(boolean triggerLocalize) {
      // Emits null when settings, shop profile or address is missing; names found here are written
      // into the address object inside the emitted ShopSettings itself.
      return this.settingStore.observeActiveCart().map(new Func1<ShopSettings, ShopAddress>() {
         public ShopAddress call(ShopSettings t) {
            if (t != null) {
               Shop shop = t.shopProfile;
               if (shop != null) {
                  ShopAddress address = shop.address;
                  if (address != null) {
                     if (TextUtils.isEmpty(address.regionName)) {
                        Logger2.log("load region from db");
                        Region region = LocationDataStoreImpl.this.loadRegionFromDb(address.regionId);
                        if (region != null) {
                           // triggerLocalize selects localText instead of name; if the selected
                           // text is empty, the next emission repeats the database lookup.
                           address.regionName = triggerLocalize ? region.localText : region.name;
                        }
                     }

                     if (TextUtils.isEmpty(address.districtName)) {
                        Logger2.log("load district from db");
                        District district = LocationDataStoreImpl.this.loadDistrictFromDb(address.districtId);
                        if (district != null) {
                           // Same choice as for the region: localText when triggerLocalize is set,
                           // otherwise name.
                           address.districtName = triggerLocalize ? district.localText : district.name;
                        }
                     }

                     return address;
                  }
               }
               return null;
            }
            return null;
         }
      });
   }

   @Override
   public void saveCartPayload(Country country) {
      // A null country or null region list saves nothing and posts no event.
      if (country != null) {
         List<Region> regions = country.regions;
         if (regions != null) {
            this.saveRegions(regions);
         }
      }
   }

   @Override
   public void saveModifiers(List<BaseEntity> list) {
      // Every entity is converted and saved in one saveAll call, with no event posted.
      this.dataStore.saveAll(ModelConverters.convertAll(list, false, ModelConverters.stockEntityToModelConverter));
   }

   @Override
   public void saveModifierGroups(List<LocationNode> list) {
      // Converted with a different converter than saveModifiers but saved the same way, with no
      // event.
      this.dataStore.saveAll(ModelConverters.convertAll(list, false, ModelConverters.entityStockLogConverter));
   }

}
