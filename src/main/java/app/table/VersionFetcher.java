/*
 * Takes the stored sync version, logs it, and requests the tables changed since that version. The
 * response goes through a ResponseMapper, which merges it into storage. forceSync is read by that
 * mapper to decide whether merged areas are posted on the event bus.
 */
package app.table;

import java.util.List;

import app.log.Logger2;

import table.Area;

import rx.Observable;
import rx.functions.Func1;

class VersionFetcher implements Func1<Long, Observable<List<Area>>> {

    final TableRepository repository;
    final boolean forceSync;

    @Override
    public Observable<List<Area>> call(Long version) {
        Logger2.info("TableManagement load all data from NetWork with version:%s ", version);
        return repository.api.fetchTables(version).map(new ResponseMapper(this, version));
    }

    VersionFetcher(TableRepository repository, boolean forceSync) {
        this.repository = repository;
        this.forceSync = forceSync;
    }
}
