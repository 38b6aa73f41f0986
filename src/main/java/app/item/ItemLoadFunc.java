/*
 * Given the stored item version, builds the sync chain: fetch from the data source, write through
 * ItemPageLoader, post through ItemCacheWriter, and log failures through ItemErrorFallback. The
 * category, offset and status flag are kept only for ItemPageLoader's final db query.
 */
package app.item;

import java.util.List;

import app.item.model.Item;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads items from the service, stores them and then reads the requested page from the db.
 */
class ItemLoadFunc implements Func1<Long, Observable<List<Item>>> {

    @Override
    public Observable<List<app.item.model.Item>> call(Long itemVersion) {

        return repository.itemDataSource.loadItems(itemVersion)
            .flatMap(new ItemPageLoader(this, itemVersion))
            .map(new ItemCacheWriter(this))
            .onErrorResumeNext(new ItemErrorFallback(this));
    }

    /**
     * Shared with the three step objects, which reach the data source, data store and event bus
     * through it.
     */
    final ItemRepository repository;
    final String category;
    final int offset;
    final boolean statusFilter;

    ItemLoadFunc(ItemRepository repository, String category, int offset, boolean statusFilter) {
        this.repository = repository;
        this.category = category;
        this.offset = offset;
        this.statusFilter = statusFilter;
    }
}
