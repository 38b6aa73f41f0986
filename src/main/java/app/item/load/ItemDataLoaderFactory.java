/*
 * Static factory that passes its ten arguments unchanged and in the same order to ItemDataLoader's
 * protected constructor, which it can reach because both classes sit in one package. The returned
 * loader still has no item id, so callers set one with setItemId before running it.
 */
package app.item.load;

import app.cart5.CartItemStore;
import app.cart5.CartWriter;
import app.cart5.DiscountStore;
import app.commondata2.CommonDataRepository;
import app.configuration.ConfigRepository;
import app.configuration.ConfigSaveHandler;
import app.orderitem.OrderItemRepository;
import auth.ServiceClient;
import executor.BackgroundExecutor;
import executor.SchedulerProvider;

public final class ItemDataLoaderFactory {

    public static ItemDataLoader create(ConfigRepository itemRepository, ConfigSaveHandler itemCache, CommonDataRepository versionRepository, CartWriter locationRepository, DiscountStore categoryRepository, CartItemStore productCategoryRepository, ServiceClient modSetRepository, OrderItemRepository taxRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new ItemDataLoader(itemRepository, itemCache, versionRepository, locationRepository, categoryRepository, productCategoryRepository, modSetRepository, taxRepository, backgroundExecutor, schedulerProvider);
    }

}
