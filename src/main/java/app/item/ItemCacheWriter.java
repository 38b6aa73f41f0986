/*
 * Passes each synced item list through unchanged, but first posts it on the repository's event bus
 * as a ProductListValue when the sign-in session still matches.
 */
package app.item;

import java.util.List;

import app.item.model.Item;
import app.order2.UserSession;
import app.result.ProductListValue;

import rx.functions.Func1;

class ItemCacheWriter implements Func1<List<Item>, List<Item>> {

    @Override
    public List<app.item.model.Item> call(List<app.item.model.Item> itemResults) {
        // This is a reference comparison, so posting happens only when current() returns the very
        // object stored when the repository was built.
        if (loadFunc.repository.userSession == UserSession.current()) {
            loadFunc.repository.eventBus.post(new ProductListValue(itemResults));
        }
        return itemResults;
    }

    final ItemLoadFunc loadFunc;

    ItemCacheWriter(ItemLoadFunc loadFunc) {
        this.loadFunc = loadFunc;
    }
}
