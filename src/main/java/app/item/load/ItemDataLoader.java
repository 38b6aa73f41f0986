/*
 * Fetches the service configuration for the current itemId and, before passing it on, writes each
 * embedded data set to its own store and records that set's version. Each set that gets stored is
 * then nulled on the response, so the config saved to itemCache and emitted downstream carries
 * only what was not stored elsewhere. The constructor leaves itemId null, and createTask reads it
 * when it builds the request, so setItemId has to be called before the task runs.
 */
package app.item.load;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;

import app.cart5.CartItemStore;
import app.cart5.CartWriter;
import app.cart5.DiscountStore;
import app.commondata2.CommonDataRepository;
import app.configuration.ConfigRepository;
import app.configuration.ConfigSaveHandler;
import app.config3.AppConfig;
import app.config3.LocationV2Response;
import app.config3.ProductCategoryResponse;
import app.config3.ShopCategoryResponse;
import app.orderitem.OrderItemRepository;
import auth.ServiceClient;
import app.task.RxTask;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;
import rx.Observable;
import rx.functions.Func1;

public class ItemDataLoader extends RxTask<AppConfig> {

    private ConfigRepository itemRepository;

    /**
     * Config id passed to syncServiceConfig; null until setItemId sets it.
     */
    private String itemId;

    private ConfigSaveHandler itemCache;

    private CommonDataRepository versionRepository;

    /**
     * Takes both the location list and the location-v2 meta nodes and nodes, whatever its type's
     * method names suggest.
     */
    private CartWriter locationRepository;

    private DiscountStore categoryRepository;

    private CartItemStore productCategoryRepository;

    private ServiceClient modSetRepository;

    private OrderItemRepository taxRepository;

    protected ItemDataLoader(ConfigRepository itemRepository, ConfigSaveHandler itemCache, CommonDataRepository versionRepository, CartWriter locationRepository, DiscountStore categoryRepository, CartItemStore productCategoryRepository, ServiceClient modSetRepository, OrderItemRepository taxRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.itemRepository = itemRepository;
        this.itemCache = itemCache;
        this.versionRepository = versionRepository;
        this.locationRepository = locationRepository;
        this.categoryRepository = categoryRepository;
        this.productCategoryRepository = productCategoryRepository;
        this.modSetRepository = modSetRepository;
        this.taxRepository = taxRepository;
    }

    @Override
    public Observable<AppConfig> createTask() {
        // The store writes happen inside map, so they run once for each emitted response and only
        // while the task is subscribed.
        return itemRepository.syncServiceConfig(itemId).map(new Func1<AppConfig, AppConfig>() {
            @Override
            public AppConfig call(AppConfig configResponse) {
                // Release info is saved but not cleared, so it also stays in the saved config.
                if (configResponse.clientRelease != null) {
                    modSetRepository.saveVersionCheck(configResponse.clientRelease);
                }

                // parts already stored are cleared from the response
                if (configResponse.locationList != null) {
                    // Unlike the later sections, data is not null-checked here: a present wrapper
                    // is enough to save it and record its version under VER_LOCATION_LIST.
                    locationRepository.saveCartPayload(configResponse.locationList.data);
                    versionRepository.saveVersion(CommonDataVersionType.VER_LOCATION_LIST, configResponse.locationList.version);
                    configResponse.locationList = null;
                }

                LocationV2Response locationV2Response = configResponse.locationV2;
                // Both metaNodes and nodes must be present. If either is missing, nothing is
                // stored and locationV2 stays on the response, so it ends up in the saved config.
                if (locationV2Response != null && locationV2Response.metaNodes != null && locationV2Response.nodes != null) {
                    locationRepository.saveModifiers(locationV2Response.metaNodes);
                    locationRepository.saveModifierGroups(locationV2Response.nodes);
                    versionRepository.saveVersion(CommonDataVersionType.VER_LOCATION_V2_LIST, locationV2Response.version);
                    configResponse.locationV2 = null;
                }

                ShopCategoryResponse shopCategoryResponse = configResponse.shopCategory;
                // When data is null, the shop category is neither stored nor cleared, so it
                // remains part of the saved config.
                if (shopCategoryResponse != null && shopCategoryResponse.data != null) {
                    categoryRepository.saveDiscounts(shopCategoryResponse.data);
                    versionRepository.saveVersion(CommonDataVersionType.VER_SHOP_CATEGORY, shopCategoryResponse.version);
                    configResponse.shopCategory = null;
                }

                ProductCategoryResponse productCategoryResponse = configResponse.productCategory;
                // Same rule as the shop category: it is stored, versioned and cleared only when
                // data is present.
                if (productCategoryResponse != null && productCategoryResponse.data != null) {
                    productCategoryRepository.saveItems(productCategoryResponse.data);
                    versionRepository.saveVersion(CommonDataVersionType.VER_PRODUCT_CATEGORY, productCategoryResponse.version);
                    configResponse.productCategory = null;
                }

                if(configResponse.memberPreset != null){
                    // The member preset is stored without a version record, unlike the other sets.
                    taxRepository.saveOrderUpdate(configResponse.memberPreset);
                    configResponse.memberPreset = null;
                }

                //save config
                itemCache.saveConfig(configResponse);

                // The same trimmed object is emitted, so subscribers see the stored sections as
                // null.
                return configResponse;
            }
        });
    }

    /**
     * Must be called before the task runs so that createTask requests the right config.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
