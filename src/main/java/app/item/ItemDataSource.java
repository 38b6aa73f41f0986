/*
 * Wraps the item service call: loadItems puts the local item version into an ItemVersion request
 * and returns the service observable with the shared auth-retry handling applied.
 */
package app.item;

import com.ixtefen.android.ocha.framework.service.item.ItemService;

import app.core.NetworkUtil;
import app.item2.ItemSyncData;
import app.item2.ItemVersion;

import rx.Observable;

public class ItemDataSource {

    private ItemService itemService;

    public ItemDataSource(ItemService service) {
        this.itemService = service;
    }

    public Observable<ItemSyncData> loadItems(long version) {
        ItemVersion itemVersion = new ItemVersion();
        itemVersion.itemVersion = version;
        Observable<ItemSyncData> call = this.itemService.getItems(itemVersion);
        return NetworkUtil.applyAuthRetry(call);
    }
}
