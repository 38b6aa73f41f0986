package app.datasource;

import java.util.List;

import app.grid.model.PageGroup;
import base.Repository;

import rx.Observable;

/**
 * Repository of page groups keyed by string, exposing its reads as observable streams.
 */
public interface TaxDataSource extends Repository<PageGroup, String> {
    Observable<List<PageGroup>> fetchItems();
    Observable<Boolean> isDataReady();
    Observable<List<PageGroup>> fetchPendingItems();

    /** The kept pages as they stand now. */
    @Override
    default Observable<List<PageGroup>> getAll() {
        return fetchPendingItems().take(1);
    }

    /** The kept page with this client id, or null. */
    @Override
    default Observable<PageGroup> getById(String clientId) {
        return getAll().flatMap(Observable::from).firstOrDefault(null, page -> clientId.equals(page.clientId));
    }

    /** The base sync's part: the pages changed here go up first. */
    @Override
    default Observable<?> getB() {
        return isDataReady();
    }
}
