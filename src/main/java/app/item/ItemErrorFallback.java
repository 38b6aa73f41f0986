/*
 * Error step of the item sync chain: it logs the failure and re-emits the same error, so
 * subscribers still receive it and no fallback list is produced.
 */
package app.item;

import java.util.List;

import app.item.model.Item;
import app.logging.Logger2;

import rx.Observable;
import rx.functions.Func1;

class ItemErrorFallback implements Func1<Throwable, Observable<List<Item>>> {

    @Override
    public Observable<List<app.item.model.Item>> call(Throwable throwable) {
        Logger2.error(throwable);
        return Observable.error(throwable);
    }

    final ItemLoadFunc loadFunc;

    ItemErrorFallback(ItemLoadFunc loadFunc) {
        this.loadFunc = loadFunc;
    }
}
